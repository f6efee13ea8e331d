// Stand-in for the library citypickerview 3.0.x (com.lljjcoder), written from its callers.
package com.lljjcoder.bean;

import java.util.List;

/** A province, with its cities, as read from the city data file. */
public class ProvinceBean {
    private String name;
    private List<CityBean> cityList;

    public List<CityBean> getCityList() {
        return cityList;
    }

    public String getName() {
        return name;
    }
}
