/*
 * Shows one route's travel time and delay, read from the intent, and draws that route on a Google
 * map. onCreate binds the views, fills the header through initPersonalTravelTime, and asks for the
 * map asynchronously. onMapReady stores mMap and applies the traffic flag. Once the map has
 * loaded, onMapLoaded adds the start and end markers and starts GetDirectionsOverlayTask, whose
 * callback draws the polylines. The options menu, setTrafficEnabled and onMapReady all read or
 * write isTrafficLayerEnabled, which is marked as saved state.
 */
package com.obtevio.roadsmart.activities;

import android.graphics.Color;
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
import com.obtevio.roadsmart.model.MobirouteTraveltimeResponse;
import com.obtevio.roadsmart.model.Polyline;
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

/**
 * View details about a specific mobi-route: its travel time and delay, and the route on a map
 * with an optional traffic layer.
 */
public class PersonalRouteDetailActivity extends BaseActivity implements GetDirectionsOverlayTask.OnDirectionsOverlayLoadedListener {

    // EXTRAS
    public static final String EXTRA_TRAVEL_TIME = "EXTRA_TRAVEL_TIME";


    // STATE
    @State
    boolean isTrafficLayerEnabled = true;

    // OBJECTS
    private MobirouteTraveltimeResponse mMobirouteTraveltimeResponse;

