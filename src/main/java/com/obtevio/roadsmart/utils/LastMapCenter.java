/*
 * Reads the last saved map centre from the app's private "RoadSmart general" preferences, or
 * returns the built-in default coordinates when nothing has been stored yet.
 */
package com.obtevio.roadsmart.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.maps.model.LatLng;

public class LastMapCenter {
    public static final String MAIN_ZOOM = "main zoom";
    public static final String MAIN_LATITUDE = "main latitude";
    public static final String MAIN_LONGITUDE = "main longitude";
    private static final float NEDERLAND_BELGIE_LATITUDE = 51.483574f;
    private static final float NEDERLAND_BELGIE_LONGITUDE = 4.758516f;
    private final SharedPreferences mPreferences;

    /**
     * Opening the same preferences name again gives the same shared store, so values written
     * elsewhere under these keys show up here.
     */
    public LastMapCenter(Context context) {
        mPreferences = context.getSharedPreferences("RoadSmart general", Context.MODE_PRIVATE);
    }

    /**
     * Exposes the store so callers can write the public keys, since this class only reads them.
     */
    public SharedPreferences get() {
        return mPreferences;
    }

    public LatLng getPosition() {
        // The keys must hold floats; getFloat throws ClassCastException if a key was saved as
        // another type.
        float latitude = mPreferences.getFloat(MAIN_LATITUDE, NEDERLAND_BELGIE_LATITUDE);
        float longitude = mPreferences.getFloat(MAIN_LONGITUDE, NEDERLAND_BELGIE_LONGITUDE);

        return new LatLng(latitude, longitude);
    }
}
