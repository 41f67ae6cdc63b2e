// Stand-in for Google Play services maps' Polyline: a line the map keeps in its polyline list
// (GoogleMap.getPolylines()); nothing is drawn.
package com.google.android.gms.maps.model;

import java.util.Collection;
import java.util.List;

public final class Polyline {
    private final List<LatLng> points;

    /** owner is the map's polyline collection; this line adds itself. */
    public Polyline(PolylineOptions options, Collection<Polyline> owner) {
        this.points = options.getPoints();
        owner.add(this);
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
