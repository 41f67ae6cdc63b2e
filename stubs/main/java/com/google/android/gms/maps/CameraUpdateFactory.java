// Stand-in for Google Play services maps' CameraUpdateFactory: builds the camera changes the app
// uses (centre and zoom, fit bounds, zoom in and out) on the stand-in map's Web Mercator model.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Each factory wraps a Change that GoogleMap applies to its current camera, so zoomIn and zoomOut
 * step from wherever the camera is, clamped to 2–21.
 */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public CameraPosition apply(CameraPosition current, GoogleMap map) {
                return new CameraPosition(latLng, GoogleMap.clampZoom(zoom));
            }
        });
    }

    public static CameraUpdate zoomIn() {
        return zoomBy(1.0f);
    }

    public static CameraUpdate zoomOut() {
        return zoomBy(-1.0f);
    }

    private static CameraUpdate zoomBy(final float amount) {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public CameraPosition apply(CameraPosition current, GoogleMap map) {
                return new CameraPosition(current.target, GoogleMap.clampZoom(current.zoom + amount));
            }
        });
    }

    /**
     * Centres the bounds and takes the highest zoom at which they fit in the map's padded area
     * less padding pixels on each side.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public CameraPosition apply(CameraPosition current, GoogleMap map) {
                double west = bounds.southwest.longitude;
                double east = bounds.northeast.longitude;
                double north = Projection.worldY(bounds.northeast.latitude);
                double south = Projection.worldY(bounds.southwest.latitude);
                LatLng center = new LatLng(Projection.latitude((north + south) / 2.0), (west + east) / 2.0);

                double spanX = (east - west) / 360.0 * Projection.worldSize(0.0f, map.density());
                double spanY = (south - north) * Projection.worldSize(0.0f, map.density());
                // Before layout, the map size used here falls back to the display's, whereas the
                // real update throws when the map has not yet been laid out.
                double availableWidth = map.viewportWidth() - 2.0 * padding;
                double availableHeight = map.viewportHeight() - 2.0 * padding;
                double zoom = GoogleMap.MAX_ZOOM;
                if (availableWidth <= 0 || availableHeight <= 0) {
                    zoom = GoogleMap.MIN_ZOOM;
                } else {
                    if (spanX > 0) {
                        zoom = Math.min(zoom, Math.log(availableWidth / spanX) / Math.log(2.0));
                    }
                    if (spanY > 0) {
                        zoom = Math.min(zoom, Math.log(availableHeight / spanY) / Math.log(2.0));
                    }
                }
                return new CameraPosition(center, GoogleMap.clampZoom((float) zoom));
            }
        });
    }
}
