// Stand-in for the Baidu location SDK (com.baidu.location, the 7.x API), written from its callers.
package com.baidu.location;

/** One location fix, or a failed one (locType TypeCriteriaException, coordinates 4.9E-324). */
public class BDLocation {
    /** A fix from the GPS provider. */
    public static final int TypeGpsLocation = 61;
    /** No fix could be had. */
    public static final int TypeCriteriaException = 62;
    /** A fix from the location cache. */
    public static final int TypeCacheLocation = 65;
    /** A fix computed offline. */
    public static final int TypeOffLineLocation = 66;
    /** A fix from the network provider. */
    public static final int TypeNetWorkLocation = 161;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final String city;

    BDLocation(int locType, double latitude, double longitude, String city) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The city name, or null when there is no address for the fix. */
    public String getCity() {
        return city;
    }
}
