/*
 * Computes the great-circle distance in kilometres with the haversine formula and an earth radius
 * of 6378.137.
 */
package com.rallevel.partner.util;

public class DistanceUtils {
    private static double toRadians(double degrees) {
        return (degrees * Math.PI) / (180);
    }

    public static double calculateDistance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = toRadians(lat1);
        double radLat2 = toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = toRadians(lng1) - toRadians(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(b / 2), 2)));
        s = s * 6378.137;
        // Rounds to four decimals: (0,0) to (0,1) gives about 111.3195 km.
        s = Math.round(s * 10000d) / 10000f;
        return (float) s;
    }
}
