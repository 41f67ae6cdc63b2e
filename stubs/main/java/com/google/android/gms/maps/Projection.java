// Stand-in for Google Play services maps' Projection: converts between the earth and the map's
// screen pixels with the Web Mercator projection (256 dp tiles) for a snapshot of the camera's
// target and zoom, the map's size and its padding; the camera target sits at the centre of the
// padded area, which is also what getVisibleRegion() covers.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private static final double MAX_SIN_LATITUDE = 0.9999;

    private final double worldSize;
    private final double targetX;
    private final double targetY;
    private final double centerX;
    private final double centerY;
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    Projection(LatLng target, float zoom, float density, int width, int height, int paddingLeft,
            int paddingTop, int paddingRight, int paddingBottom) {
        this.worldSize = worldSize(zoom, density);
        this.targetX = worldX(target.longitude) * worldSize;
        this.targetY = worldY(target.latitude) * worldSize;
        this.left = paddingLeft;
        this.top = paddingTop;
        this.right = Math.max(paddingLeft, width - paddingRight);
        this.bottom = Math.max(paddingTop, height - paddingBottom);
        this.centerX = (left + right) / 2.0;
        this.centerY = (top + bottom) / 2.0;
    }

    /** The size in pixels of the whole Mercator world at this zoom. */
    static double worldSize(float zoom, float density) {
        return 256.0 * density * Math.pow(2.0, zoom);
    }

    /** Longitude as a fraction [0, 1) of the world's width, west to east. */
    static double worldX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /** Latitude as a fraction of the world's height, north (0) to south (1). */
    static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        sin = Math.max(-MAX_SIN_LATITUDE, Math.min(MAX_SIN_LATITUDE, sin));
        return 0.5 - Math.log((1.0 + sin) / (1.0 - sin)) / (4.0 * Math.PI);
    }

    static double latitude(double worldY) {
        double n = Math.PI * (1.0 - 2.0 * worldY);
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }

    public Point toScreenLocation(LatLng location) {
        double dx = worldX(location.longitude) * worldSize - targetX;
        double dy = worldY(location.latitude) * worldSize - targetY;
        return new Point((int) Math.round(centerX + dx), (int) Math.round(centerY + dy));
    }

    private LatLng fromScreenLocation(Point point) {
        double x = targetX + (point.x - centerX);
        double y = Math.max(0.0, Math.min(worldSize, targetY + (point.y - centerY)));
        return new LatLng(latitude(y / worldSize), x / worldSize * 360.0 - 180.0);
    }

    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(new LatLngBounds(fromScreenLocation(new Point(left, bottom)),
                fromScreenLocation(new Point(right, top))));
    }
}
