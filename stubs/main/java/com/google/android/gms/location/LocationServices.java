// Stand-in for Google Play services' LocationServices: the location API to add to a
// GoogleApiClient and its fused location provider, both handing on to Android's LocationManager.
package com.google.android.gms.location;

import android.content.Context;

import com.google.android.gms.common.api.Api;

public final class LocationServices {

    public static final Api API = new Api("LocationServices.API", new Api.ClientBuilder() {
        @Override
        public Api.Client build(Context context) {
            return new LocationClient(context);
        }
    });

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    private LocationServices() {
    }
}
