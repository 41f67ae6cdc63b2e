package com.obtevio.roadsmart.helper;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known position, read once when the tracker is created. Of all providers that
 * have a last known fix, the most recent one is taken.
 */
public class LocationTracker {

    private Location mLocation;

    public LocationTracker(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : locationManager.getProviders(false)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (mLocation == null || location.getTime() > mLocation.getTime())) {
                mLocation = location;
            }
        }
    }

    /**
     * Null when no provider has a fix.
     */
    public Location getLocation() {
        return mLocation;
    }

    /**
     * 0 when no provider has a fix.
     */
    public double getLatitude() {
        return mLocation != null ? mLocation.getLatitude() : 0;
    }

    /**
     * 0 when no provider has a fix.
     */
    public double getLongitude() {
        return mLocation != null ? mLocation.getLongitude() : 0;
    }
}
