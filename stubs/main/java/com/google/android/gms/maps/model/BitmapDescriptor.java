// Stand-in for Google Play services maps' BitmapDescriptor: remembers the drawable resource a
// marker icon comes from (0 for a bitmap or a default marker); nothing is drawn.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** The drawable resource id, or 0 when the icon is not a resource. */
    public int getResourceId() {
        return resourceId;
    }
}
