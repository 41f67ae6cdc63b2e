// Stand-in for Google Play services maps' BitmapDescriptorFactory: makes the BitmapDescriptor
// records that say which drawable resource a marker icon comes from.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    public static final float HUE_RED = 0.0f;
    public static final float HUE_GREEN = 120.0f;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(0);
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(0);
    }
}
