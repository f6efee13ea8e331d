/*
 * Holds one listing's detail for ShelfDetailActivity, with nested types for picture-like entries
 * and commission rules. Several numeric values arrive as strings and are parsed by the activity,
 * which expects them to be numeric.
 */
package com.rallevel.partner.ui.main.shelf.detail;

import com.rallevel.partner.app.SafeProGuard;

import java.util.List;

public class ShelfDetailBean implements SafeProGuard {

    public String id;
    public String buildid;
    public String buildname;
    public String buildarea;
    public String buildAvgPrice;
    public String propertycomName;
    public String owYearsName;
    public String gasflagName;
    public String fitLevelName;
    public String fishbuilddate;
    public String finarightnumName;
    /**
     * 0 means no fee, and the activity then shows its placeholder.
     */
    public double propertyfee;
    public String rentCommisionMode;
    public String rentCommisionRate;
    public String saleCommisionMode;
    public String saleCommisionRate;
    public String floornum;
    /**
     * The activity handles 01, 02 and 03 and leaves the total empty for any other value.
     */
    public String status;
    public String statusName;
    public String frontName;
    /**
     * Room counts; a hall or toilet count of 0 is left out of the layout text.
     */
    public int houseroom;
    public int househall;
    public int housetoilet;
    public String etRentMonPrice;
    public String etSaleTotPrice;
    public String appSharePath;
    /**
     * Passed longitude first into the map page's addMarker call.
     */
    public double longitude;
    public double latitude;
    public String mobiletel;
    public String isNearSubway;
    public String buildAddr;

    public List<Pic> houseEtPicList;
    public List<Pic> houseElectricsList;
    public List<Pic> houseTrafficsList;
    public List<CommisionBean> partnerCommisionList;

    /**
     * One named entry with a picture path, used for the picture list and also for the electrics
     * and traffic lists, where the activity reads only name.
     */
    public static class Pic implements SafeProGuard {
        public String id;
        public String houseEtId;
        public String name;
        public String picPath;
    }

    public static class CommisionBean implements SafeProGuard {

        public String userLevel;
        public String commisionMode;
        public String rewardType;
        public String commisionRate;

        public String rewardTypeName;
        public String commisionModeName;
        public String userLevelDesc;
    }
}
