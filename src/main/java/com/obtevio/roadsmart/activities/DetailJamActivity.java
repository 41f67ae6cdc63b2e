/*
 * Shows one traffic jam passed in through the intent: title, subtitle, description, delay text, an
 * icon coloured by delay, the last-update time in Brussels time, and a map with start and end
 * markers. onCreate binds the views, reads the jam, sets up the action bar, requests the map
 * asynchronously and then fills the text views. The map callback centres on the jam's start; once
 * the map has loaded, addMarkers adds both markers and fits the camera to them. The traffic-layer
 * flag is kept by the Icepick injector and drives both the map layer and the menu icon, and the
 * menu item toggles it.
 */
package com.obtevio.roadsmart.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.app.BaseActivity;
import com.obtevio.roadsmart.model.TrafficJam;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import icepick.State;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;

public class DetailJamActivity extends BaseActivity {

    /**
     * Intent extra key under which the caller puts the TrafficJam parcelable that onCreate reads.
     */
    public static final String EXTRA_JAM = "trafficjam";

    @InjectView(R.id.textview_jamtitle)
    TextView textViewTitle;
    @InjectView(R.id.textview_jamsubtitle)
    TextView textViewSubTitle;
    @InjectView(R.id.textview_jamdescription)
    TextView textViewDescription;
    @InjectView(R.id.textview_jamdelay)
    TextView textViewDelay;
    @InjectView(R.id.textview_jamlastupdate)
    TextView textViewHour;
    @InjectView(R.id.iv_check_type)
    ImageView imageViewType;

