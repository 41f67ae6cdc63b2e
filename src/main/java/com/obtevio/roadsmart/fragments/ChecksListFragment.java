/*
 * Shows a list of checks near the device's position and lets the user sort them, filter them by
 * category and open one. A location client is built in onCreate, connected in onStart and
 * disconnected in onStop; its positions feed getChecks, which asks ChecksManager for checks within
 * the preferred radius. Results come back as an OnChecksLoadedEvent on the bus to
 * onChecksRetrieved, which stores them in the state-saved checks field and hands them to the
 * adapter. The category toggles are written to shared preferences, each followed by updateList on
 * the adapter, while the sort order lives in sortType and is passed to the adapter on each change.
 */
package com.obtevio.roadsmart.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.obtevio.roadsmart.adapter.CheckListAdapter;
import com.obtevio.roadsmart.callmodels.RetrieveCheck;
import com.obtevio.roadsmart.constants.CheckSortEnum;
import com.obtevio.roadsmart.events.OnChecksLoadedEvent;
import com.obtevio.roadsmart.manager.ChecksManager;
import com.obtevio.roadsmart.model.Check;
import com.obtevio.roadsmart.model.Coordinates;
import com.obtevio.roadsmart.settings.UserPreferences;
import com.obtevio.roadsmart.widget.decorators.SpacesItemDecoration;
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
import com.squareup.otto.Subscribe;

import icepick.State;

import java.util.ArrayList;

