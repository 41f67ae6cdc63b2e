/*
 * Listener contract for receiving an updated Android Location through onLocationChanged.
 */
package com.obtevio.roadsmart;

import android.location.Location;

public interface LocationCallback {

    void onLocationChanged(Location location);

}
