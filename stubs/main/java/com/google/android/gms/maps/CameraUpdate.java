// Stand-in for Google Play services maps' CameraUpdate: a camera change that GoogleMap.moveCamera
// or animateCamera applies to the map's current camera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    interface Change {
        CameraPosition apply(CameraPosition current, GoogleMap map);
    }

    private final Change change;

    CameraUpdate(Change change) {
        this.change = change;
    }

    CameraPosition apply(CameraPosition current, GoogleMap map) {
        return change.apply(current, map);
    }
}
