// Stand-in for Google Play services' FusedLocationProviderApi: hands the location calls on to
// Android's LocationManager of the GoogleApiClient's application context. The last location is the
// newest last known fix of any provider; a request registers one android LocationListener for all
// providers but the passive one (on the main looper, without time or distance limits) and forwards
// each fix to the app's listener. A test or the start feeds fixes through it, e.g. with
// Robolectric's shadowOf(locationManager).simulateLocation(location).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public final class FusedLocationProviderApi {
    private final Map<LocationListener, android.location.LocationListener> registrations = new HashMap<>();

    FusedLocationProviderApi() {
    }

    private static LocationManager locationManager(GoogleApiClient googleApiClient) {
        return (LocationManager) googleApiClient.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public Location getLastLocation(GoogleApiClient googleApiClient) {
        LocationManager locationManager = locationManager(googleApiClient);
        Location newest = null;
        for (String provider : locationManager.getAllProviders()) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }

    public void requestLocationUpdates(GoogleApiClient googleApiClient, LocationRequest request,
            final LocationListener listener) {
        removeLocationUpdates(googleApiClient, listener);
        android.location.LocationListener forwarder = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }
        };
        LocationManager locationManager = locationManager(googleApiClient);
        for (String provider : locationManager.getAllProviders()) {
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                locationManager.requestLocationUpdates(provider, 0L, 0.0f, forwarder, Looper.getMainLooper());
            }
        }
        registrations.put(listener, forwarder);
    }

    public void removeLocationUpdates(GoogleApiClient googleApiClient, LocationListener listener) {
        android.location.LocationListener forwarder = registrations.remove(listener);
        if (forwarder != null) {
            locationManager(googleApiClient).removeUpdates(forwarder);
        }
    }
}
