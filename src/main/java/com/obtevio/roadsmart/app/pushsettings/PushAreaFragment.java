/*
 * Lets the user choose an area, a centre plus a radius stored in a PushConfig, by panning a map
 * under a fixed circle overlay. onActivityCreated finds the map in the child SupportMapFragment
 * and moves the camera to the stored centre or to the last known device location. It then adds the
 * circle and pin views and listens for camera changes. The first camera change sizes the circle
 * from the config radius, zooming until that radius fits on screen, and then stops listening.
 * onPause writes the camera target and a geocoded address back into the config owned by the host
 * PushConfigActivity.
 */
package com.obtevio.roadsmart.app.pushsettings;

import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obtevio.roadsmart.activities.PushConfigActivity;
import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.fragments.BaseFragment;
import com.obtevio.roadsmart.helper.GeocodeHelper;
import com.obtevio.roadsmart.model.Coordinates;
import com.obtevio.roadsmart.model.PushConfig;
import com.obtevio.roadsmart.utils.GeoUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class PushAreaFragment extends BaseFragment implements GoogleMap.OnCameraChangeListener {

    // Constants

    private static final int MIN_CIRCLE_RADIUS_DP = 60;

    // Fields

    private RelativeLayout mRootView;

    /**
     * Null until setUpMapIfNeeded obtains the child map. saveMapCenter checks for null, but
     * updateBorder and onCameraChange assume the map is set.
     */
    private GoogleMap mMap;
    /**
     * Created in displayMarker at 200 by 200 px; updateCircleRadius later sets its width and
     * height to twice the on-screen radius.
     */
    private View mCircle;
    /**
     * Last address from saveMapCenter; it is copied into the config only when not null.
     */
    private String loc;
    /**
     * MIN_CIRCLE_RADIUS_DP converted to pixels for the screen density, so 60 dp at density 2.0
     * gives 120 px.
     */
    private int mMinCircleRadiusPx;

    // Methods

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the root of fragment_basic_map to be a RelativeLayout; displayMarker
        // later searches this view for R.id.lt_markers.
        mRootView = (RelativeLayout) inflater.inflate(R.layout.fragment_basic_map, null);

        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Init values

        mMinCircleRadiusPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MIN_CIRCLE_RADIUS_DP, getResources().getDisplayMetrics());

        // Display circle and pin marker

        setUpMapIfNeeded();

        // Needs mRootView from onCreateView, and runs even when no map was found.
        displayMarker();

        // Arrange listeners

        if (mMap != null) {
            mMap.setOnCameraChangeListener(this);
        }
    }

    /**
     * Casts the host activity, so this fragment only works inside PushConfigActivity. Every read
     * and write goes to the activity's config, not to a copy held here.
     */
    private PushConfig getPushConfig() {

        return ((PushConfigActivity) getActivity()).getPushConfig();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set activity title

        getActivity().setTitle(R.string.area);
    }

    @Override
    public void onPause() {
        // Saving on each pause stores whatever centre the user left the map at.
        super.onPause();

        // Save map center

        saveMapCenter();
    }

    /**
     * Stores the camera target as the new centre and then geocodes it. A null geocode result
     * leaves the previously stored location text unchanged.
     */
    private void saveMapCenter() {
        if (mMap == null) {
            return;
        }
        LatLng mapCenter = mMap.getCameraPosition().target;
        getPushConfig().setCenter(new Coordinates(mapCenter.latitude, mapCenter.longitude));

        loc = GeocodeHelper.geocodeAddress(new LatLng(mapCenter.latitude, mapCenter.longitude));

        if (loc != null) {
            getPushConfig().setLocation(loc);
        }
    }

    /**
     * Safe to call again: once mMap is set it does nothing. The map is only found if the inflated
     * layout contains a SupportMapFragment with id R.id.map.
     */
    private void setUpMapIfNeeded() {

        // Do a null check to confirm that we have not already instantiated the map.

        if (mMap == null) {

            // Try to obtain the map from the SupportMapFragment, a child of this fragment.

            if (getChildFragmentManager() != null) {
                SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                        .findFragmentById(R.id.map);

                if (mapFragment != null) {
                    // getMap can return null when the map is not ready; setUpMap is then skipped
                    // and mMap stays null.
                    mMap = mapFragment.getMap();
                }
            }

            // Check if we were successful in obtaining the map.

            if (mMap != null) {
                setUpMap();
            }
        }
    }

    /**
     * Turns off zoom, tilt and rotation gestures and the zoom and location buttons, so only
     * panning is left. The zoom level is then set only by showLocation and updateBorder.
     */
    private void setUpMap() {
        mMap.setMyLocationEnabled(true);
        UiSettings mUiSettings = mMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setZoomGesturesEnabled(false);
        mUiSettings.setTiltGesturesEnabled(false);
        mUiSettings.setMyLocationButtonEnabled(false);
        mUiSettings.setRotateGesturesEnabled(false);
        mMap.setMyLocationEnabled(false);

        // The camera is positioned only after the UI settings are applied.
        showLocation();
    }

    // Show location

    private void showLocation() {
        LatLng pushLocation;

        // A latitude of PushConfig.UNSET marks an unset center. In that case the camera starts at
        // the last GPS fix, or the last network fix if there is no GPS fix; without either it
        // stays where the map starts.
        if (getPushConfig().getCenter().getLatitude() == PushConfig.UNSET) {

            // Move map to current gps location

            LocationManager locationManager = (LocationManager)
                    getActivity().getSystemService(Context.LOCATION_SERVICE);

            Location lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

            if (lastKnownLocation == null) {
                lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }

            if (lastKnownLocation == null) {
                return;
            }

            pushLocation = new LatLng(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude());

        } else {

            // Move map to push config location

            pushLocation = new LatLng(getPushConfig().getCenter().getLatitude(), getPushConfig().getCenter().getLongitude());
        }

        // Starts at zoom level 15; updateBorder later zooms in or out so the radius fits the
        // screen.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pushLocation, 15));
    }

    /**
     * Adds the circle centred in R.id.lt_markers and then the pin, centred horizontally with its
     * bottom aligned to R.id.lt_center. The pin is added second, so it is drawn over the circle.
     */
    private void displayMarker() {
        RelativeLayout markers = (RelativeLayout) mRootView.findViewById(R.id.lt_markers);
        Context context = getActivity();
        assert context != null;

        // Display circle

        mCircle = new View(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(200, 200);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mCircle.setLayoutParams(params);
        mCircle.setBackgroundResource(R.drawable.ic_area_circle);
        markers.addView(mCircle);

        // Display icon

        ImageView markerIcon = new ImageView(context);
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        imgParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        imgParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.lt_center);
        markerIcon.setLayoutParams(imgParams);
        markerIcon.setImageResource(R.drawable.map_marker_current_loc);
        markers.addView(markerIcon);
    }

    /**
     * Finds the point distanceMeters west of the map centre (bearing -90) and projects both points
     * to the screen; their horizontal pixel gap is the radius. If the western point lies left of
     * small_padding, the map zooms out one level and tries again; if the gap is below the minimum,
     * it zooms in and tries again. For example, with the centre at x=540 and the border point at
     * x=-40, one zoom-out halves the gap from 580 to 290 px. The border point is then at x=250,
     * and 290 px meets a 120 px minimum, so the circle becomes 580 px wide.
     */
    private void updateBorder(int distanceMeters) {

        LatLng mapCenter = mMap.getCameraPosition().target;
        LatLng borderLocation = GeoUtils.findDestinationPoint(mapCenter, distanceMeters, -90);

        // Convert borderLocation to x, y

        Point centerPoint = mMap.getProjection().toScreenLocation(mapCenter);
        Point screenBorderPoint = mMap.getProjection().toScreenLocation(borderLocation);

        // Zoom out if left padding is reached

        int minValue = getResources().getDimensionPixelSize(R.dimen.small_padding);

        if (screenBorderPoint.x < minValue) {
            mMap.moveCamera(CameraUpdateFactory.zoomOut());
            updateBorder(distanceMeters);
            return;
        }

        // Zoom in if min size is reached

        int radius = Math.abs(centerPoint.x - screenBorderPoint.x);

        if (radius < mMinCircleRadiusPx) {
            mMap.moveCamera(CameraUpdateFactory.zoomIn());
            updateBorder(distanceMeters);
            return;
        }

        float distanceBetweenPoints[] = new float[3];
        Location.distanceBetween(mapCenter.latitude, mapCenter.longitude, borderLocation.latitude, borderLocation.longitude, distanceBetweenPoints);

        updateCircleRadius(radius);
    }

    /**
     * Sets the width and height to the diameter, e.g. a 290 px radius gives 580 px. requestLayout
     * is needed because editing the params fields in place does not trigger a new layout.
     */
    private void updateCircleRadius(int radiusPx) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCircle.getLayoutParams();
        int distancePixels = radiusPx * 2;

        assert layoutParams != null;

        layoutParams.width = distancePixels;
        layoutParams.height = distancePixels;
        mCircle.requestLayout();
    }

    /**
     * The config radius is treated as kilometres, so 3 becomes 3000 m. The listener is removed
     * afterwards, so only the first camera change sizes the circle.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

        // Convert distance from km to meters

        updateBorder(getPushConfig().getRadius() * 1000);
        mMap.setOnCameraChangeListener(null);
    }
}
