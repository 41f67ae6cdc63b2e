/*
 * Shows car travel times for the user's saved routes, each stored as a "from_to" string in the
 * "Routes" string set of the default SharedPreferences. Every start or swipe reads that set,
 * geocodes both names into Places and sends one request per route through TrafficManager.
 * Responses arrive as bus events while the fragment is registered between onStart and onStop. A
 * refused route is deleted from preferences; any other response is keyed FN_TN, replaced or
 * appended in the in-memory list, and the whole list is rebound. The menu's add item opens route
 * entry unless the non-premium cap applies.
 */
package com.obtevio.roadsmart.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obtevio.roadsmart.BusProvider;
import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.activities.PersonalRouteDetailActivity;
import com.obtevio.roadsmart.activities.PersonalRoutesActivity;
import com.obtevio.roadsmart.adapter.PersonalRoutListAdapter;
import com.obtevio.roadsmart.app.OnActivityResultHandler;
import com.obtevio.roadsmart.app.UpgradeNowActivity;
import com.obtevio.roadsmart.events.OnPersonalTravelTimesLoadedEvent;
import com.obtevio.roadsmart.helper.GeocodeHelper;
import com.obtevio.roadsmart.manager.TrafficManager;
import com.obtevio.roadsmart.model.Coord;
import com.obtevio.roadsmart.model.MobirouteTraveltimeRequest;
import com.obtevio.roadsmart.model.MobirouteTraveltimeResponse;
import com.obtevio.roadsmart.model.Place;
import com.obtevio.roadsmart.settings.UserPreferences;
import com.obtevio.roadsmart.widget.decorators.SpacesItemDecoration;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class PersonalTravelTimeFrag extends BaseFragment {

    /**
     * Kept in memory for the fragment instance only, not in saved state; entries are unique by
     * their FN_TN id.
     */
    private List<MobirouteTraveltimeResponse> mobirouteTraveltimeResponses = new ArrayList<>();

    private MobirouteTraveltimeRequest mobirouteTraveltimeRequest;
    private SharedPreferences sharedPreferences;
    /**
     * from and to hold the last route built by initRouteRequest; each loop iteration overwrites
     * them.
     */
    private Place from;
    private Place to;
    /**
     * Bound by ButterKnife.inject in onCreateView and reset to null in onDestroyView.
     */
    @InjectView(R.id.rv_travel_times)
    RecyclerView travelTimesRecyclerView;
    @InjectView(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;
    @InjectView(R.id.empty_list)
    View emptyView;

    public static PersonalTravelTimeFrag newInstance() {
        PersonalTravelTimeFrag myFragment = new PersonalTravelTimeFrag();

        // The arguments Bundle is empty, and nothing in this fragment reads from it.
        Bundle args = new Bundle();
        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu would not be called and the add-route item would not
        // appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_travel_times, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set here, before onStart, which calls makeRoutesList and needs it.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());

        initRecyclerView();
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Requests every stored route again, as a start does.
                makeRoutesList();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered before any request is sent so that the responses reach
        // onPersonalTravelTimesLoaded.
        BusProvider.getInstance().register(this);
        // Every start requests all stored routes again. onPersonalTravelTimesLoaded puts a
        // response with an id already in the list in place of the one shown.
        makeRoutesList();
    }

    @Override
    public void onStop() {
        BusProvider.getInstance().unregister(this);
        super.onStop();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fragment_personal_route, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.route_plus:
                addRoute();
                break;
        }
        // The selection is always passed to super, even after the add item is handled.
        return super.onOptionsItemSelected(item);
    }

    private void addRoute() {
        Set<String> set = new HashSet<>();
        // The dialog shows only when exactly five routes are stored and the user is not premium;
        // premium users always reach route entry.
        if (sharedPreferences.getStringSet("Routes", set).size() == 5 && !UserPreferences.isPremium()) {
            showMaxRoutesDialog();
        } else {
            PersonalRoutesActivity.show(getActivity(), OnActivityResultHandler.REQUEST_ROUTE);
        }
    }

    private void showMaxRoutesDialog() {

        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.upgrade_routes)
                .setPositiveButton(R.string.upgrade_now, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        UpgradeNowActivity.show(getActivity(), OnActivityResultHandler.REQUEST_UPGRADE);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    // Cancel does nothing beyond the dialog's own dismissal.
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .show();
    }

    private void initRecyclerView() {
        travelTimesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        travelTimesRecyclerView.addItemDecoration(new SpacesItemDecoration(10));
    }

    public void makeRoutesList() {
        Set<String> set = new HashSet<>();
        List<String> routes = new ArrayList<>();
        // The set from preferences is copied into a list before use; an empty or absent set yields
        // no requests and leaves the shown list unchanged.
        for (String route : sharedPreferences.getStringSet("Routes", set)) {
            routes.add(route);
        }
        initRouteRequest(routes);
    }

    private void initRouteRequest(List<String> routes) {
        // Each request carries the device's language, the single mode "car", and fixed values for
        // the other arguments.
        String languageCode = Locale.getDefault().getLanguage();
        List<String> modes = new ArrayList<>();
        modes.add("car");

        for (String route : routes) {
            from = splitterGetterFrom(route);
            to = splitterGetterTo(route);

            if (from != null && to != null) {
                // One request is sent per stored route; responses are matched back to routes by
                // their FN_TN id, not by order.
                mobirouteTraveltimeRequest = new MobirouteTraveltimeRequest(languageCode, from, to, modes, "os", "rs", false, "origin");
                getTravelTime(mobirouteTraveltimeRequest);
            }
        }
    }

    /**
     * A route string needs at least one underscore, or index 1 in splitterGetterTo throws. With
     * more than one, only the first two pieces count: "A_B_C" gives from A and to B.
     */
    private static Place splitterGetterFrom(String routeString) {
        String from = routeString.split("_")[0];
        // The name is geocoded again on every request, and the Place keeps both the coordinates
        // and the name.
        Coord coord = GeocodeHelper.geocodeCoords(from);
        return new Place(coord, from);
    }

    private static Place splitterGetterTo(String routeString) {
        String to = routeString.split("_")[1];
        Coord coord = GeocodeHelper.geocodeCoords(to);
        return new Place(coord, to);
    }

    private void getTravelTime(MobirouteTraveltimeRequest routesRequest) {
        TrafficManager.getInstance().getPersonalTravelTime(routesRequest);
    }

    @Subscribe
    public void onPersonalTravelTimesLoaded(OnPersonalTravelTimesLoadedEvent event) {
        // add stays true unless an existing entry with the same id is replaced.
        boolean add = true;
        MobirouteTraveltimeResponse mobirouteTraveltimeResponse = event.travelTimeResponse;

        // The error branch leaves mobirouteTraveltimeResponses and the adapter untouched.
        if (mobirouteTraveltimeResponse.getUserError() != null) {
            Toast.makeText(getActivity(), "Route niet mogelijk", Toast.LENGTH_SHORT).show();
            Set<String> set = new HashSet<>();
            // copy, the set returned by SharedPreferences must not be modified
            set = new HashSet<>(sharedPreferences.getStringSet("Routes", set));
            // The key is rebuilt from the refused route's own names, the text stored before and
            // after "_".
            set.remove(mobirouteTraveltimeResponse.getFN()+"_"+mobirouteTraveltimeResponse.getTN());
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove("Routes");
            editor.putStringSet("Routes", set);
            // commit writes the new set synchronously.
            editor.commit();
        } else {
            // construct unique id
            mobirouteTraveltimeResponse.setId(mobirouteTraveltimeResponse.getFN() + "_" + mobirouteTraveltimeResponse.getTN());
            // add travel time to list, if list does not already contain it
            if (mobirouteTraveltimeResponse != null) {
                // A response whose FN_TN id is already listed replaces the entry shown.
                for (int i = 0; i < mobirouteTraveltimeResponses.size(); i++) {
                    // The loop does not stop at a match, so every entry with this id is replaced.
                    if (mobirouteTraveltimeResponses.get(i).getId().equals(mobirouteTraveltimeResponse.getId())) {
                        mobirouteTraveltimeResponses.set(i, mobirouteTraveltimeResponse);
                        add = false;
                    }
                }
                if (add) {
                    mobirouteTraveltimeResponses.add(mobirouteTraveltimeResponse);
                }
                // The whole list is rebound through a new adapter on every successful response.
                makeList(mobirouteTraveltimeResponses);
            }
        }
    }

    public void makeList(List<MobirouteTraveltimeResponse> travelTimes) {
        // Each call builds a new adapter over the same list; a tap opens
        // PersonalRouteDetailActivity with the response under EXTRA_TRAVEL_TIME.
        travelTimesRecyclerView.setAdapter(new PersonalRoutListAdapter(getActivity(), travelTimes, new PersonalRoutListAdapter.OnTravelTimeClickedListener() {
            @Override
            public void onTravelTimeClicked(MobirouteTraveltimeResponse travelTime) {
                Intent intent = new Intent(getActivity(), PersonalRouteDetailActivity.class);
                intent.putExtra("EXTRA_TRAVEL_TIME", travelTime);
                startActivity(intent);
            }
        }));

    }

}
