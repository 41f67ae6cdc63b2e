/*
 * Shows user-reported checks and fixed checks as markers on a map around the device's position,
 * with buttons that filter the reported checks by category. Once Play services connect, the first
 * location fix triggers a fetch through ChecksManager. The results arrive as Otto bus events, are
 * stored in checks and fixedChecks, and are drawn by setNewMarkers and setFixedMarkers. These two
 * methods add markers inside the visible region and remove markers that fall outside it, so the
 * camera-change listener redraws both on every move. Results reach the fragment only while it is
 * registered on the bus, between onStart and onStop.
 */
package com.obtevio.roadsmart.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.obtevio.roadsmart.BusProvider;
import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.activities.DetailActivity;
import com.obtevio.roadsmart.activities.addcheck.CheckTypeActivity;
import com.obtevio.roadsmart.callmodels.RetrieveCheck;
import com.obtevio.roadsmart.events.OnChecksLoadedEvent;
import com.obtevio.roadsmart.events.OnFixedChecksLoadedEvent;
import com.obtevio.roadsmart.events.OnNetworkErrorEvent;
import com.obtevio.roadsmart.events.OnRoadSmartErrorEvent;
import com.obtevio.roadsmart.manager.ChecksManager;
import com.obtevio.roadsmart.model.Check;
import com.obtevio.roadsmart.model.Coordinates;
import com.obtevio.roadsmart.model.FixedCheck;
import com.obtevio.roadsmart.model.MarkerInfo;
import com.obtevio.roadsmart.settings.UserPreferences;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.otto.Subscribe;

import icepick.State;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click listener for the five category buttons and as the Play services connection
 * and location listener, so all of those callbacks land in this instance.
 */
public class ChecksMapFragment extends BaseFragment implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        LocationListener {
    /**
     * The nine view fields are filled by the generated injector in onCreateView and are null
     * before that; onViewCreated and every later use of them depend on that order.
     */
    @InjectView(R.id.map) MapView mapView;
    @InjectView(R.id.are_fixed_cameras_shown) ImageButton fixedCameras;
    @InjectView(R.id.filter_overlay) FrameLayout fragmentFilter;
    @InjectView(R.id.button_filter) ImageButton buttonFilter;
    @InjectView(R.id.button_radar) ImageButton buttonRadar;
    @InjectView(R.id.button_police) ImageButton buttonPolice;
    @InjectView(R.id.button_incident) ImageButton buttonIncident;
    @InjectView(R.id.button_roadwork) ImageButton buttonRoadwork;
    @InjectView(R.id.button_jamm) ImageButton buttonJam;

    /**
     * Null until getMapAsync delivers the map; setNewMarkers, setFixedMarkers and the jam toggle
     * all check it before drawing.
     */
    private GoogleMap mMap;
    /**
     * Kept from onCreate so that mapView.onCreate in onViewCreated receives the same saved state.
     */
    private Bundle mBundle;

    /**
     * Full, unfiltered list from the last fetch, kept so a filter change can filter it again
     * without fetching, and saved across recreation by the generated Icepick class. Null means no
     * fetch has finished, which setLocation uses to decide whether to fetch.
     */
    @State ArrayList<Check> checks;
    /**
     * Null until the fixed-check event arrives; onStart requests the list only while it is null.
     */
    @State ArrayList<FixedCheck> fixedChecks;

    /**
     * Only one dialog reference is kept, so that showLoading can dismiss the previous dialog.
     */
    private ProgressDialog mProgressDialog;
    private SharedPreferences mSharedPreferences;

    /**
     * Pairs each drawn check marker with its check id for the info-window click; entries are
     * appended in setNewMarkers.
     */
    private ArrayList<MarkerInfo> markerList = new ArrayList<>();
    /**
     * Mirrors whether the filter overlay is open, so the filter button knows whether to open or
     * close it.
     */
    private Boolean filter = false;
    /**
     * Check markers keyed by check id. A check whose id is already present is not drawn again, so
     * each check gets at most one marker.
     */
    private HashMap<Long, Marker> markers = new HashMap<>();
    /**
     * Fixed-check start markers keyed by their coordinates. Lookups depend on how Coordinates
     * implements equals and hashCode, and fixed checks with equal coordinates share one entry.
     */
    private HashMap<Coordinates, Marker> fixedMarkers = new HashMap<>();
    /**
     * A separate map for the end points of fixed checks, so start and end markers are added and
     * removed independently.
     */
    private HashMap<Coordinates, Marker> fixedEndMarkers = new HashMap<>();

    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    /**
     * Last location, set by onConnected or a location update; setUpMap reads it to place the
     * camera when the map becomes ready after the connection.
     */
    private Location location;
    /**
     * Starts true and turns false for good once setLocation gets an accurate enough fix; after
     * that, onResume and onConnected no longer start updates.
     */
    private boolean isRequestingLocationUpdates = true;

