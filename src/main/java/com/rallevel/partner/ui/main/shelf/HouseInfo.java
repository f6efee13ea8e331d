/*
 * Public fields and no logic. Each field keeps its Java default (null, false or 0) unless the code
 * that fills it sets it; priceColor is the one field that starts with a set value.
 */
package com.rallevel.partner.ui.main.shelf;

/**
 * One row of the shelf list, built by ShelfPresenter from a listing (ShelfDetailItem) or a new
 * project (ShelfTypeItem).
 */
public class HouseInfo {
    public String title;
    public String imageUrl;
    public String location;
    public String projectId;
    /**
     * Listing status ("01" rent, "02" sale, "03" both), or the project source for new projects.
     */
    public String status;
    public String houseDesc;
    public String label;
    public String price;
    public String subPrice;
    public String commission;
    public String tags;
    public int shelfType;
    public boolean isCent;
    public boolean isSaleMode;
    public boolean unitPriceMode;
    public boolean otherCity;
    /**
     * Colour of the price text; the app's red.
     */
    public int priceColor = 0xFFE8382F;
    // house picker row (ui.main.house.HouseTypeItem)
    public String name;
    /**
     * name, decoration and area are the three fields that SelectHouseTypeItem.HouseTypeViewHolder
     * shows.
     */
    public String decoration;
    public String area;
}
