package com.obtevio.roadsmart.utils;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

/**
 * Speed and distance helpers for drive mode, check search and the push area.
 */
public class GeoUtils {

    private static final double EARTH_RADIUS_METERS = 6371000.0;

    /**
     * Below this speed the user is not taken to be driving.
     */
    private static final float DRIVING_SPEED_KPH = 10f;

    /**
     * Checks are announced about this many seconds before they are reached, within the bounds
     * below.
     */
    private static final int WARNING_SECONDS = 30;
    private static final int MIN_FIRE_DISTANCE_METERS = 300;
    private static final int MAX_FIRE_DISTANCE_METERS = 1000;

    /**
     * Speed in km/h; 0 when the fix has no speed.
     */
    public static float getSpeedKpH(Location location) {
        return location.hasSpeed() ? location.getSpeed() * 3.6f : 0f;
    }

    public static boolean hasDrivingSpeed(Location location) {
        return getSpeedKpH(location) >= DRIVING_SPEED_KPH;
    }

    /**
     * The radius in metres within which a check ahead is announced: the distance covered in
     * WARNING_SECONDS at the current speed, at least 300 m and at most 1000 m.
     */
    public static int fireDistanceMeters(Location location) {
        float metersPerSecond = location.hasSpeed() ? location.getSpeed() : 0f;
        int distance = Math.round(metersPerSecond * WARNING_SECONDS);
        return Math.max(MIN_FIRE_DISTANCE_METERS, Math.min(MAX_FIRE_DISTANCE_METERS, distance));
    }

    /**
     * Distance in metres between the two fixes.
     */
    public float calculateDistBetween(Location from, Location to) {
        return from.distanceTo(to);
    }

    /**
     * The point rangeMeters away from the center in the direction bearingDegrees (0 north, 90
     * east).
     */
    public static LatLng calculateDerivedPosition(Location center, double rangeMeters, double bearingDegrees) {
        return findDestinationPoint(new LatLng(center.getLatitude(), center.getLongitude()), rangeMeters, bearingDegrees);
    }

    /**
     * The point distanceMeters away from start along the great circle with the initial bearing
     * bearingDegrees (0 north, 90 east, -90 west).
     */
    public static LatLng findDestinationPoint(LatLng start, double distanceMeters, double bearingDegrees) {
        double angularDistance = distanceMeters / EARTH_RADIUS_METERS;
        double bearing = Math.toRadians(bearingDegrees);
        double lat1 = Math.toRadians(start.latitude);
        double lon1 = Math.toRadians(start.longitude);

        double lat2 = Math.asin(Math.sin(lat1) * Math.cos(angularDistance)
                + Math.cos(lat1) * Math.sin(angularDistance) * Math.cos(bearing));
        double lon2 = lon1 + Math.atan2(Math.sin(bearing) * Math.sin(angularDistance) * Math.cos(lat1),
                Math.cos(angularDistance) - Math.sin(lat1) * Math.sin(lat2));
        // Back into -180..180
        lon2 = (lon2 + 3 * Math.PI) % (2 * Math.PI) - Math.PI;

        return new LatLng(Math.toDegrees(lat2), Math.toDegrees(lon2));
    }
}