    /**
     * Must be set from the intent extra: setTrafficJamDetails, the map callback and addMarkers all
     * read it directly.
     */
    private TrafficJam mTrafficJam;
    /**
     * Null until onMapReady runs; setTrafficEnabled checks for that, and addMarkers only runs from
     * a callback set after it is assigned.
     */
    private GoogleMap mMap;
    /**
     * Starts true; the companion Icepick injector writes and reads this field under its own name.
     */
    @State boolean isTrafficLayerEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jam_detail);
        // Must follow setContentView so that the bound ids exist in the inflated layout.
        ButterKnife.inject(this);

        if (getIntent() != null) {
            mTrafficJam = getIntent().getParcelableExtra(EXTRA_JAM);
        }

        initActionBar();
        // The map request is asynchronous, so the text views below are filled before the map is
        // ready.
        initMap();

        setTrafficJamDetails(mTrafficJam);

    }

    private void initActionBar() {
        getSupportActionBar().setTitle(R.string.details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initMap() {
        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                DetailJamActivity.this.mMap = googleMap;
                // First centres on the jam's start at zoom 12; addMarkers later animates to fit
                // both ends.
                LatLng initialLocation = new LatLng(mTrafficJam.getStartCoordinates().getCoordinates().getLatitude(), mTrafficJam.getStartCoordinates().getCoordinates().getLongitude());
                DetailJamActivity.this.mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(initialLocation, 12));
                googleMap.setMyLocationEnabled(true);
                googleMap.getUiSettings().setZoomControlsEnabled(false);
                // Markers and bounds wait for the loaded callback so the map has been laid out
                // when newLatLngBounds is applied.
                googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {
                        addMarkers();
                    }
                });
                // The flag is applied here because a toggle made before the map arrived changed
                // only the flag.
                googleMap.setTrafficEnabled(isTrafficLayerEnabled);
            }
        });
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs again after invalidateOptionsMenu, so the icon follows the flag: selected when the
        // layer is on, plain when it is off.
        MenuItem trafficMenuItem = menu.findItem(R.id.jam_overlay);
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
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_toggle_traffic_layer, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // True for the two handled items; any other item returns the superclass result.
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            case R.id.jam_overlay:
                // Flips the flag; for example, true becomes false, which hides the traffic layer
                // and swaps the icon.
                setTrafficEnabled(!isTrafficLayerEnabled);
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;

        }

        return result;
    }

    /**
     * Changes the map first (once it has arrived; onMapReady applies the flag otherwise), then the
     * flag, then invalidates the menu so onPrepareOptionsMenu redraws the icon from the new flag.
     */
    private void setTrafficEnabled(boolean isEnabled) {
        if (mMap != null) {
            mMap.setTrafficEnabled(isEnabled);
        }
        isTrafficLayerEnabled = isEnabled;
        invalidateOptionsMenu();
    }

    /**
     * Title, subtitle and description come from the field, while the icon and delay use the
     * parameter; onCreate passes the same object to both.
     */
    public void setTrafficJamDetails(TrafficJam trafficJam) {
        textViewTitle.setText(this.mTrafficJam.getTitle());
        textViewSubTitle.setText(this.mTrafficJam.getSubtitle());
        textViewDescription.setText(this.mTrafficJam.getDescription());
        setIconAndDelay(trafficJam);
    }

    private void setIconAndDelay(TrafficJam trafficJam) {

        // The delay is read as seconds and split into whole hours and leftover minutes, dropping
        // the remaining seconds; for example, 4000 s gives 1 hour, 400 s left over, and 6 minutes.
        int seconds = trafficJam.getDelay();

        int hours = seconds / 3600;
        seconds %= 3600;
        int nrOfMinutes = seconds / 60;

        // The colour uses total minutes, so 4000 s gives 66 minutes, which is red.
        setDelayIcon(hours * 60 + nrOfMinutes);

        // The last-update value is turned into text and parsed back with an English pattern of day
        // name, month, day, time, zone and year.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EE MMM dd HH:mm:ss z yyyy", Locale.ENGLISH);
        try {
            Date creationDate = simpleDateFormat.parse(mTrafficJam.getLast_update().toString());
            // A Date is an instant, so tagging it UTC and converting it to Europe/Brussels gives
            // Brussels wall-clock time whatever the device zone.
            DateTime dateTime = new DateTime(creationDate, DateTimeZone.UTC).toDateTime(DateTimeZone.forID("Europe/Brussels"));
            String time = dateTime.toString(DateTimeFormat.forPattern("HH:mm"));
            textViewHour.setText(time);
        } catch (ParseException e) {
            // If parsing fails, the hour view keeps its layout text, and the delay below is still
            // set.
            e.printStackTrace();
        }

        // Shows, for example, 1u6m for 4000 s; the format uses the default locale.
        textViewDelay.setText(String.format("%du%dm", hours, nrOfMinutes));
    }

    private void setDelayIcon(int delayInMinutes) {
        // The thresholds are in minutes: under 15 is yellow, 15 to 29 is orange, and 30 and over
        // is red; a negative delay counts as yellow.
        if (delayInMinutes < 15) {
            //yellow
            imageViewType.setImageResource(R.drawable.listicon_file_yellow);
        } else if (delayInMinutes >= 15 && delayInMinutes < 30) {
            //orange
            imageViewType.setImageResource(R.drawable.listicon_file_orange);
        } else {
            //red
            imageViewType.setImageResource(R.drawable.listicon_file_red);
        }
    }

    private void addMarkers() {

        LatLng startLatLng = new LatLng(mTrafficJam.getStartCoordinates().getCoordinates().getLatitude(), mTrafficJam.getStartCoordinates().getCoordinates().getLongitude());
        LatLng endLatLng = new LatLng(mTrafficJam.getEndCoordinates().getCoordinates().getLatitude(), mTrafficJam.getEndCoordinates().getCoordinates().getLongitude());
        // Bounds span the two ends, and the 150 px padding keeps the markers away from the map
        // edges.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(startLatLng);
        builder.include(endLatLng);
        LatLngBounds latLngBounds = builder.build();
        mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 150));

        // Both markers are anchored at their centre so the icon sits on the coordinate itself.
        MarkerOptions startMarker = new MarkerOptions()
                .position(startLatLng)
                .title(getString(R.string.start))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon_file_red))
                .anchor(0.5f, 0.5f);
        mMap.addMarker(startMarker);

        MarkerOptions endMarker = new MarkerOptions()
                .position(endLatLng)
                .title(getString(R.string.end))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon_file_green))
                .anchor(0.5f, 0.5f);

        mMap.addMarker(endMarker);

    }
}
