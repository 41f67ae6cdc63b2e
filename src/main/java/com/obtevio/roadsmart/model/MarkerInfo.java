package com.obtevio.roadsmart.model;

import com.google.android.gms.maps.model.Marker;

/**
 * Ties a map marker to the id of the check it shows.
 */
public class MarkerInfo {

    private final Marker marker;
    private final int info;

    public MarkerInfo(Marker marker, int checkId) {
        this.marker = marker;
        this.info = checkId;
    }

    public Marker getMarker() {
        return marker;
    }

    /**
     * The check id.
     */
    public int getInfo() {
        return info;
    }
}
