package com.obtevio.roadsmart.model;

import com.google.android.gms.maps.model.Marker;

/**
 * Ties a map marker to the id of the check it shows.
 */
public class MarkerInfo {

    private final Marker marker;
    private final int checkId;

    public MarkerInfo(Marker marker, int checkId) {
        this.marker = marker;
        this.checkId = checkId;
    }

    public Marker getMarker() {
        return marker;
    }

    public int getCheckId() {
        return checkId;
    }
}
