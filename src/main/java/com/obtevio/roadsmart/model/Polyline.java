/*
 * Mutable pair of Google Maps LatLng points, a source and a destination, with no JSON or parcel
 * support and no checks on either value.
 */
package com.obtevio.roadsmart.model;

import com.google.android.gms.maps.model.LatLng;

public class Polyline {
    private LatLng mSource;
    private LatLng mDestination;

    public Polyline(LatLng source, LatLng destination) {
        this.mSource = source;
        this.mDestination = destination;
    }

    public LatLng getSource() {
        return mSource;
    }

    public void setSource(LatLng source) {
        this.mSource = source;
    }

    public LatLng getDestination() {
        return mDestination;
    }

    public void setDestination(LatLng destination) {
        this.mDestination = destination;
    }
}
