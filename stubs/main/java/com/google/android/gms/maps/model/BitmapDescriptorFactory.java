// Stand-in for Google Play services maps' BitmapDescriptorFactory: makes the BitmapDescriptor
// records that say where a marker icon comes from.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    public static final float HUE_RED = 0.0f;
    public static final float HUE_GREEN = 120.0f;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId, null, Float.NaN);
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        if (image == null) {
            throw new NullPointerException("null bitmap");
        }
        return new BitmapDescriptor(0, image, Float.NaN);
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        if (hue < 0.0f || hue >= 360.0f) {
            throw new IllegalArgumentException("hue must be in [0, 360)");
        }
        return new BitmapDescriptor(0, null, hue);
    }
}
