// Stand-in for the client side of Google Play services' fused location provider: it hands on to
// Android's LocationManager of the application context. The last location is the newest last known
// fix of any provider (GPS first on equal times); a request registers one android LocationListener
// per provider (all but the passive one, on the main looper, without time or distance limits), and
// each fix is forwarded to the app's listener.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.Api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class LocationClient implements Api.Client {
    private static final String TAG = "LocationClient";

    private final LocationManager locationManager;
    private final Map<LocationListener, android.location.LocationListener> registrations = new HashMap<>();

    LocationClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private List<String> providers() {
        List<String> providers = new ArrayList<>();
        if (locationManager == null) {
            return providers;
        }
        for (String provider : locationManager.getAllProviders()) {
            if (LocationManager.GPS_PROVIDER.equals(provider)) {
                providers.add(0, provider);
            } else if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                providers.add(provider);
            }
        }
        return providers;
    }

    Location getLastLocation() {
        Location newest = null;
        for (String provider : providers()) {
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            } catch (SecurityException e) {
                Log.w(TAG, "No permission to read the last location of " + provider, e);
            }
        }
        return newest;
    }

    void requestLocationUpdates(final LocationListener listener) {
        removeLocationUpdates(listener);
        android.location.LocationListener forwarder = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        for (String provider : providers()) {
            try {
                locationManager.requestLocationUpdates(provider, 0L, 0.0f, forwarder, Looper.getMainLooper());
            } catch (SecurityException e) {
                Log.w(TAG, "No permission for location updates from " + provider, e);
            }
        }
        registrations.put(listener, forwarder);
    }

    void removeLocationUpdates(LocationListener listener) {
        android.location.LocationListener forwarder = registrations.remove(listener);
        if (forwarder != null && locationManager != null) {
            locationManager.removeUpdates(forwarder);
        }
    }

    @Override
    public void disconnect() {
        for (LocationListener listener : new ArrayList<>(registrations.keySet())) {
            removeLocationUpdates(listener);
        }
    }
}
