/*
 * Robolectric tests of the standard travel times page reached from the main screen's drawer. setUp
 * signs up a user for every test, and each test may feed a location before opening the main
 * screen, so the page lists the routes of that location's country. A listed row shows a route and
 * its delay. Clicking it starts the route detail activity, which the test opens itself with the
 * same intent, before its callbacks run. That lets the traffic overlay be switched off before the
 * map arrives, and then a polyline and two markers are awaited. Without a location fix only the
 * empty view is shown.
 */
package com.obtevio.roadsmart.jobs;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.activities.MainActivity;
import com.obtevio.roadsmart.activities.StandardRouteDetailActivity;
import com.obtevio.roadsmart.fragments.StandardTravelTimeFrag;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.obtevio.roadsmart.AppTestSupport.closeScreens;
import static com.obtevio.roadsmart.AppTestSupport.feedLocation;
import static com.obtevio.roadsmart.AppTestSupport.findFragment;
import static com.obtevio.roadsmart.AppTestSupport.newEmail;
import static com.obtevio.roadsmart.AppTestSupport.openFromDrawer;
import static com.obtevio.roadsmart.AppTestSupport.openScreen;
import static com.obtevio.roadsmart.AppTestSupport.openScreenBeforeCallbacks;
import static com.obtevio.roadsmart.AppTestSupport.signUp;
import static com.obtevio.roadsmart.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StandardTravelTimesJobTest {

    @Before
    public void setUp() {
        signUp("driver", newEmail(), "secret1");
    }

    @After
    public void tearDown() {
        closeScreens();
    }

    @Test
    public void theCountrysRoutesAreListedAndARowShowsTheRouteOnTheMap() {
        feedLocation(50.8503, 4.3517, 0, 0); // Brussel
        MainActivity main = openScreen(MainActivity.class, null);
        openFromDrawer(main, R.id.btn_routes);
        RecyclerView routes = standardList(main);

        // Rows are bound after the list is shown, so the test waits for children instead of
        // reading the adapter at once.
        waitFor("the standard travel times", () -> routes.getChildCount() > 0);
        assertEquals(main.getString(R.string.routes_title), main.getTitle().toString());
        // Six routes are in the adapter, but only rows that have been laid out are children, which
        // is all row() can search.
        assertEquals(6, routes.getAdapter().getItemCount());
        View first = routes.getChildAt(0);
        assertEquals("Antwerpen > Brussel", text(first, R.id.tv_location));
        assertEquals("+8", text(first, R.id.tv_reported_at)); // the E19 jam lies on the way

        View liege = row(routes, "Brussel > Liège");
        // The click goes to the row's container view, which carries the listener, not to the row
        // root.
        liege.findViewById(R.id.container).performClick();
        // getNextStartedActivity removes the intent from Robolectric's queue; the activity is not
        // started for real, so the test opens it below with this intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(StandardRouteDetailActivity.class.getName(), next.getComponent().getClassName());
        StandardRouteDetailActivity detail = openScreenBeforeCallbacks(StandardRouteDetailActivity.class, next);
        // The traffic overlay is switched off before the map has arrived.
        shadowOf(detail).clickMenuItem(R.id.jam_overlay);
        GoogleMap map = mapOf(detail);

        // The route line and both end markers are added after the map arrives, so the test waits
        // for all of them together.
        waitFor("the route and its ends", () -> !map.getPolylines().isEmpty() && map.getMarkers().size() == 2);
        assertEquals("Brussel > Liège", text(detail.getWindow().getDecorView(), R.id.tv_location));
        // The detail screen shows the list's delay text with " min" appended, for example "+8" in
        // the list becomes "+8 min".
        assertEquals(text(liege, R.id.tv_reported_at) + " min", text(detail.getWindow().getDecorView(), R.id.tv_reported_at));
        // The route's first point is the start of the route, checked against the fed location
        // within 0.001 degrees.
        LatLng from = map.getPolylines().get(0).getPoints().get(0);
        assertEquals(50.8503, from.latitude, 1e-3);
        assertEquals(4.3517, from.longitude, 1e-3);
        // Marker order matters: index 1 is the route's end, titled with the end string.
        assertEquals(detail.getString(R.string.end), map.getMarkers().get(1).getTitle());
        assertEquals(50.6326, map.getMarkers().get(1).getPosition().latitude, 1e-3);
    }

    @Test
    public void aDelayOfAnHourOrMoreIsShownInWholeMinutes() {
        feedLocation(41.0082, 28.9784, 0, 0); // İstanbul
        MainActivity main = openScreen(MainActivity.class, null);
        openFromDrawer(main, R.id.btn_routes);
        RecyclerView routes = standardList(main);

        waitFor("the standard travel times", () -> routes.getChildCount() > 0);
        // A delay of 65 minutes stays "+65" rather than being split into hours and minutes.
        assertEquals("+65", text(row(routes, "İstanbul > Ankara"), R.id.tv_reported_at)); // the O-4 accident
    }

    @Test
    public void withoutALocationFixTheEmptyListIsShown() {
        MainActivity main = openScreen(MainActivity.class, null);
        openFromDrawer(main, R.id.btn_routes);
        RecyclerView routes = standardList(main);
        // Without a fix the list stays empty, so the test waits for the empty view instead of for
        // rows.
        View empty = findFragment(main, StandardTravelTimeFrag.class).getView().findViewById(R.id.empty_list);

        waitFor("the empty list", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, routes.getAdapter().getItemCount());
    }

    /**
     * Waits until the drawer's switch has attached the page's fragment, then returns the
     * RecyclerView from its view.
     */
    private static RecyclerView standardList(MainActivity main) {
        waitFor("the standard page", () -> findFragment(main, StandardTravelTimeFrag.class) != null);
        return findFragment(main, StandardTravelTimeFrag.class).getView().findViewById(R.id.rv_travel_times);
    }

    /**
     * Searches only the laid-out children and fails with the route name when none matches.
     */
    private static View row(RecyclerView routes, String name) {
        for (int i = 0; i < routes.getChildCount(); i++) {
            if (name.equals(text(routes.getChildAt(i), R.id.tv_location))) {
                return routes.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * A one-element array lets the callback lambda store the map, since a lambda cannot assign a
     * local variable; the test then waits for the callback.
     */
    private static GoogleMap mapOf(StandardRouteDetailActivity activity) {
        GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        waitFor("the map", () -> map[0] != null);
        return map[0];
    }
}
