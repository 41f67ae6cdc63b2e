// Stand-in for Google Play services maps' VisibleRegion: the part of the earth that the map's
// (padded) viewport shows for the current camera, as computed by the stand-in Projection.
package com.google.android.gms.maps.model;

public final class VisibleRegion {
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
