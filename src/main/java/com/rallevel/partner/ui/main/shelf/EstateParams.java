/*
 * Mutable search criteria for the project list: a page number plus ten string filters, each
 * reached through a plain getter and setter with no checks, so any filter may be null. It is
 * Serializable, so the whole set can be put into an Intent or Bundle. toString prints the ten
 * filters but not the page.
 */
package com.rallevel.partner.ui.main.shelf;

import com.rallevel.partner.app.SafeProGuard;

import java.io.Serializable;

/**
 * 楼盘筛选条件
 */

public class EstateParams implements SafeProGuard, Serializable {
    // 搜索条件
    private int page = 1;
    /**
     * The string filters start as null and stay so until a setter is called; setting null clears a
     * filter again.
     */
    private String projectName;
    private String cityCd;
    private String areaCd;
    private String countryId;
    private String cityId;
    private String minPrice;
    private String maxPrice;
    private String houseType;
    private String propertyType;
    private String projectTags;

    public String getProjectName() {
        return projectName;
    }

    public String getCityCd() {
        return cityCd;
    }

    public String getAreaCd() {
        return areaCd;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getCityId() {
        return cityId;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public String getHouseType() {
        return houseType;
    }

    public String getPropertyType() {
        return propertyType;
    }

    public String getProjectTags() {
        return projectTags;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setCityCd(String cityCd) {
        this.cityCd = cityCd;
    }

    public void setAreaCd(String areaCd) {
        this.areaCd = areaCd;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    public void setPropertyType(String propertyType) {
        this.propertyType = propertyType;
    }

    public void setProjectTags(String projectTags) {
        this.projectTags = projectTags;
    }

    /**
     * page starts at 1, and setPage accepts any value, including 0 or negatives.
     */
    public void setPage(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }

    /**
     * page is left out of the output, so two instances that differ only in page print the same
     * text.
     */
    @Override
    public String toString() {
        return "EstateParams{" +
                "projectName='" + projectName + '\'' +
                ", cityCd='" + cityCd + '\'' +
                ", areaCd='" + areaCd + '\'' +
                ", countryId='" + countryId + '\'' +
                ", cityId='" + cityId + '\'' +
                ", minPrice='" + minPrice + '\'' +
                ", maxPrice='" + maxPrice + '\'' +
                ", houseType='" + houseType + '\'' +
                ", propertyType='" + propertyType + '\'' +
                ", projectTags='" + projectTags + '\'' +
                '}';
    }
}
