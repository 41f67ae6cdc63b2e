/*
 * Lists traffic jams for the device's country, nearest first, with a bar showing how many of the
 * country's recorded jams are current. onCreate fixes the location and its geocoded country code
 * once. onStart registers on the event bus and asks TrafficManager for whatever is not loaded yet,
 * and a swipe asks for both again. Results come back only through the two @Subscribe methods,
 * which run while the fragment is registered between onStart and onStop. When advertising is
 * enabled, a banner is loaded and an interstitial is shown at most once.
 */
package com.obtevio.roadsmart.fragments;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obtevio.roadsmart.BusProvider;
import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.activities.DetailJamActivity;
import com.obtevio.roadsmart.adapter.JamListAdapter;
import com.obtevio.roadsmart.events.OnTrafficJamsLoadedEvent;
import com.obtevio.roadsmart.events.OnTrafficSummaryLoadedEvent;
import com.obtevio.roadsmart.helper.DistanceCalc;
import com.obtevio.roadsmart.helper.GeocodeHelper;
import com.obtevio.roadsmart.helper.LocationTracker;
import com.obtevio.roadsmart.manager.TrafficManager;
import com.obtevio.roadsmart.model.Jams;
import com.obtevio.roadsmart.model.Summary;
import com.obtevio.roadsmart.model.TrafficJam;
import com.obtevio.roadsmart.settings.UserPreferences;
import com.obtevio.roadsmart.widget.decorators.SpacesItemDecoration;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.maps.model.LatLng;
import com.squareup.otto.Subscribe;

