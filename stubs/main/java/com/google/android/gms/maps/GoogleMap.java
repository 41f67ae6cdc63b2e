// Stand-in for Google Play services maps' GoogleMap: a map that draws nothing but keeps the camera,
// padding, markers, polylines and listeners the app gives it, so a screen's state can be read
// through getMarkers() and getPolylines(); traffic and my-location layers have nothing to draw.
// moveCamera and animateCamera change the camera at once and then call the camera-change listener,
// posted on the main looper like the real map's notification; the map-loaded callback is posted the
// same way. Once its MapView is destroyed, the map is stopped and neither reaches a listener again.
// The map's size is that of its view once laid out, else the display's.
package com.google.android.gms.maps;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    static final float MIN_ZOOM = 2.0f;
    static final float MAX_ZOOM = 21.0f;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private View view;
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0.0, 0.0), MIN_ZOOM);
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private OnCameraChangeListener onCameraChangeListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private boolean cameraChangePending;
    private boolean stopped;

    private final Runnable dispatchCameraChange = new Runnable() {
        @Override
        public void run() {
            cameraChangePending = false;
            if (!stopped && onCameraChangeListener != null) {
                onCameraChangeListener.onCameraChange(cameraPosition);
            }
        }
    };

    GoogleMap() {
    }

    /** The view whose laid-out size is the map's size. */
    void setView(View view) {
        this.view = view;
    }

    /** Its view is destroyed: what it has posted, or posts later, calls no listener. */
    void stop() {
        stopped = true;
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    private DisplayMetrics displayMetrics() {
        return view != null ? view.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    float density() {
        return displayMetrics().density;
    }

    private int width() {
        return view != null && view.getWidth() > 0 ? view.getWidth() : displayMetrics().widthPixels;
    }

    private int height() {
        return view != null && view.getHeight() > 0 ? view.getHeight() : displayMetrics().heightPixels;
    }

    int viewportWidth() {
        return Math.max(0, width() - paddingLeft - paddingRight);
    }

    int viewportHeight() {
        return Math.max(0, height() - paddingTop - paddingBottom);
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.apply(cameraPosition, this);
        if (!cameraChangePending) {
            cameraChangePending = true;
            mainHandler.post(dispatchCameraChange);
        }
    }

    /** Nothing is animated: the camera ends where the real animation would end. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public Projection getProjection() {
        return new Projection(cameraPosition.target, cameraPosition.zoom, density(), width(), height(),
                paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    public void setTrafficEnabled(boolean enabled) {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker(options, markers);
    }

    public Polyline addPolyline(PolylineOptions options) {
        return new Polyline(options, polylines);
    }

    /** The markers on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        return markers;
    }

    /** The polylines on the map, in the order they were added. */
    public List<Polyline> getPolylines() {
        return polylines;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    /** What a tap on a marker's info window does: hands the marker to the listener. */
    public void performInfoWindowClick(Marker marker) {
        onInfoWindowClickListener.onInfoWindowClick(marker);
    }

    /** The stand-in has nothing to render, so the map counts as loaded once the main looper runs. */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!stopped) {
                    callback.onMapLoaded();
                }
            }
        });
    }
}
