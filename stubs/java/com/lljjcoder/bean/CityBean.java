// Stand-in for the library citypickerview 3.0.x (com.lljjcoder), written from its callers.
package com.lljjcoder.bean;

import java.util.List;

/** A city, with its districts, as read from the city data file. */
public class CityBean {
    private String name;
    private List<DistrictBean> cityList;

    /** The districts of this city (named cityList in the data file, as in the library). */
    public List<DistrictBean> getCityList() {
        return cityList;
    }

    public String getName() {
        return name;
    }
}
