// Stand-in for the library citypickerview 3.0.x (com.lljjcoder), written from its callers.
package com.lljjcoder.bean;

/** A district, as read from the city data file. */
public class DistrictBean {
    private String name;

    public String getName() {
        return name;
    }
}