public class ChecksListFragment extends BaseFragment implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener,
        CheckListAdapter.OnCheckClickedListener {

    @InjectView(R.id.button_time_distance)
    ImageButton imageButtonTimeDist;

    @InjectView(R.id.filter_overlay)
    FrameLayout filterOverlay;

    @InjectView(R.id.container)
    ViewGroup container;

    @InjectView(R.id.empty_list)
    View emptyView;

    @InjectView(R.id.button_radar)
    ImageButton buttonRadar;

    @InjectView(R.id.button_police)
    ImageButton buttonPolice;

    @InjectView(R.id.button_incident)
    ImageButton buttonIncident;

    @InjectView(R.id.button_roadwork)
    ImageButton buttonRoadwork;

    @InjectView(R.id.rv_checks)
    RecyclerView checksRecyclerView;

    @InjectView(R.id.swipe_container)
    SwipeRefreshLayout swipeContainer;

    /**
     * Kept across recreation by the state saver; null means no list has arrived yet, and that is
     * the only case in which onResume and setLocation request one.
     */
    @State
    ArrayList<Check> checks;

    /**
     * Also saved with the state; the adapter and the sort button image both start from it.
     */
    @State
    CheckSortEnum sortType = CheckSortEnum.DISTANCE;

    private SharedPreferences mSharedPreferences;

    private CheckListAdapter mChecksAdapter;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    /**
     * Starts true so the first connection asks for updates; setLocation clears it after a fix
     * within 2 km and nothing sets it back, so later resumes of this instance do not restart
     * updates.
     */
    private boolean mIsRequestingLocationUpdates = true;
    /**
     * Stays null until onConnected runs, so a getChecks call before that only turns the loading
     * indicator off.
     */
    private Location mLocation;
    /**
     * onResume always resets this to hidden.
     */
    private boolean mIsFilterOverViewEnabled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The client must exist before onStart connects it.
        buildGoogleApiClient();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_checks, container, false);
        // Fills the @InjectView fields; every method below that touches those views relies on this
        // having run for the current view.
        ButterKnife.inject(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the view fields are null, which is why setChecks and showLoading test them.
        ButterKnife.reset(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before setChecks below and before any filter or sort tap, since
        // all of them call mChecksAdapter.
        initListView();
        // The sort button shows the adapter's order, a restored one too.
        imageButtonTimeDist.setImageResource(sortType == CheckSortEnum.TIME ? R.drawable.toggle_time : R.drawable.toggle_distance);
        initFilterButtons();

        initAds();

        // A restored list is shown at once instead of waiting for a location, and this also sets
        // the empty view's visibility.
        if (checks != null) {
            setChecks(checks);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limits onChecksRetrieved to the started
        // period.
        BusProvider.getInstance().register(this);
        mGoogleApiClient.connect();
    }

    @Override
    public void onResume() {
        super.onResume();

        getActivity().setTitle(R.string.title_list);

        // Within {@code onPause()}, we pause location updates, but leave the
        // connection to GoogleApiClient intact.  Here, we resume receiving
        // location updates if the user has requested them.
        if (mGoogleApiClient.isConnected() && mIsRequestingLocationUpdates) {
            startLocationUpdates();
        }

        // Hides the filter overlay each time the fragment comes back to the foreground.
        setFilterOverViewEnabled(false);

        // If mLocation is still null here, getChecks only switches the indicator off and the first
        // load waits for setLocation.
        if (checks == null) {
            getChecks(mLocation);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stop location updates to save battery, but don't disconnect the GoogleApiClient object.
        if (mGoogleApiClient.isConnected()) {
            stopLocationUpdates();
        }
    }

    @Override
    public void onStop() {
        BusProvider.getInstance().unregister(this);
        mGoogleApiClient.disconnect();
        super.onStop();
    }

    private void initListView() {
        // checks is null here unless state was restored; the adapter gets it as it is and receives
        // the real list later through setChecks.
        mChecksAdapter = new CheckListAdapter(checks, sortType, this);

        checksRecyclerView.setAdapter(mChecksAdapter);
        checksRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // initListView runs for each new view with a new RecyclerView, so this spacing decoration
        // is added once per list.
        checksRecyclerView.addItemDecoration(new SpacesItemDecoration(10));

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Unlike onResume, a pull to refresh reloads with the current position even when
                // checks are already present.
                getChecks(mLocation);
            }
        });
    }

    @Override
    public void onCheckClicked(Check check, View transitionView) {

        Intent intent = new Intent(getContext(), DetailActivity.class);
        // The id is put as an int extra, so it has to be read back with the int getter.
        intent.putExtra("EXTRA_CHECK_ID", (int) check.getId());
        intent.putExtra("EXTRA_CHECK_TYPE", check.getType());
        intent.putExtra("EXTRA_CHECK_EXPIRATION_DATE", check.getExpiration());

        ActivityOptionsCompat options = ActivityOptionsCompat.
                makeSceneTransitionAnimation(getActivity(), transitionView, getString(R.string.transition_check_type, check.getId()));

        getContext().startActivity(intent, options.toBundle());
    }

    // Requests the checks around the given location from the server
    private void getChecks(Location location) {

        // Without a location nothing is requested and the loading indicator is turned off.
        if (location == null) {
            showLoading(false);
        } else {

            showLoading(true);

            // The radius preference is multiplied by 1000 before being turned into text, so a
            // value of 5 gives 5000.
            String radius = String.valueOf(UserPreferences.getFetchingReportsRadiusKm() * 1000);

            Coordinates midlocation = new Coordinates(location.getLatitude(), location.getLongitude());

            if (midlocation != null) {

                // If no user identifier is stored, a fixed default text is sent instead.
                String userGuid = mSharedPreferences.getString("userguid", "no userguid");

                RetrieveCheck retrieveCheck = new RetrieveCheck(userGuid, midlocation, radius);

                // Nothing is read back from this call; the checks reach the fragment through
                // onChecksRetrieved.
                ChecksManager.getInstance().retrieveChecks(retrieveCheck);
            }
        }
    }

    @Subscribe
    public void onChecksRetrieved(OnChecksLoadedEvent event) {
        // The indicator goes off even when the event carries no checks, and then the current list
        // stays as it is.
        showLoading(false);
        if (event.checks != null) {
            // The cast needs getChecks to return an ArrayList; any other List type throws
            // ClassCastException here.
            ArrayList<Check> checkArrayList = (ArrayList<Check>) event.checks.getChecks();
            setChecks(checkArrayList);
        }
    }

    private void setChecks(ArrayList<Check> checkList) {
        // Storing the list first means it is saved with the state and that later onResume and
        // setLocation calls skip reloading.
        checks = checkList;
        mChecksAdapter.setChecks(checks);

        // Guards against a call after the view fields have been cleared in onDestroyView.
        if (emptyView != null && swipeContainer != null) {
            // The count is read from the adapter after it took the list; with zero items the empty
            // view replaces the list.
            if (mChecksAdapter.getItemCount() > 0) {
                emptyView.setVisibility(View.GONE);
                swipeContainer.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                swipeContainer.setVisibility(View.GONE);
            }
        }
    }

    private void showLoading(final boolean isLoading) {
        if (swipeContainer != null) {
            // setRefreshing is posted to the view's queue so it runs on the UI thread after the
            // work already queued there.
            swipeContainer.post(new Runnable() {
                @Override
                public void run() {
                    swipeContainer.setRefreshing(isLoading);
                }
            });
        }
    }

    // Advertisements
    private static final String AD_APP_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
    private static final String AD_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    private static final String AD = "ad";

    private void initAds() {
        // When the preference is off no ads are created and the banner container stays empty.
        if (UserPreferences.isAdvertisementEnabled()) {
            final AdView adView = new AdView(getActivity());
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(AD_APP_UNIT_ID);

            final InterstitialAd interstitial = new InterstitialAd(getActivity().getApplicationContext());
            interstitial.setAdUnitId(AD_UNIT_ID);

            // The smart banner is added into the banner container of the fragment's layout.
            LinearLayout layout = (LinearLayout) getView().findViewById(R.id.banner);

            layout.addView(adView);

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            // Only load the interstitial ad when the "ad" preference is not set
            if (!mSharedPreferences.getBoolean(AD, false)) {
                interstitial.loadAd(adRequest);
            }

            // The interstitial is shown as soon as it has loaded, which happens only when it was
            // requested above.
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    interstitial.show();
                }
            });
        }
    }

    @OnClick(R.id.menu_new_report)
    void onNewReportClicked() {
        Intent intent = new Intent(getActivity(), CheckTypeActivity.class);
        startActivity(intent);
    }

    // Filter
    private void initFilterButtons() {
        // Each category defaults to shown when nothing is stored; the setters write that value
        // back and set the button background.
        setRadarEnabled(mSharedPreferences.getBoolean(getString(R.string.pref_show_radar), true));
        setPoliceEnabled(mSharedPreferences.getBoolean(getString(R.string.pref_show_police), true));
        setRoadworkEnabled(mSharedPreferences.getBoolean(getString(R.string.pref_show_roadwork), true));
        setAccidentsEnabled(mSharedPreferences.getBoolean(getString(R.string.pref_show_accident), true));
    }

    @OnClick(R.id.button_incident)
    public void onAccidentButtonClicked() {
        // Toggles from the stored value rather than from the button, then calls updateList on the
        // adapter.
        setAccidentsEnabled(!mSharedPreferences.getBoolean(getString(R.string.pref_show_accident), true));
        mChecksAdapter.updateList();
    }

    @OnClick(R.id.button_police)
    public void onPoliceButtonClicked() {
        setPoliceEnabled(!mSharedPreferences.getBoolean(getString(R.string.pref_show_police), true));
        mChecksAdapter.updateList();
    }

    @OnClick(R.id.button_radar)
    public void onRadarButtonClicked() {
        setRadarEnabled(!mSharedPreferences.getBoolean(getString(R.string.pref_show_radar), true));
        mChecksAdapter.updateList();
    }

    @OnClick(R.id.button_roadwork)
    public void onRoadworkButtonClicked() {
        setRoadworkEnabled(!mSharedPreferences.getBoolean(getString(R.string.pref_show_roadwork), true));
        mChecksAdapter.updateList();
    }

    private void setRadarEnabled(boolean isEnabled) {
        // apply() writes to disk in the background but updates the in-memory value at once, so the
        // next read in a tap handler already sees it.
        mSharedPreferences.edit()
                .putBoolean(getString(R.string.pref_show_radar), isEnabled).apply();

        if (isEnabled) {
            buttonRadar.setBackgroundResource(R.drawable.new_check_radar_selected);
        } else {
            buttonRadar.setBackgroundResource(R.drawable.new_check_radar);
        }
    }

    private void setPoliceEnabled(boolean isEnabled) {
        mSharedPreferences.edit()
                .putBoolean(getString(R.string.pref_show_police), isEnabled).apply();

        if (isEnabled) {
            buttonPolice.setBackgroundResource(R.drawable.new_check_polcon_selected);
        } else {
            buttonPolice.setBackgroundResource(R.drawable.new_check_polcon);
        }
    }

    private void setRoadworkEnabled(boolean isEnabled) {
        mSharedPreferences.edit()
                .putBoolean(getString(R.string.pref_show_roadwork), isEnabled).apply();

        if (isEnabled) {
            buttonRoadwork.setBackgroundResource(R.drawable.new_check_wegenwerken_selected);
        } else {
            buttonRoadwork.setBackgroundResource(R.drawable.new_check_wegenwerken);
        }
    }

    private void setAccidentsEnabled(boolean isEnabled) {
        mSharedPreferences.edit()
                .putBoolean(getString(R.string.pref_show_accident), isEnabled).apply();

        if (isEnabled) {
            buttonIncident.setBackgroundResource(R.drawable.new_check_ongeval_selected);
        } else {
            buttonIncident.setBackgroundResource(R.drawable.new_check_ongeval);
        }
    }

    @OnClick(R.id.button_filter)
    public void onFilterButtonClicked() {
        // Tapping the filter button toggles the overlay, while tapping the overlay itself always
        // closes it.
        setFilterOverViewEnabled(!mIsFilterOverViewEnabled);
    }

    @OnClick(R.id.filter_overlay)
    public void onFilterOverlayClicked() {
        setFilterOverViewEnabled(false);
    }

    private void setFilterOverViewEnabled(boolean isEnabled) {
        mIsFilterOverViewEnabled = isEnabled;

        if (isEnabled) {
            filterOverlay.setVisibility(View.VISIBLE);
        } else {
            filterOverlay.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.button_time_distance)
    public void onSortButtonClicked() {

        // Any value other than DISTANCE switches to DISTANCE, so repeated taps alternate between
        // DISTANCE and TIME.
        if (sortType == CheckSortEnum.DISTANCE) {
            setSortType(CheckSortEnum.TIME);
        } else {
            setSortType(CheckSortEnum.DISTANCE);
        }
        // The adapter is told after the field and the button image have changed.
        mChecksAdapter.updateSort(sortType);
    }

    private void setSortType(CheckSortEnum sortType) {
        this.sortType = sortType;
        // Only DISTANCE and TIME change the image and show a message; any other value just updates
        // the field.
        switch (sortType) {
            case DISTANCE: {
                imageButtonTimeDist.setImageResource(R.drawable.toggle_distance);
                // The Snackbar is anchored on container, so the views must be injected when this
                // runs.
                Snackbar.make(container, R.string.sorted_on_location, Snackbar.LENGTH_SHORT).show();
                break;
            }
            case TIME: {
                imageButtonTimeDist.setImageResource(R.drawable.toggle_time);
                Snackbar.make(container, R.string.sorted_on_last_added, Snackbar.LENGTH_SHORT).show();
                break;
            }

        }
    }

    // Location data
    private void buildGoogleApiClient() {

        // The fragment itself receives the connection callbacks and, through
        // requestLocationUpdates, the location updates.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        createLocationRequest();
    }

    private void createLocationRequest() {
        mLocationRequest = new LocationRequest();

        // Only the priority is set here; no update interval is given on the request.
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
    }

    @Override
    public void onConnected(Bundle bundle) {
        // getLastLocation may return null when no position is available, hence the fallback below.
        mLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

        // Use a dummy location in the absence of a (fixed) location.
        if (mLocation == null) {
            // The fallback is stored in mLocation but not passed to getChecks here, so it is only
            // used by a later onResume or pull to refresh.
            mLocation = new Location("");
            mLocation.setLatitude(50.999043);
            mLocation.setLongitude(3.611046);
        }

        // Start updates unless an accurate enough fix has already been received.
        if (mIsRequestingLocationUpdates) {
            startLocationUpdates();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    private void startLocationUpdates() {
        // Updates are delivered to this fragment's onLocationChanged.
        LocationServices.FusedLocationApi.requestLocationUpdates(
                mGoogleApiClient, mLocationRequest, this);
    }

    private void stopLocationUpdates() {
        // It is a good practice to remove location requests when the activity is in a paused or
        // stopped state. Doing so helps battery performance and is especially
        // recommended in applications that request frequent location updates.
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
    }

    @Override
    public void onLocationChanged(Location location) {
        setLocation(location);
    }

    private void setLocation(Location location) {
        // Every update replaces the position, even an inaccurate one; for example, accuracy of 150
        // m stops updates while 2500 m keeps them running.
        mLocation = location;

        // A fix accurate within 2 km is good enough.
        if (location.getAccuracy() < 2000.0f) {
            // Stop location updates to save battery, but don't disconnect the GoogleApiClient object.
            mIsRequestingLocationUpdates = false;
            stopLocationUpdates();
        }

        // Only the first list is loaded this way; once checks exist, later fixes only update
        // mLocation for refreshes.
        if (checks == null) {
            getChecks(location);
        }
    }
}