    /**
     * Thresholds in seconds until a check expires, read from preferences with defaults 3600 and
     * 1200; setNewMarkers uses them to pick the marker colour.
     */
    private int sure, maybe;
    /**
     * When true, the interstitial ad is never loaded, and so it is never shown.
     */
    private boolean skipInterstitial;
    private InterstitialAd interstitial;

    /**
     * Checks passed to the previous setNewMarkers call, used to remove the markers of checks that
     * have since dropped out of the list.
     */
    private List<Check> oldCheckList;
    /**
     * Lock that setFixedMarkers holds while it updates the fixed-marker maps.
     */
    private final Object lockList = new Object();

    /**
     * Reads the colour thresholds and the ad preference once per creation, so later changes to
     * them take effect only when the fragment is created again. The API client is built here,
     * before onStart calls connect on it.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBundle = savedInstanceState;
        oldCheckList = new ArrayList<>();
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        sure = mSharedPreferences.getInt("sure", 3600);
        maybe = mSharedPreferences.getInt("maybe", 1200);
        skipInterstitial = mSharedPreferences.getBoolean("ad", false);

        buildGoogleApiClient();
    }

    /**
     * ButterKnife.inject fills the view fields from the inflated layout and binds the new-report
     * click; everything in onViewCreated relies on those fields.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map, container, false);
        ButterKnife.inject(this, view);

        return view;
    }

    /**
     * Runs in a fixed order. The listeners and ads need the injected views and getView(),
     * MapsInitializer has to run before the MapView is created, and only then can checks kept from
     * a saved state be redrawn.
     */
    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initClickListeners();
        if (UserPreferences.isAdvertisementEnabled()) {
            initAds();
            // The interstitial is shown as soon as it finishes loading, and initAds loads it only
            // when skipInterstitial is false.
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    interstitial.show();
                }
            });
        }
        initFilterButtons();

        // Prepares the maps library so that BitmapDescriptorFactory and the map view can be used
        // before a map is ready.
        MapsInitializer.initialize(getActivity());
        // MapView requires its host to forward lifecycle calls. This call starts that chain, which
        // continues in onResume, onPause, onSaveInstanceState, onLowMemory and onDestroyView.
        mapView.onCreate(mBundle);
        setUpMap();

        // Non-null when checks survived from an earlier state. setNewMarkers draws nothing while
        // mMap is null, so if the map is not ready yet, the camera-change listener later draws
        // these from the same field.
        if (checks != null) setChecks(checks);
        if (fixedChecks != null) setFixedChecks(fixedChecks);
    }

    /**
     * The bus is registered before the client connects, so the results that the connection can
     * trigger through onConnected and setLocation find a subscriber. Fixed checks are requested on
     * each start until a list has arrived.
     */
    @Override public void onStart() {
        super.onStart();
        BusProvider.getInstance().register(this);
        mGoogleApiClient.connect();
        if (fixedChecks == null) getFixedChecks();
    }

    @Override public void onResume() {
        super.onResume();

        getActivity().setTitle(R.string.title_map);
        // Updates resume only if the client is already connected and no accurate fix has stopped
        // them; otherwise onConnected starts them once the connection is up.
        if (mGoogleApiClient.isConnected() && isRequestingLocationUpdates) {
            startLocationUpdates();
        }
        mapView.onResume();
    }

    @Override public void onPause() {
        super.onPause();
        // Fused location calls need a connected client, so updates are removed only while
        // connected.
        if (mGoogleApiClient.isConnected()) {
            stopLocationUpdates();
        }
        mapView.onPause();
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override public void onDestroyView() {
        // The MapView is destroyed before the view hierarchy goes, while mapView is still set.
        mapView.onDestroy();
        super.onDestroyView();
    }

    @Override public void onStop() {
        // From here until the next onStart, no bus events reach the fragment, including fetch
        // results.
        BusProvider.getInstance().unregister(this);
        mGoogleApiClient.disconnect();
        super.onStop();
    }

    /**
     * Shows each category button as selected when its preference is on. Every preference defaults
     * to true, as in filterChecks, so with no saved choices all five buttons appear selected.
     */
    private void initFilterButtons() {
        if (mSharedPreferences.getBoolean(getString(R.string.pref_show_radar), true)) {
            buttonRadar.setBackgroundResource(R.drawable.new_check_radar_selected);
        } else {
            buttonRadar.setBackgroundResource(R.drawable.new_check_radar);
        }
        if (mSharedPreferences.getBoolean(getString(R.string.pref_show_police), true)) {
            buttonPolice.setBackgroundResource(R.drawable.new_check_polcon_selected);
        } else {
            buttonPolice.setBackgroundResource(R.drawable.new_check_polcon);
        }
        if (mSharedPreferences.getBoolean(getString(R.string.pref_show_roadwork), true)) {
            buttonRoadwork.setBackgroundResource(R.drawable.new_check_wegenwerken_selected);
        } else {
            buttonRoadwork.setBackgroundResource(R.drawable.new_check_wegenwerken);
        }
        if (mSharedPreferences.getBoolean(getString(R.string.pref_show_accident), true)) {
            buttonIncident.setBackgroundResource(R.drawable.new_check_ongeval_selected);
        } else {
            buttonIncident.setBackgroundResource(R.drawable.new_check_ongeval);
        }
        if (mSharedPreferences.getBoolean(getString(R.string.pref_show_jam), true)) {
            buttonJam.setBackgroundResource(R.drawable.new_check_file_selected);
        } else {
            buttonJam.setBackgroundResource(R.drawable.new_check_file);
        }
    }

    /**
     * Only starts the request; the list comes back as an OnFixedChecksLoadedEvent, handled below.
     */
    private void getFixedChecks() {
        ChecksManager.getInstance().getFixedChecks();
    }

    @Subscribe
    public void onFixedChecksLoaded(OnFixedChecksLoadedEvent event) {
        setFixedChecks(event.fixedChecks);
    }

    /**
     * Only stores the list; fixed markers are drawn from it on the next camera change through
     * setFixedMarkers.
     */
    private void setFixedChecks(ArrayList<FixedCheck> fixedChecks) {
        this.fixedChecks = fixedChecks;
    }

    /**
     * Needs getView(), so it can only run once the view exists, as it does in onViewCreated. The
     * banner is added to the banner container and loaded at once, and a single AdRequest serves
     * both ads.
     */
    private void initAds() {
        AdView adView = new AdView(getActivity());
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitial = new InterstitialAd(getActivity().getApplicationContext());
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/1111111111");

        LinearLayout layout = (LinearLayout) getView().findViewById(R.id.banner);
        layout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Without this load, the listener set in onViewCreated never fires, so no interstitial
        // appears.
        if (!skipInterstitial) {
            interstitial.loadAd(adRequest);
        }
    }

    /**
     * The five category buttons route to onClick below, which toggles their preferences; the
     * filter button only opens and closes the overlay.
     */
    private void initClickListeners() {
        buttonIncident.setOnClickListener(this);
        buttonJam.setOnClickListener(this);
        buttonPolice.setOnClickListener(this);
        buttonRadar.setOnClickListener(this);
        buttonRoadwork.setOnClickListener(this);

        buttonFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each open sets filter to true, and closing the overlay, either from this button
                // or by tapping the overlay itself, sets it back to false.
                if (!filter) {
                    fragmentFilter.setVisibility(View.VISIBLE);
                    // Each open sets a fresh listener on the overlay, replacing the one set by the
                    // previous open.
                    fragmentFilter.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fragmentFilter.setVisibility(View.GONE);
                            filter = false;
                        }
                    });
                    filter = true;
                } else {
                    fragmentFilter.setVisibility(View.GONE);
                    filter = false;
                }
            }
        });
    }

    /**
     * Does nothing without a location. The radius preference in kilometres is multiplied by 1000
     * and sent as a string along with the user id. The loading dialog stays up until a result or
     * error event arrives.
     */
    private void getChecks(Location location) {
        if (location != null) {
            showLoading(true);
            String radius = String.valueOf(UserPreferences.getFetchingReportsRadiusKm() * 1000);
            Coordinates coordinates = new Coordinates(location.getLatitude(), location.getLongitude());
            if (coordinates != null) {
                // A missing user id is sent as the literal fallback text; the request is still
                // made.
                String userGuid = mSharedPreferences.getString("userguid", "no userguid");
                RetrieveCheck retrieveCheck = new RetrieveCheck(userGuid, coordinates, radius);
                ChecksManager.getInstance().retrieveChecks(retrieveCheck);
            }
        }
    }

    /**
     * A failed fetch ends the loading too, as its dialog cannot be cancelled.
     */
    @Subscribe
    public void onNetworkError(OnNetworkErrorEvent event) {
        showLoading(false);
    }

    /**
     * A service error ends the loading, as a network error does.
     */
    @Subscribe
    public void onRoadSmartError(OnRoadSmartErrorEvent event) {
        showLoading(false);
    }

    /**
     * Every result dismisses the dialog, even one without checks; a null result leaves the current
     * checks and markers as they are.
     */
    @Subscribe
    public void onChecksLoaded(OnChecksLoadedEvent event) {
        showLoading(false);

        if (event.checks != null) {
            // The cast requires getChecks to return an ArrayList; any other List type throws
            // ClassCastException here.
            ArrayList<Check> checkArrayList = (ArrayList<Check>) event.checks.getChecks();
            setChecks(checkArrayList);
        }
    }

    /**
     * Stores the full list, then draws only the categories that the preferences allow. Later
     * camera moves and filter toggles filter this stored list again.
     */
    private void setChecks(ArrayList<Check> checkArrayList) {
        checks = checkArrayList;
        ArrayList<Check> filteredCheckList = filterChecks(checks);
        setNewMarkers(filteredCheckList);
    }

    /**
     * The dialog is indeterminate and the user cannot cancel it. Each true call replaces the
     * dialog of an earlier call, so none is left on screen.
     */
    private void showLoading(boolean isLoading) {
        if (isLoading) {
            if (mProgressDialog != null) mProgressDialog.dismiss();
            mProgressDialog = ProgressDialog.show(getContext(), "", "", true, false);
        } else {
            if (mProgressDialog != null) mProgressDialog.dismiss();
        }
    }


    /**
     * The map arrives asynchronously, so everything that needs it is set up in the callback, and
     * mMap stays null until then.
     */
    private void setUpMap() {
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mMap = googleMap;
                mMap.setMyLocationEnabled(true);
                // Bottom padding of 190 pixels moves the map's controls and camera centre up from
                // the bottom edge.
                mMap.setPadding(0, 0, 0, 190);
                // The traffic layer follows the jam preference, which counts as true when unset;
                // the jam button in onClick also switches the layer directly.
                if (mSharedPreferences.getBoolean("jam", true)) {
                    mMap.setTrafficEnabled(true);
                } else {
                    mMap.setTrafficEnabled(false);
                }

                // If the connection delivered a location before the map was ready, the camera is
                // placed there at zoom level 8; otherwise setLocation moves it once a fix arrives.
                if (location != null) {
                    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 8));
                }

                // Every camera move, including those from moveCamera, redraws both kinds of
                // markers for the new visible region.
                mMap.setOnCameraChangeListener(getCameraChangeListener());

                mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick(Marker marker) {
                        // Finds the check behind the tapped marker by scanning markerList and
                        // opens its detail screen, passing the id as an int extra.
                        for (MarkerInfo markerInfo : markerList) {
                            if (markerInfo.getMarker().equals(marker)) {
                                Intent intent = new Intent(getActivity(), DetailActivity.class);
                                int checkId = markerInfo.getCheckId();
                                intent.putExtra("EXTRA_CHECK_ID", checkId);
                                getActivity().startActivity(intent);
                            }
                        }

                    }
                });
            }

        });
    }

    /**
     * Linear search through checks; returns null when no check has the id, and needs checks to be
     * non-null.
     */
    private Check getCheckForId(int checkId) {
        Check check = null;
        for (Check c : checks) {
            if (c.getId() == checkId) {
                check = c;
                break;
            }
        }
        return check;
    }

    public GoogleMap.OnCameraChangeListener getCameraChangeListener() {

        return new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
                // Redraws check markers for the new region, so checks scrolled into view appear
                // and those scrolled out are removed.
                if (checks != null) {
                    ArrayList<Check> filteredCheckList = filterChecks(checks);
                    setNewMarkers(filteredCheckList);
                }
                // Fixed checks are shown only at zoom 12 and above. At 12 or 14.5 they are drawn
                // in the visible region; at 11.9 every fixed marker is removed. The fixed-camera
                // button icon switches to match.
                if (position.zoom >= 12) {
                    fixedCameras.setImageResource(R.drawable.flitspaal_on);
                    setFixedMarkers(fixedChecks, true);
                } else {
                    fixedCameras.setImageResource(R.drawable.flitspaal_off);
                    setFixedMarkers(fixedChecks, false);
                }
            }
        };
    }

    /**
     * Bound by the generated injector to the new-report menu view; opens the first screen for
     * adding a check.
     */
    @OnClick(R.id.menu_new_report)
    void onNewReportClicked() {
        Intent intent = new Intent(getActivity(), CheckTypeActivity.class);
        startActivity(intent);
    }

    /**
     * Keeps fixed-check markers in step with the visible region. With visible true, each check's
     * start point, and its end point when it has one, gets a marker inside the bounds and loses it
     * outside. With visible false, every marker in the list is removed. The maps keep a point that
     * is already drawn from being added twice. Does nothing while the map or the list is null.
     */
    public void setFixedMarkers(List<FixedCheck> fixedList, boolean visible) {
        if (mMap != null && fixedList != null) {
            // Bounds are read once per call, so every check is tested against the same region.
            LatLngBounds bounds = mMap.getProjection().getVisibleRegion().latLngBounds;

            synchronized (lockList) {
                for (FixedCheck fixedCheck : fixedList) {
                    LatLng latLng = new LatLng(fixedCheck.getCoordinates().getLatitude(), fixedCheck.getCoordinates().getLongitude());
                    if (visible) {
                        // Only checks with end coordinates get an end marker, and only type 5 has
                        // an icon for it.
                        if (fixedCheck.getEndCoordinates() != null) {
                            LatLng latLngend = new LatLng(fixedCheck.getEndCoordinates().getLatitude(), fixedCheck.getEndCoordinates().getLongitude());
                            if (visible && bounds.contains(latLngend)) {
                                if (!fixedEndMarkers.containsKey(fixedCheck.getEndCoordinates())) {
                                    Marker marker = null;
                                    // The end point uses the same icon as a type 5 start point and
                                    // is titled with the check's speed.
                                    switch (fixedCheck.getType()) {
                                        case 5:
                                            marker = mMap.addMarker(new MarkerOptions()
                                                    .position(new LatLng(fixedCheck.getEndCoordinates().getLatitude(), fixedCheck.getEndCoordinates().getLongitude()))
                                                    .title(String.valueOf(fixedCheck.getSpeed()))
                                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon_traject))
                                                    .anchor(0.5f, 0.5f));
                                            break;
                                    }
                                    fixedEndMarkers.put(fixedCheck.getEndCoordinates(), marker);
                                }
                            } else {
                                if (fixedEndMarkers.containsKey(fixedCheck.getEndCoordinates())) {
                                    fixedEndMarkers.get(fixedCheck.getEndCoordinates()).remove();
                                    fixedEndMarkers.remove(fixedCheck.getEndCoordinates());
                                }
                            }
                        }

                        // Start points use an icon chosen by type and are titled with the check's
                        // speed; types 2 and 3 share an icon.
                        if (visible && bounds.contains(latLng)) {
                            if (!fixedMarkers.containsKey(fixedCheck.getCoordinates())) {

                                Marker marker = null;
                                switch (fixedCheck.getType()) {
                                    case 1:
                                        marker = mMap.addMarker(new MarkerOptions()
                                                .position(latLng)
                                                .title(String.valueOf(fixedCheck.getSpeed()))
                                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon_redlight))
                                                .anchor(0.5f, 0.5f));
                                        break;
                                    case 2:
                                        marker = mMap.addMarker(new MarkerOptions()
                                                .position(latLng)
                                                .title(String.valueOf(fixedCheck.getSpeed()))
                                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon_flitspaal))
                                                .anchor(0.5f, 0.5f));
                                        break;
                                    case 3:
                                        marker = mMap.addMarker(new MarkerOptions()
                                                .position(latLng)
                                                .title(String.valueOf(fixedCheck.getSpeed()))
                                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon_flitspaal))
                                                .anchor(0.5f, 0.5f));
                                        break;
                                    case 4:
                                        marker = mMap.addMarker(new MarkerOptions()
                                                .position(latLng)
                                                .title(String.valueOf(fixedCheck.getSpeed()))
                                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon_risk))
                                                .anchor(0.5f, 0.5f));
                                        break;
                                    case 5:
                                        marker = mMap.addMarker(new MarkerOptions()
                                                .position(latLng)
                                                .title(String.valueOf(fixedCheck.getSpeed()))
                                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon_traject))
                                                .anchor(0.5f, 0.5f));
                                        break;
                                }
                                fixedMarkers.put(fixedCheck.getCoordinates(), marker);
                            }

                        } else {
                            // A start point that has left the region loses its marker, so the map
                            // holds start markers only for points in view.
                            if (fixedMarkers.containsKey(fixedCheck.getCoordinates())) {
                                fixedMarkers.get(fixedCheck.getCoordinates()).remove();
                                fixedMarkers.remove(fixedCheck.getCoordinates());
                            }
                        }
                    } else {
                        // Hiding removes both the start and the end marker, wherever they are.
                        if (fixedMarkers.containsKey(fixedCheck.getCoordinates())) {
                            fixedMarkers.get(fixedCheck.getCoordinates()).remove();
                            fixedMarkers.remove(fixedCheck.getCoordinates());
                        }
                        if (fixedCheck.getEndCoordinates() != null) {
                            if (fixedEndMarkers.containsKey(fixedCheck.getEndCoordinates())) {
                                fixedEndMarkers.get(fixedCheck.getEndCoordinates()).remove();
                                fixedEndMarkers.remove(fixedCheck.getEndCoordinates());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns a new list of the checks whose category preference is on. Types 1, 2, 6 and 7 go
     * with the radar, police, accident and roadwork preferences, each defaulting to true, and
     * every other type is dropped. A null input gives an empty list. For example, checks of types
     * 1, 3 and 6 with radar turned off give just the type 6 check.
     */
    public ArrayList<Check> filterChecks(ArrayList<Check> checks) {
        ArrayList<Check> filteredCheckList = new ArrayList<>();

        if (checks != null) {
            for (Check check : checks) {
                switch (check.getType()) {
                    case 1:
                        if (mSharedPreferences.getBoolean(getString(R.string.pref_show_radar), true)) {
                            filteredCheckList.add(check);
                        }
                        break;
                    case 2:
                        if (mSharedPreferences.getBoolean(getString(R.string.pref_show_police), true)) {
                            filteredCheckList.add(check);
                        }
                        break;
                    case 6:
                        if (mSharedPreferences.getBoolean(getString(R.string.pref_show_accident), true)) {
                            filteredCheckList.add(check);
                        }
                        break;
                    case 7:
                        if (mSharedPreferences.getBoolean(getString(R.string.pref_show_roadwork), true)) {
                            filteredCheckList.add(check);
                        }
                        break;
                }
            }
        }
        return filteredCheckList;
    }

    /**
     * Adds a marker for each check inside the visible region that has none and removes the markers
     * of checks outside it; these first passes run only while mMap and checkList are set. It then
     * removes the markers of checks from the previous call that are no longer in checkList, and
     * remembers checkList for the next call.
     */
    public void setNewMarkers(List<Check> checkList) {
        if (mMap != null && checkList != null) {
            LatLngBounds bounds = mMap.getProjection().getVisibleRegion().latLngBounds;

            for (final Check check : checkList) {
                if (bounds.contains(new LatLng(check.getGeodata().getCoordinates().getLatitude(), check.getGeodata().getCoordinates().getLongitude()))) {
                    // A marker's colour is chosen only when it is created. An existing marker
                    // keeps its colour until it is removed, for example by scrolling it out of
                    // view.
                    if (!markers.containsKey(check.getId())) {
                        Date today = new Date(System.currentTimeMillis());
                        // Seconds until the check expires; decides the marker colour
                        int interval = (int) ((check.getExpiration().getTime() - today.getTime()) / 1000);
                        LatLng latLng = new LatLng(check.getGeodata().getCoordinates().getLatitude(), check.getGeodata().getCoordinates().getLongitude());

                        final Marker marker;
                        // With the defaults sure 3600 and maybe 1200: a check expiring in 900 s is
                        // green, 1800 s yellow and 5000 s red. An expired check has a negative
                        // interval and is green. Exactly 1200 is yellow and exactly 3600 red.
                        if (interval < maybe) {
                            switch (check.getType()) {
                                case 1:
                                    marker = mMap.addMarker(new MarkerOptions()
                                            .position(latLng)
                                            .title(check.getGeodata().getCity())
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon_radar_green))
                                            .anchor(0.5f, 0.5f));
                                    break;
                                case 2:
                                    marker = mMap.addMarker(new MarkerOptions()
                                            .position(latLng)
                                            .title(check.getGeodata().getCity())
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon_polcon_green))
                                            .anchor(0.5f, 0.5f));
                                    break;
                                case 6:
                                    marker = mMap.addMarker(new MarkerOptions()
                                            .position(latLng)
                                            .title(check.getGeodata().getCity())
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon_ongeval_green))
                                            .anchor(0.5f, 0.5f));
                                    break;
                                case 7:
                                    marker = mMap.addMarker(new MarkerOptions()
                                            .position(latLng)
                                            .title(check.getGeodata().getCity())
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon_wegenwerken_green))
                                            .anchor(0.5f, 0.5f));
                                    break;
                                default:
                                    marker = null;
                            }
                        } else if (sure > interval && interval >= maybe) {
                            switch (check.getType()) {
                                case 1:
                                    marker = mMap.addMarker(new MarkerOptions()
                                            .position(latLng)
                                            .title(check.getGeodata().getCity())
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon_radar_yellow))
                                            .anchor(0.5f, 0.5f));
                                    break;
                                case 2:
                                    marker = mMap.addMarker(new MarkerOptions()
                                            .position(latLng)
                                            .title(check.getGeodata().getCity())
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon_polcon_yellow))
                                            .anchor(0.5f, 0.5f));
                                    break;
                                case 6:
                                    marker = mMap.addMarker(new MarkerOptions()
                                            .position(latLng)
                                            .title(check.getGeodata().getCity())
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon_ongeval_yellow))
                                            .anchor(0.5f, 0.5f));
                                    break;
                                case 7:
                                    marker = mMap.addMarker(new MarkerOptions()
                                            .position(latLng)
                                            .title(check.getGeodata().getCity())
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon_wegenwerken_yellow))
                                            .anchor(0.5f, 0.5f));
                                    break;
                                default:
                                    marker = null;
                            }
                        } else if (interval >= sure) {
                            switch (check.getType()) {
                                case 1:
                                    marker = mMap.addMarker(new MarkerOptions()
                                            .position(latLng)
                                            .title(check.getGeodata().getCity())
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon_radar_red))
                                            .anchor(0.5f, 0.5f));
                                    break;
                                case 2:
                                    marker = mMap.addMarker(new MarkerOptions()
                                            .position(latLng)
                                            .title(check.getGeodata().getCity())
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon_polcon_red))
                                            .anchor(0.5f, 0.5f));
                                    break;
                                case 6:
                                    marker = mMap.addMarker(new MarkerOptions()
                                            .position(latLng)
                                            .title(check.getGeodata().getCity())
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon_ongeval_red))
                                            .anchor(0.5f, 0.5f));
                                    break;
                                case 7:
                                    marker = mMap.addMarker(new MarkerOptions()
                                            .position(latLng)
                                            .title(check.getGeodata().getCity())
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon_wegenwerken_red))
                                            .anchor(0.5f, 0.5f));
                                    break;
                                default:
                                    marker = null;
                            }
                        } else {
                            marker = null;
                        }
                        // Recorded for the info-window lookup with the id narrowed to int; the
                        // same marker is stored under the long id in markers.
                        final MarkerInfo mi = new MarkerInfo(marker, (int) check.getId());
                        markerList.add(mi);
                        markers.put(check.getId(), marker);
                    }
                } else {
                    // Checks outside the region lose their markers, so only checks in view are
                    // drawn.
                    if (markers.containsKey(check.getId())) {
                        markers.get(check.getId()).remove();
                        markers.remove(check.getId());
                    }
                }
            }
        }
        // Removes checks that were drawn before but are missing now, such as the radar checks
        // after radar is turned off; contains compares with Check.equals.
        for (Check checkToRemove : oldCheckList) {
            if (!checkList.contains(checkToRemove)) {
                if (markers.containsKey(checkToRemove.getId())) {
                    markers.get(checkToRemove.getId()).remove();
                    markers.remove(checkToRemove.getId());
                }
            }
        }
        // Copied element by element, so later changes to the caller's list do not change the
        // snapshot.
        oldCheckList.clear();
        for (Check cloneCheck : checkList) {
            oldCheckList.add(cloneCheck);
        }
    }

    /**
     * Nothing happens until checks have loaded. Each category button flips its preference, which
     * defaults to true, so the first tap turns a category off. The button backgrounds and the
     * check markers are then redrawn from the stored checks.
     */
    @Override
    public void onClick(View v) {
        if (checks != null) {
            switch (v.getId()) {
                case R.id.button_radar:
                    boolean showRadar = mSharedPreferences.getBoolean(getString(R.string.pref_show_radar), true);
                    // apply writes to disk in the background but changes the in-memory value at
                    // once, so filterChecks below already sees the new setting.
                    mSharedPreferences.edit().putBoolean(getString(R.string.pref_show_radar), !showRadar).apply();
                    break;
                case R.id.button_police:
                    boolean showPolice = mSharedPreferences.getBoolean(getString(R.string.pref_show_police), true);
                    mSharedPreferences.edit().putBoolean(getString(R.string.pref_show_police), !showPolice).apply();
                    break;
                case R.id.button_incident:
                    boolean showincident = mSharedPreferences.getBoolean(getString(R.string.pref_show_accident), true);
                    mSharedPreferences.edit().putBoolean(getString(R.string.pref_show_accident), !showincident).apply();
                    break;
                case R.id.button_roadwork:
                    boolean showRoadWork = mSharedPreferences.getBoolean(getString(R.string.pref_show_roadwork), true);
                    mSharedPreferences.edit().putBoolean(getString(R.string.pref_show_roadwork), !showRoadWork).apply();
                    break;
                case R.id.button_jamm:
                    boolean showJam = mSharedPreferences.getBoolean(getString(R.string.pref_show_jam), true);
                    mSharedPreferences.edit().putBoolean(getString(R.string.pref_show_jam), !showJam).apply();
                    // The jam button drives the traffic layer rather than any check markers. A map
                    // that is not ready yet takes the preference in onMapReady.
                    if (mMap != null) mMap.setTrafficEnabled(!showJam);
                    break;
            }
            initFilterButtons();
            ArrayList<Check> filteredCheckList = filterChecks(checks);
            setNewMarkers(filteredCheckList);
        }
    }

    /**
     * The client is built but not connected; onStart connects it, onStop disconnects it, and its
     * callbacks come back to this fragment.
     */
    private void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        createLocationRequest();
    }

    /**
     * Only a priority is set on this request; no update interval is set here.
     */
    private void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
    }

    @Override public void onConnected(Bundle bundle) {
        // The last known location can be null, for example when the device has no recent fix.
        location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (location == null) {
            // Fallback position when no last known location is available; it only places the
            // camera, and the checks wait for a fix.
            location = new Location("");
            location.setLatitude(50.999043);
            location.setLongitude(3.611046);
        } else {
            // Only a real location goes through setLocation, so only a real location can start a
            // fetch or stop updates.
            setLocation(location);
        }

        // Updates are requested unless a fix that setLocation just handled was accurate enough to
        // stop them.
        if (isRequestingLocationUpdates) {
            startLocationUpdates();
        }
    }

    /**
     * Suspension and failure are not handled; the next onStart calls connect again.
     */
    @Override
    public void onConnectionSuspended(int cause) {}

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {}

    private void startLocationUpdates() {
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
    }

    private void stopLocationUpdates() {
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
    }

    /**
     * Every update is handled the same way as the first fix.
     */
    @Override public void onLocationChanged(Location location) {
        setLocation(location);
    }

    /**
     * Stores the fix, stops updates for good once the fix is accurate enough, fetches checks if
     * none have loaded yet, and moves the camera to the fix.
     */
    private void setLocation(Location location) {
        this.location = location;
        // getAccuracy is in metres. A 150 m fix stops updates and clears the flag, so onResume
        // will not restart them; a 2500 m fix keeps them running.
        if (location.getAccuracy() < 2000) {
            isRequestingLocationUpdates = false;
            stopLocationUpdates();
        }

        // Checks are fetched only until a list has loaded, not on every fix; each fix before that
        // point starts another request.
        if (checks == null) {
            getChecks(location);
        }

        // Each fix moves the camera to that point at zoom level 8, which fires the camera listener
        // and redraws the markers.
        if (mMap != null) {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 8));
        }
    }
}
