/*
 * Shows a pull-to-refresh list of standard travel times for the country found from the device's
 * location. getTravelTimes starts the spinner, then either asks TrafficManager at once when
 * countryCode is known or first resolves the code with CountryCodeTask. The result comes back as
 * an Otto event, which this fragment only receives while registered on the bus between onStart and
 * onStop. A loaded list, a backend or network error, and a country that cannot be found all end in
 * showList, which stops the spinner and shows the empty view when the adapter has no rows.
 */
package com.obtevio.roadsmart.fragments;

import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtevio.roadsmart.BusProvider;
import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.activities.StandardRouteDetailActivity;
import com.obtevio.roadsmart.adapter.TravelTimesAdapter;
import com.obtevio.roadsmart.events.OnNetworkErrorEvent;
import com.obtevio.roadsmart.events.OnRoadSmartErrorEvent;
import com.obtevio.roadsmart.events.OnStandardTravelTimesLoadedEvent;
import com.obtevio.roadsmart.helper.GeocodeHelper;
import com.obtevio.roadsmart.helper.LocationTracker;
import com.obtevio.roadsmart.manager.TrafficManager;
import com.obtevio.roadsmart.model.TravelTime;
import com.obtevio.roadsmart.widget.decorators.SpacesItemDecoration;
import com.google.android.gms.maps.model.LatLng;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

/**
 * The standard travel times of the country the user is in. A row opens the route on the map.
 */
public class StandardTravelTimeFrag extends BaseFragment implements TravelTimesAdapter.OnTravelTimeClickedListener {

    private TravelTimesAdapter mTravelTimesAdapter;
    private SwipeRefreshLayout swipeContainer;
    private View emptyView;

    /**
     * Null until the country of the user's location is known.
     */
    private String countryCode;

    public static StandardTravelTimeFrag newInstance() {
        return new StandardTravelTimeFrag();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_standard_travel_times, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_travel_times);
        swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);
        emptyView = view.findViewById(R.id.empty_list);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new SpacesItemDecoration(10));
        // Starts empty; rows arrive through updateTravelTimes when the loaded event comes.
        mTravelTimesAdapter = new TravelTimesAdapter(new ArrayList<TravelTime>(), this);
        recyclerView.setAdapter(mTravelTimesAdapter);

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getTravelTimes();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        BusProvider.getInstance().register(this);
        // The adapter is created in onViewCreated, which runs before onStart. The list loads only
        // while it has no rows, so coming back to the screen keeps the rows it has; a swipe
        // reloads them.
        if (mTravelTimesAdapter.getItemCount() == 0) {
            getTravelTimes();
        }
    }

    @Override
    public void onStop() {
        // Events posted while the fragment is stopped do not reach it; if the adapter is still
        // empty, the next onStart asks again.
        BusProvider.getInstance().unregister(this);
        super.onStop();
    }

    private void getTravelTimes() {
        setRefreshing(true);
        // Once a code is stored, refreshes skip the location lookup and the geocoding.
        if (countryCode != null) {
            TrafficManager.getInstance().getStandardTravelTimes(countryCode);
        } else {
            // The task copes with a null location by returning no code, which ends in showList.
            new CountryCodeTask().execute(new LocationTracker(getActivity()).getLocation());
        }
    }

    @Subscribe
    public void onStandardTravelTimesLoaded(OnStandardTravelTimesLoadedEvent event) {
        // Hands the received list to the adapter; showList then chooses between the list and the
        // empty view by the adapter's new count.
        mTravelTimesAdapter.updateTravelTimes(event.travelTimeList.getTravelTimes());
        showList();
    }

    /**
     * Errors leave the current rows as they are and only stop the spinner; when there are no rows
     * the empty view shows.
     */
    @Subscribe
    public void onRoadSmartError(OnRoadSmartErrorEvent event) {
        showList();
    }

    @Subscribe
    public void onNetworkError(OnNetworkErrorEvent event) {
        showList();
    }

    @Override
    public void onTravelTimeClicked(TravelTime travelTime) {
        Intent intent = new Intent(getActivity(), StandardRouteDetailActivity.class);
        // putExtra accepts the TravelTime only because it is Serializable or Parcelable, and the
        // detail screen reads it back under the same key.
        intent.putExtra(StandardRouteDetailActivity.EXTRA_TRAVEL_TIME, travelTime);
        startActivity(intent);
    }

    private void showList() {
        setRefreshing(false);
        emptyView.setVisibility(mTravelTimesAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private void setRefreshing(final boolean refreshing) {
        // Posted, so the spinner also shows when this runs before the layout is measured.
        swipeContainer.post(new Runnable() {
            @Override
            public void run() {
                swipeContainer.setRefreshing(refreshing);
            }
        });
    }

    /**
     * Looks up the country of the location off the main thread, since the geocoder asks a web
     * service, then asks for that country's travel times.
     */
    private class CountryCodeTask extends AsyncTask<Location, Void, String> {

        @Override
        protected String doInBackground(Location... locations) {
            // Only the first location is read; execute is always given exactly one.
            Location location = locations[0];
            if (location == null) {
                return null;
            }
            return GeocodeHelper.geocodeCountryCode(new LatLng(location.getLatitude(), location.getLongitude()));
        }

        @Override
        protected void onPostExecute(String code) {
            // The lookup can finish after the fragment has left its activity. Returning here keeps
            // it from touching views or asking for the data of a screen that is no longer shown.
            if (!isAdded()) {
                return;
            }
            // A null code is stored as well, so the next refresh tries the location lookup again.
            countryCode = code;
            if (countryCode != null) {
                TrafficManager.getInstance().getStandardTravelTimes(countryCode);
            } else {
                showList();
            }
        }
    }
}