import icepick.State;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class JamFragment extends BaseFragment {

    private static final String AD_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    private JamListAdapter mJamsListAdapter;
    private SwipeRefreshLayout swipeContainer;

    @State
    Summary trafficSummary;
    @State
    ArrayList<TrafficJam> trafficJamsList;
    @State
    boolean interstitialShown;

    private SeekBar seekBar;
    private String countryCode;
    /**
     * Read once in onCreate and not refreshed by a swipe; it is both the origin for sorting and
     * the source of countryCode.
     */
    private Location location;
    private InterstitialAd interstitial;

    private TextView noTrafficJamsTextView;

    private RecyclerView jamsRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocationTracker locationTracker = new LocationTracker(getActivity());
        location = locationTracker.getLocation();
        countryCode = getCountryCode(location);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot true, inflate returns the wrapper itself, so the fragment's root view
        // is this FrameLayout holding the layout.
        FrameLayout wrapper = new FrameLayout(container.getContext());
        return inflater.inflate(R.layout.fragment_jam, wrapper, true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        jamsRecyclerView = (RecyclerView) getView().findViewById(R.id.rv_jam);
        seekBar = (SeekBar) view.findViewById(R.id.seekbar);
        swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);
        noTrafficJamsTextView = (TextView) view.findViewById(R.id.no_traffic_jams);

        // The bar only displays the summary ratio; it takes no user input.
        seekBar.setEnabled(false);

        initRecyclerView();
        initSwipeContainer();
        initAdapter();

        // initAds must run before setAdListener because it creates interstitial, and both need the
        // created view, so this cannot move to onCreate.
        if (UserPreferences.isAdvertisementEnabled()) {
            initAds();
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    interstitial.show();
                    // Shown once: a recreated view does not request it again.
                    interstitialShown = true;
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered before the requests below so that their result events reach the @Subscribe
        // methods.
        BusProvider.getInstance().register(this);
        getActivity().setTitle(R.string.jams);

        // Only data that is still missing is requested; a summary restored from saved state is not
        // fetched again.
        if (trafficSummary == null) {
            getTrafficSummary();
        }

        if (trafficJamsList == null || trafficJamsList.size() == 0) {
            getJams();
        }
    }

    @Override
    public void onStop() {
        BusProvider.getInstance().unregister(this);
        super.onStop();
    }

    public void initAds() {

        interstitial = new InterstitialAd(getActivity().getApplicationContext());
        interstitial.setAdUnitId(AD_UNIT_ID);

        AdView adView = new AdView(getActivity());
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        // Needs the created view, since the banner goes into the R.id.banner layout.
        LinearLayout layout = (LinearLayout) getView().findViewById(R.id.banner);
        layout.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The interstitial is requested only while interstitialShown is false. The flag is kept
        // across recreation through saved state.
        if (!interstitialShown) {
            interstitial.loadAd(adRequest);
        }
    }

    private void initRecyclerView() {
        jamsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        jamsRecyclerView.addItemDecoration(new SpacesItemDecoration(10));
    }

    private void initAdapter() {
        // Replaces trafficJamsList with a new empty list, which is the list handed to the adapter.
        trafficJamsList = new ArrayList<>();
        mJamsListAdapter = new JamListAdapter(trafficJamsList, new JamListAdapter.OnJamClickedListener() {
            @Override
            public void onJamClicked(TrafficJam trafficJam) {
                openJamDetailActivity(trafficJam);
            }
        });
        jamsRecyclerView.setAdapter(mJamsListAdapter);
    }

    private void openJamDetailActivity(TrafficJam trafficJam) {
        Intent intent = new Intent(getActivity(), DetailJamActivity.class);
        intent.putExtra("trafficjam", trafficJam);
        startActivity(intent);
    }

    private void initSwipeContainer() {
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getJams();
                getTrafficSummary();
            }
        });
    }

    private String getCountryCode(Location location) {
        // A null location gives a null country code, and getTrafficSummary and getJams then send
        // nothing.
        return (location != null)
                ? GeocodeHelper.geocodeCountryCode(new LatLng(location.getLatitude(), location.getLongitude())) : null;
    }

    public void getTrafficSummary() {
        if (countryCode != null) {
            showLoading();
            TrafficManager.getInstance().getTrafficSummary(countryCode);
        }
    }

    @Subscribe
    public void onTrafficSummaryLoaded(OnTrafficSummaryLoadedEvent event) {
        // This handler does not stop the refresh indicator; only onTrafficJamsLoaded calls
        // stopLoading.
        trafficSummary = event.summary;

        // A country without any jams on record has a total of 0 ever, and its bar stays empty.
        if (trafficSummary != null && trafficSummary.getSummary().getTotalTrafficJamEver() != 0) {
            // Integer percentage of current over all-time jams, multiplied before dividing so it
            // is not truncated to 0: 7 current of 40 ever gives 700 / 40 = 17.
            seekBar.setProgress(trafficSummary.getSummary().getTotalTrafficJam() * 100 / trafficSummary.getSummary().getTotalTrafficJamEver());
        }
    }

    public void getJams() {
        if (countryCode != null) {
            showLoading();
            TrafficManager.getInstance().getTrafficJams(countryCode);
        }
    }

    @Subscribe
    public void onTrafficJamsLoaded(OnTrafficJamsLoadedEvent event) {
        Jams trafficJams = event.jams;

        ArrayList<TrafficJam> updatedTrafficJamsList = new ArrayList<>();

        // Copies the loaded jams into a new list, which is sorted and only then handed to the
        // adapter.
        for (TrafficJam trafficJam : trafficJams.getJams()) {
            updatedTrafficJamsList.add(trafficJam);
        }

        // location is non-null for responses to this fragment's own requests, since those are sent
        // only when countryCode is set, and that requires a location.
        sortOnDistanceFromLocation(location, updatedTrafficJamsList);

        mJamsListAdapter.updateJams(updatedTrafficJamsList);
        // The empty view is decided from the adapter's count after the update, and then the
        // spinner is stopped.
        checkIfShowEmptyView();
        stopLoading();
    }

    private void sortOnDistanceFromLocation(Location location, ArrayList<TrafficJam> updatedTrafficJamsList) {
        // The origin is read once; the comparator captures these two doubles.
        final double latitude = location.getLatitude();
        final double longitude = location.getLongitude();

        Collections.sort(updatedTrafficJamsList, new Comparator<TrafficJam>() {
            @Override
            public int compare(TrafficJam lhs, TrafficJam rhs) {
                // Distances are recomputed on every comparison, not cached per jam.
                Double rhsDistance = DistanceCalc.calc(
                        latitude,
                        longitude,
                        rhs.getStartCoordinates().getCoordinates().getLatitude(),
                        rhs.getStartCoordinates().getCoordinates().getLongitude()
                );

                Double lhsDistance = DistanceCalc.calc(
                        latitude,
                        longitude,
                        lhs.getStartCoordinates().getCoordinates().getLatitude(),
                        lhs.getStartCoordinates().getCoordinates().getLongitude()
                );

                // Ascending order, nearest first: jams 3.0 and 1.5 away compare as 3.0 > 1.5, so
                // the 1.5 jam sorts ahead.
                return lhsDistance.compareTo(rhsDistance);
            }
        });
    }

    private void checkIfShowEmptyView() {
        // While the list is empty the swipe container is hidden, so only the text view shows and
        // no pull-to-refresh is on screen.
        if (mJamsListAdapter.getItemCount() == 0) {
            noTrafficJamsTextView.setVisibility(View.VISIBLE);
            swipeContainer.setVisibility(View.GONE);
        } else {
            noTrafficJamsTextView.setVisibility(View.GONE);
            swipeContainer.setVisibility(View.VISIBLE);
        }
    }

    private void stopLoading() {
        swipeContainer.setRefreshing(false);
    }

    private void showLoading() {
        // Posted to the view's message queue, so the indicator is switched on in a later UI-thread
        // step rather than inside the current call.
        swipeContainer.post(new Runnable() {
            @Override
            public void run() {
                swipeContainer.setRefreshing(true);
            }
        });
    }


}
