package com.obtevio.roadsmart.helper;

/**
 * Great-circle distance between two points given in degrees (haversine formula).
 */
public class DistanceCalc {

    private static final double EARTH_RADIUS_KM = 6371.0;

    /**
     * Distance in kilometres, rounded to two decimals, as the list and the detail screen show it.
     */
    public static double calc(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return Math.round(EARTH_RADIUS_KM * c * 100) / 100.0;
    }

    /**
     * Distance in metres.
     */
    public static double calcMeters(double lat1, double lon1, double lat2, double lon2) {
        return calc(lat1, lon1, lat2, lon2) * 1000;
    }
}
