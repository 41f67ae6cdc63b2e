// Stand-in for Google Play services maps' Marker: a marker the map keeps in its marker list
// (GoogleMap.getMarkers()) until remove() takes it out; nothing is drawn. Equality is identity.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Marker {
    private final LatLng position;
    private final String title;
    private final BitmapDescriptor icon;
    private final Collection<Marker> owner;

    /** owner is the map's marker collection; this marker adds itself and remove() takes it out. */
    public Marker(MarkerOptions options, Collection<Marker> owner) {
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.icon = options.getIcon();
        this.owner = owner;
        owner.add(this);
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    /** The icon the marker was added with, or null for the default icon. */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void remove() {
        owner.remove(this);
    }
}
