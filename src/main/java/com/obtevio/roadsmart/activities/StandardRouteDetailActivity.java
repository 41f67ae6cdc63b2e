/*
 * Shows the details of one TravelTime received as a parcelable extra. The header gets the route
 * name, the travel time, and a delay coloured by size. The map loads asynchronously: onMapReady
 * stores mMap and applies the traffic flag. Once the map has loaded, two background jobs start:
 * one draws direction polylines through the listener callback, and the other geocodes the start
 * and end points to place markers and fit the camera. The traffic flag survives recreation through
 * Icepick, and the menu icon mirrors it through invalidateOptionsMenu.
 */
package com.obtevio.roadsmart.activities;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.app.BaseActivity;
import com.obtevio.roadsmart.helper.GeocodeHelper;
import com.obtevio.roadsmart.model.Coord;
import com.obtevio.roadsmart.model.Polyline;
import com.obtevio.roadsmart.model.TravelTime;
import com.obtevio.roadsmart.tasks.GetDirectionsOverlayTask;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import icepick.State;

import java.util.ArrayList;

public class StandardRouteDetailActivity extends BaseActivity implements GetDirectionsOverlayTask.OnDirectionsOverlayLoadedListener {

    /**
     * Callers put the TravelTime parcelable under this key; onCreate reads it without a null
     * check.
     */
    public static final String EXTRA_TRAVEL_TIME = "EXTRA_TRAVEL_TIME";

    @InjectView(R.id.tv_location)
    TextView locationTextView;

    @InjectView(R.id.tv_reported_at)
    TextView delayTextView;

    @InjectView(R.id.textview_traveltime)
    TextView travelTimeTextView;

    @InjectView(R.id.imageview_travel_time)
    ImageView iconImageView;

    /**
     * Starts enabled and is saved across recreation. It is the single source for both the map
     * layer and the menu icon.
     */
    @State
    boolean isTrafficLayerEnabled = true;

    private TravelTime mTravelTime;

