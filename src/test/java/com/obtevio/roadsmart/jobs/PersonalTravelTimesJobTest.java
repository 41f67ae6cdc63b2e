/*
 * Drives the personal-routes tab end to end: each test signs up a fresh user, seeds or adds
 * routes, opens the main screen's routes page and reads the rows the travel-time fragment renders.
 * Routes are kept in the preference string set "Routes" as "From_To" entries. Tests seed them that
 * way and check saves and deletions there. The shared main field is set by openPersonalRoutes and
 * must be set before personalList or any menu click on main is used. Rows appear after the screen
 * opens, so row counts are awaited through waitFor rather than asserted at once.
 */
package com.obtevio.roadsmart.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.activities.MainActivity;
import com.obtevio.roadsmart.activities.PersonalRouteDetailActivity;
import com.obtevio.roadsmart.activities.PersonalRoutesActivity;
import com.obtevio.roadsmart.app.UpgradeNowActivity;
import com.obtevio.roadsmart.fragments.PersonalTravelTimeFrag;
import com.obtevio.roadsmart.settings.UserPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import static com.obtevio.roadsmart.AppTestSupport.closeScreens;
import static com.obtevio.roadsmart.AppTestSupport.findFragment;
import static com.obtevio.roadsmart.AppTestSupport.newEmail;
import static com.obtevio.roadsmart.AppTestSupport.openFromDrawer;
import static com.obtevio.roadsmart.AppTestSupport.openScreen;
import static com.obtevio.roadsmart.AppTestSupport.openScreenBeforeCallbacks;
import static com.obtevio.roadsmart.AppTestSupport.prefs;
import static com.obtevio.roadsmart.AppTestSupport.refreshListenerOf;
import static com.obtevio.roadsmart.AppTestSupport.restartScreen;
import static com.obtevio.roadsmart.AppTestSupport.settle;
import static com.obtevio.roadsmart.AppTestSupport.signUp;
import static com.obtevio.roadsmart.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalTravelTimesJobTest {

    /**
     * Main screen of the current test; it is assigned only in openPersonalRoutes, so each test
     * that touches it calls that first.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // A new email on every run keeps sign-up from running into an account an earlier test
        // created.
        signUp("driver", newEmail(), "secret1");
    }

    @After
    public void tearDown() {
        closeScreens();
    }

    @Test
    public void anAddedRouteGetsItsTravelTimeAndARowShowsItOnTheMap() {
        openPersonalRoutes();
        // The plus item on the main screen only starts the add-route screen; the route is saved
        // there. The started intent is taken off the queue so it can be opened by hand.
        shadowOf(main).clickMenuItem(R.id.route_plus);
        Intent add = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonalRoutesActivity.class.getName(), add.getComponent().getClassName());

        PersonalRoutesActivity routes = openScreen(PersonalRoutesActivity.class, add);
        ((EditText) routes.findViewById(R.id.edt_from)).setText("Rotterdam");
        ((EditText) routes.findViewById(R.id.edt_to)).setText("Den Haag");
        routes.findViewById(R.id.btn_add_route).performClick();
        // A valid pair finishes the add screen with RESULT_OK; main is then restarted so its list
        // picks up the newly saved route.
        assertTrue(routes.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(routes).getResultCode());
        restartScreen(main);

        RecyclerView list = personalList();
        waitFor("the travel time", () -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        // The row label joins the entry's two places with " > ".
        assertEquals("Rotterdam > Den Haag", text(row, R.id.tv_location));
        assertEquals("+13 min", text(row, R.id.tv_reported_at)); // the A13 accident lies on the way

        // Tapping the row's checkblock starts the detail screen, which is opened before its
        // lifecycle callbacks so the overlay item can be clicked while the map is still pending.
        row.findViewById(R.id.checkblock).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonalRouteDetailActivity.class.getName(), next.getComponent().getClassName());
        PersonalRouteDetailActivity detail = openScreenBeforeCallbacks(PersonalRouteDetailActivity.class, next);
        // The traffic overlay is switched off before the map has arrived.
        shadowOf(detail).clickMenuItem(R.id.jam_overlay);
        GoogleMap map = mapOf(detail);
        // The map counts as ready once a polyline and both end markers exist; marker 0 is checked
        // against the start's latitude and marker 1 against the end's longitude, each within 1e-3.
        waitFor("the route and its ends", () -> !map.getPolylines().isEmpty() && map.getMarkers().size() == 2);
        assertEquals("Rotterdam > Den Haag", text(detail.getWindow().getDecorView(), R.id.tv_location));
        assertEquals(51.9244, map.getMarkers().get(0).getPosition().latitude, 1e-3);
        assertEquals(4.3007, map.getMarkers().get(1).getPosition().longitude, 1e-3);
    }

    @Test
    public void aDelayOfAnHourOrMoreIsShownInWholeMinutes() {
        // Seeding the preference before the screen opens gives the fragment a route saved in an
        // earlier session; commit writes synchronously, so the value is there when the list loads.
        prefs().edit().putStringSet("Routes", Collections.singleton("İstanbul_Ankara")).commit();
        openPersonalRoutes();
        RecyclerView list = personalList();

        waitFor("the travel time", () -> list.getChildCount() == 1);
        // A delay over an hour stays in minutes: 65 minutes is shown as "+65 min", not as hours
        // and minutes.
        assertEquals("+65 min", text(list.getChildAt(0), R.id.tv_reported_at)); // the O-4 accident
    }

    @Test
    public void pullingAnEmptyListAsksNothing() throws Exception {
        openPersonalRoutes();
        // With no routes saved, the swipe container's refresh listener is called directly instead
        // of simulating a pull gesture.
        SwipeRefreshLayout swipe = findFragment(main, PersonalTravelTimeFrag.class).getView().findViewById(R.id.swipeContainer);

        refreshListenerOf(swipe).onRefresh();
        settle();

        // A null latest toast means no toast at all, not even an error, and the list still has no
        // rows.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(0, personalList().getChildCount());
    }

    @Test
    public void aRouteNeedsBothPlaces() {
        PersonalRoutesActivity routes = openScreen(PersonalRoutesActivity.class, null);
        EditText from = routes.findViewById(R.id.edt_from);
        ((EditText) routes.findViewById(R.id.edt_to)).setText("Brugge");
        routes.findViewById(R.id.btn_add_route).performClick();

        // Only the to field is filled, so the error lands on the empty from field, the screen
        // stays open and the "Routes" key is never created.
        assertEquals(routes.getString(R.string.error_place_empty), from.getError().toString());
        assertFalse(routes.isFinishing());
        assertFalse(prefs().contains("Routes"));
    }

    @Test
    public void aUserWhoIsNotPremiumIsHeldToFiveRoutesAndOfferedTheUpgrade() {
        // Five saved routes are at the limit for a non-premium user, so the plus item shows the
        // upgrade dialog instead of starting the add screen.
        prefs().edit().putStringSet("Routes", new HashSet<>(Arrays.asList(
                "Gent_Brugge", "Brussel_Gent", "Antwerpen_Gent", "Leuven_Namur", "Hasselt_Liège"))).commit();
        openPersonalRoutes();
        shadowOf(main).clickMenuItem(R.id.route_plus);

        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.upgrade_routes), shadowOf(offer).getMessage().toString());
        // Accepting the offer starts the upgrade screen; the start is awaited rather than checked
        // right after the click.
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the upgrade screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(UpgradeNowActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Once the user is premium, the same five routes no longer block the plus item.
        UserPreferences.setPremium(true);
        shadowOf(main).clickMenuItem(R.id.route_plus);
        assertEquals(PersonalRoutesActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLongPressDeletesARouteAndOnlyTheRouteWithAnUnknownPlaceIsDropped() {
        prefs().edit().putStringSet("Routes", Collections.singleton("Gent_Brugge")).commit();
        openPersonalRoutes();
        RecyclerView list = personalList();
        waitFor("the travel time", () -> list.getChildCount() == 1);

        // A long press deletes the route. The key then holds an empty set rather than being
        // removed, which the comparison with emptySet, not null, checks.
        list.getChildAt(0).findViewById(R.id.checkblock).performLongClick();
        waitFor("the row to go", () -> list.getChildCount() == 0);
        assertEquals(Collections.emptySet(), prefs().getStringSet("Routes", null));

        // The user leaves the app and comes back after an unknown place got into the routes.
        prefs().edit().putStringSet("Routes", new HashSet<>(Arrays.asList(
                "Kortrijk_Oostende", "Brussel_Aalst", "Atlantis_Gent"))).commit();
        // The restart reloads the three entries. The entry with the unknown place raises the
        // "Route niet mogelijk" toast and is removed from the saved set. The other two stay and
        // each gets a row.
        restartScreen(main);
        waitFor("the refusal", () -> "Route niet mogelijk".equals(ShadowToast.getTextOfLatestToast()));
        waitFor("the other routes", () -> list.getChildCount() == 2);
        assertEquals(new HashSet<>(Arrays.asList("Kortrijk_Oostende", "Brussel_Aalst")),
                prefs().getStringSet("Routes", null));
    }

    /** The main screen's drawer -> routes -> the personal tab. */
    private void openPersonalRoutes() {
        // Opens main, picks routes in the drawer, waits for the fragment to be attached, then
        // selects tab 1; the wait on isMenuVisible holds until the personal page has become the
        // current one.
        main = openScreen(MainActivity.class, null);
        openFromDrawer(main, R.id.btn_routes);
        waitFor("the personal page", () -> findFragment(main, PersonalTravelTimeFrag.class) != null);
        ((TabLayout) main.findViewById(R.id.routes_tabs)).getTabAt(1).select();
        waitFor("the personal tab", () -> findFragment(main, PersonalTravelTimeFrag.class).isMenuVisible());
    }

    private RecyclerView personalList() {
        // The fragment is looked up on every call rather than cached, so after a restart this
        // returns the list of the newly attached fragment.
        return findFragment(main, PersonalTravelTimeFrag.class).getView().findViewById(R.id.rv_travel_times);
    }

    private static String text(View parent, int id) {
        // The view under id must be a TextView, or the cast throws ClassCastException.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static GoogleMap mapOf(PersonalRouteDetailActivity activity) {
        // getMapAsync hands the map to a callback; a one-element array lets the lambda store it,
        // since a local variable cannot be reassigned from inside a lambda. waitFor then holds
        // until the callback has run.
        GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        waitFor("the map", () -> map[0] != null);
        return map[0];
    }
}
