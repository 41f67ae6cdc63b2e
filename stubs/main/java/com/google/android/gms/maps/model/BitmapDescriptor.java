// Stand-in for Google Play services maps' BitmapDescriptor: remembers where a marker icon comes
// from (a drawable resource, a bitmap or a default marker hue); nothing is drawn.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final int resourceId;
    private final Bitmap bitmap;
    private final float hue;

    BitmapDescriptor(int resourceId, Bitmap bitmap, float hue) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
        this.hue = hue;
    }

    /** The drawable resource id, or 0 when the icon is not a resource. */
    public int getResourceId() {
        return resourceId;
    }

    /** The bitmap, or null when the icon is not a bitmap. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The hue of a default marker, or NaN for resource and bitmap icons. */
    public float getHue() {
        return hue;
    }
}