    /**
     * Null until onMapReady runs. Every map call after that point depends on it being set.
     */
    private GoogleMap mMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_detail);
        ButterKnife.inject(this);

        initActionBar();
        mTravelTime = getIntent().getParcelableExtra(EXTRA_TRAVEL_TIME);
        initStandardTravelTime(mTravelTime);
        initMap();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_toggle_traffic_layer, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem trafficMenuItem = menu.findItem(R.id.jam_overlay);
        // The check guards against a menu that was inflated without the traffic item.
        if (trafficMenuItem != null) {
            if (isTrafficLayerEnabled) {
                trafficMenuItem.setIcon(R.drawable.new_check_file_selected);
            } else {
                trafficMenuItem.setIcon(R.drawable.new_check_file);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            case R.id.jam_overlay:
                // Change traffic layer
                setTrafficEnabled(!isTrafficLayerEnabled);
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    /**
     * mMap stays null until onMapReady; before that only the flag changes, and onMapReady applies
     * it.
     */
    private void setTrafficEnabled(boolean isEnabled) {
        if (mMap != null) {
            mMap.setTrafficEnabled(isEnabled);
        }
        isTrafficLayerEnabled = isEnabled;

        // Forces onPrepareOptionsMenu to run again, so the checkbox icon flips to match the new
        // flag.
        invalidateOptionsMenu();
    }

    private void initActionBar() {
        getSupportActionBar().setTitle(R.string.details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initStandardTravelTime(final TravelTime travelTime) {
        final long delay = travelTime.getDelayTime();
        setDelay(delay);
        locationTextView.setText(String.format("%s > %s", travelTime.getFrom(), travelTime.getTo()));
        travelTimeTextView.setText(String.format("%s: %s", getText(R.string.traveltime), travelTime.getActualTimeHoursMinutes()));
        // The delay is printed as whole minutes with a plus sign. For example, a delay of 7 shows
        // "+7 min".
        delayTextView.setText(String.format("+%d min", delay));

    }

    private void setDelay(final long delay) {
        // There are three bands: up to 5 is green, 6 to 10 is yellow text with the orange icon,
        // and over 10 is red. So 5 is green, 10 is yellow, and 11 is red. Zero and negative values
        // fall in the green band.
        if (delay <= 5) {
            delayTextView.setTextColor(ContextCompat.getColor(this, R.color.green));
            iconImageView.setImageResource(R.drawable.list_icon_route_green);
        } else if (delay <= 10) {
            delayTextView.setTextColor(ContextCompat.getColor(this, R.color.yellow));
            iconImageView.setImageResource(R.drawable.list_icon_route_orange);
        } else if (delay > 10) {
            delayTextView.setTextColor(ContextCompat.getColor(this, R.color.red));
            iconImageView.setImageResource(R.drawable.list_icon_route_red);
        }
    }

    private void initMap() {
        // The map fragment comes from the activity layout, so it exists after setContentView in
        // onCreate.
        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(final GoogleMap googleMap) {
                mMap = googleMap;

                final LatLng ghent = new LatLng(50.999639, 3.611613);
                // The camera starts at a fixed point with zoom 10 until addMarkers moves it to the
                // route.
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ghent, 10f));

                googleMap.setMyLocationEnabled(true);
                googleMap.getUiSettings().setZoomControlsEnabled(false);
                // Applies the possibly restored flag, since toggles made before the map was ready
                // only changed the field.
                googleMap.setTrafficEnabled(isTrafficLayerEnabled);
                googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {
                        // Route work waits for the map to finish loading, so mMap is set when both
                        // tasks deliver their results.
                        StandardRouteDetailActivity.this.onMapLoaded();
                    }
                });
            }
        });
    }

    private void onMapLoaded() {
        new GetDirectionsOverlayTask(mTravelTime.getFrom(), mTravelTime.getTo(), this).execute();
        new GetCoordinatesTask(mTravelTime).execute();
    }

    private void addMarkers(final LatLng start, final LatLng end) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(start);
        builder.include(end);
        LatLngBounds latLngBounds = builder.build();
        // The bounds span the two points, and 150 pixels of padding keep both markers off the
        // screen edge.
        mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 150));

        final MarkerOptions startMarker = new MarkerOptions()
                .position(start)
                .title(getString(R.string.start))
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN))
                .anchor(0.5f, 0.5f);
        final MarkerOptions endMarker = new MarkerOptions()
                .position(end)
                .title(getString(R.string.end))
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))
                .anchor(0.5f, 0.5f);

        mMap.addMarker(startMarker);
        mMap.addMarker(endMarker);
    }

    @Override
    public void onDirectionsOverlayLoaded(final ArrayList<Polyline> polylineArrayList) {
        // Each Polyline is drawn as its own two-point segment, 10 pixels wide, blue and geodesic.
        // The route appears as a chain of these segments.
        for (Polyline polyline : polylineArrayList) {

            final LatLng source = polyline.getSource();
            final LatLng destination = polyline.getDestination();

            mMap.addPolyline(new PolylineOptions()
                    .add(source, destination)
                    .width(10)
                    .color(Color.BLUE).geodesic(true));

        }
    }

    /**
     * This is an inner class, so onPostExecute can call the outer addMarkers on the UI thread.
     * Geocoding both ends runs off the UI thread.
     */
    private class GetCoordinatesTask extends AsyncTask<Void, Void, Void> {
        private final TravelTime mTravelTime;

        private LatLng mFromLatLng;
        private LatLng mToLatLng;

        public GetCoordinatesTask(final TravelTime travelTime) {
            mTravelTime = travelTime;
        }

        @Override
        protected Void doInBackground(final Void... params) {
            // Two separate lookups run one after the other, for the start name and for the end
            // name.
            final Coord fromCoordinate = GeocodeHelper.geocodeCoords(mTravelTime.getFrom());
            final Coord toCoordinate = GeocodeHelper.geocodeCoords(mTravelTime.getTo());

            mFromLatLng = new LatLng(fromCoordinate.getLatitude(), fromCoordinate.getLongitude());
            mToLatLng = new LatLng(toCoordinate.getLatitude(), toCoordinate.getLongitude());
            return null;
        }

        @Override
        protected void onPostExecute(final Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the UI thread after doInBackground, so the two LatLng values it set are
            // ready here.
            addMarkers(mFromLatLng, mToLatLng);
        }
    }
}
