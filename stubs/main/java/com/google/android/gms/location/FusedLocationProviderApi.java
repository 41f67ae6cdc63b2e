// Stand-in for Google Play services' FusedLocationProviderApi: the location calls of a
// GoogleApiClient built with LocationServices.API, handed on to Android's LocationManager of the
// application context (see LocationClient). A test or the start feeds fixes through it, e.g. with
// Robolectric's shadowOf(locationManager).simulateLocation(location).
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;

public final class FusedLocationProviderApi {

    FusedLocationProviderApi() {
    }

    private static LocationClient client(GoogleApiClient googleApiClient) {
        return (LocationClient) googleApiClient.getClient(LocationServices.API);
    }

    public Location getLastLocation(GoogleApiClient googleApiClient) {
        return client(googleApiClient).getLastLocation();
    }

    public void requestLocationUpdates(GoogleApiClient googleApiClient, LocationRequest request,
            LocationListener listener) {
        client(googleApiClient).requestLocationUpdates(listener);
    }

    public void removeLocationUpdates(GoogleApiClient googleApiClient, LocationListener listener) {
        client(googleApiClient).removeLocationUpdates(listener);
    }
}