    // VIEWS
    @InjectView(R.id.tv_location)
    TextView locationTextView;
    @InjectView(R.id.tv_reported_at)
    TextView delayTextView;
    @InjectView(R.id.textview_traveltime)
    TextView travelTimeTextView;
    @InjectView(R.id.imageview_travel_time)
    ImageView iconImageView;
    /**
     * Null until onMapReady. setTrafficEnabled checks for null; every other use of mMap runs after
     * that callback.
     */
    private GoogleMap mMap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_detail);
        ButterKnife.inject(this);
        initActionBar();
        // getParcelableExtra gives null when the extra is absent, and initPersonalTravelTime then
        // fails on its first call.
        mMobirouteTraveltimeResponse = getIntent().getParcelableExtra(EXTRA_TRAVEL_TIME);
        // Must run after ButterKnife.inject, because the header methods write to the bound views.
        initPersonalTravelTime(mMobirouteTraveltimeResponse);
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
        // The icon shows the current flag: the selected check when traffic is on, the plain check
        // when it is off.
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
        // Home and the traffic toggle count as handled; any other item returns whatever the
        // superclass returns.
        boolean itemHandled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.jam_overlay:
                // Flips the flag, for example true becomes false, and updates both the map and the
                // menu icon.
                setTrafficEnabled(!isTrafficLayerEnabled);
                break;
            default:
                itemHandled = super.onOptionsItemSelected(item);
                break;
        }
        return itemHandled;
    }

    /**
     * mMap is assigned only in onMapReady; before that only the flag changes, and onMapReady
     * applies it.
     */
    private void setTrafficEnabled(boolean enabled) {
        if (mMap != null) {
            mMap.setTrafficEnabled(enabled);
        }
        isTrafficLayerEnabled = enabled;
        // Makes onPrepareOptionsMenu run again, so the icon matches the new value.
        invalidateOptionsMenu();
    }


    private void initActionBar() {
        getSupportActionBar().setTitle(R.string.details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Initializes the current travel time and adds this info to the top of the page.
     */
    private void initPersonalTravelTime(MobirouteTraveltimeResponse mobirouteTraveltimeResponse) {

        // set text info (top)
        long delay = mobirouteTraveltimeResponse.getDelay();
        // setDelay only picks the colour and the icon; the delay text itself is set below.
        setDelay(delay);
        // The header reads "from > to", taken from getFN and getTN.
        locationTextView.setText(String.format("%s > %s", mobirouteTraveltimeResponse.getFN(), mobirouteTraveltimeResponse.getTN()));
        travelTimeTextView.setText(String.format("%s: %s", getText(R.string.traveltime), mobirouteTraveltimeResponse.getActualTime()));
        // The delay is shown as whole minutes with a plus sign; a delay of 7 becomes "+7 min".
        delayTextView.setText(String.format("+%d min", delay));
    }

    private void initMap() {

        // initializes the map
        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        // The callback arrives later. Until then mMap is null, and setTrafficEnabled only records
        // the flag.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                PersonalRouteDetailActivity.this.mMap = googleMap;

                // A fixed starting view at zoom 10, used until addMarkers animates the camera to
                // the route bounds.
                LatLng position = new LatLng(50.999639, 3.611613);
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 10));
                // The Maps API throws SecurityException here unless location permission has been
                // granted.
                mMap.setMyLocationEnabled(true);
                googleMap.getUiSettings().setZoomControlsEnabled(false);
                // Applies the flag as it stands now, including any toggle made while the map was
                // loading.
                googleMap.setTrafficEnabled(isTrafficLayerEnabled);
                // Markers and bounds wait for the load callback, because newLatLngBounds needs a
                // map that has already been laid out.
                googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {
                        PersonalRouteDetailActivity.this.onMapLoaded();
                    }
                });
            }
        });
    }


    private void onMapLoaded() {
        // Markers and the camera move come first; the directions arrive later through
        // onDirectionsOverlayLoaded.
        addMarkersMobiRoute();

        // load the route between start and end and draw it on the map
        new GetDirectionsOverlayTask(mMobirouteTraveltimeResponse.getFN(), mMobirouteTraveltimeResponse.getTN(), this).execute();
    }

    /**
     * Add a marker for the start and end of the chosen mobiroute
     */
    public void addMarkersMobiRoute() {

        // getFg and getTg supply the start and end coordinates that both the markers and the
        // camera bounds use.
        LatLng mobirouteFrom = new LatLng(mMobirouteTraveltimeResponse.getFg().getLatitude(),
                mMobirouteTraveltimeResponse.getFg().getLongitude());
        LatLng mobirouteTo = new LatLng(mMobirouteTraveltimeResponse.getTg().getLatitude(),
                mMobirouteTraveltimeResponse.getTg().getLongitude());

        addMarkers(mobirouteFrom, mobirouteTo);

    }

    private void addMarkers(LatLng start, LatLng end) {

        // The bounds span both points; if start equals end, they shrink to that single point.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(start);
        builder.include(end);
        LatLngBounds latLngBounds = builder.build();
        // 150 is the padding in pixels kept between the bounds and the map's edges.
        mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 150));

        // Both markers share one icon, anchored at its centre on the point; only their titles
        // differ.
        MarkerOptions startMarker = new MarkerOptions().position(start).
                title(getString(R.string.start)).
                icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker_current_loc)
                ).anchor(0.5f, 0.5f);
        MarkerOptions endMarker = new MarkerOptions().position(end).
                title(getString(R.string.end)).
                icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker_current_loc)).anchor(0.5f, 0.5f);
        mMap.addMarker(startMarker);
        mMap.addMarker(endMarker);


    }

    /**
     * Set the delay and the corresponding delay view
     */
    private void setDelay(long delay) {
        // Delay thresholds in minutes: up to 5 is green, 6 to 10 is yellow with the orange icon,
        // above 10 is red. For example, 8 fails the first test and passes the second. A negative
        // delay counts as green.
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

    @Override
    public void onDirectionsOverlayLoaded(ArrayList<Polyline> polylineArrayList) {
        // loop through polylines and add them
        for (Polyline polyline : polylineArrayList) {
            // Each polyline becomes its own segment from source to destination.
            LatLng source = polyline.getSource();
            LatLng destination = polyline.getDestination();
            // mMap is already set, since the task starts only from onMapLoaded. Each segment is
            // blue, 10 pixels wide and geodesic, so it follows the earth's curve.
            mMap.addPolyline(new PolylineOptions().add(source, destination).width(10).color(Color.BLUE).geodesic(true));
        }

    }
}
