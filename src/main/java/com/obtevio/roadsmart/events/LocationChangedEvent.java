/*
 * Event object carrying one location in a final field for position updates.
 */
package com.obtevio.roadsmart.events;

import android.location.Location;

public class LocationChangedEvent {

    public final Location location;

    public LocationChangedEvent(Location location) {
        this.location = location;
    }
}
