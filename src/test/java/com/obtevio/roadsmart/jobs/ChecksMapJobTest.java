/*
 * Robolectric tests for the main screen's map: a user is signed up, checks are added and locations
 * are fed through the test support helpers, and the tests then assert what the map draws and where
 * taps lead. Every map lookup goes through three helpers. startMain opens and settles the main
 * screen, mapOf waits for the map callback, and markerAt finds a marker by its coordinates.
 * Because drawing is asynchronous, each test waits for a marker with waitFor before reading it.
 * Screens are closed after each test.
 */
package com.obtevio.roadsmart.jobs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.activities.DetailActivity;
import com.obtevio.roadsmart.activities.MainActivity;
import com.obtevio.roadsmart.activities.addcheck.CheckTypeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.obtevio.roadsmart.AppTestSupport.addCheck;
import static com.obtevio.roadsmart.AppTestSupport.closeScreens;
import static com.obtevio.roadsmart.AppTestSupport.feedLocation;
import static com.obtevio.roadsmart.AppTestSupport.newEmail;
import static com.obtevio.roadsmart.AppTestSupport.openScreen;
import static com.obtevio.roadsmart.AppTestSupport.prefs;
import static com.obtevio.roadsmart.AppTestSupport.recreateScreen;
import static com.obtevio.roadsmart.AppTestSupport.settle;
import static com.obtevio.roadsmart.AppTestSupport.signUp;
import static com.obtevio.roadsmart.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChecksMapJobTest {

    @After
    public void tearDown() {
        // JUnit runs this after every test, whether it passed or failed, so no screen from one
        // test is still open when the next test starts.
        closeScreens();
    }

    @Test
    public void aFixDrawsTheChecksAroundItAndAnInfoWindowOpensTheDetail() {
        signUp("mapper", newEmail(), "secret1");
        // The returned id is compared later with the id the info window hands to the detail
        // screen.
        long id = addCheck(1, 50.477, 4.8718, -1); // near Namur
        // The device already knows where it is: no fresh fix is needed.
        feedLocation(50.4674, 4.8718, 0, 0);
        // The location is fed before the screen opens, so a fix is already there when the main
        // screen starts.
        MainActivity main = startMain();
        GoogleMap map = mapOf(main);

        // The lambda can only report whether the marker exists, so the marker is fetched again on
        // the next line.
        waitFor("the check's marker", () -> markerAt(map, 50.477, 4.8718) != null);
        Marker marker = markerAt(map, 50.477, 4.8718);
        assertEquals("Namur", marker.getTitle());
        // A new report is valid for longer than the "sure" time cap: red.
        assertEquals(R.drawable.map_icon_radar_red, marker.getIcon().getResourceId());

        // A tap on the info window should start the detail screen and pass it this check's id.
        map.performInfoWindowClick(marker);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        // The extra is read as an int with a default of 0, and it widens to long for the
        // comparison with the id from addCheck.
        assertEquals(id, next.getIntExtra(DetailActivity.EXTRA_CHECK_ID, 0));

        // The screen is recreated (a rotation) and the jam button is tapped before its map is back.
        recreateScreen(main, again -> again.findViewById(R.id.button_jamm).performClick());
        // The read defaults to true, so the assertion passes only if the jam button click stored
        // false even though the map was not back yet.
        assertFalse(prefs().getBoolean(main.getString(R.string.pref_show_jam), true));
    }

    @Test
    public void filterHidesATypeFixedCamerasShowFromZoom12AndNewReportStartsAdding() {
        signUp("mapper", newEmail(), "secret1");
        addCheck(1, 50.42, 4.45, -1); // near Charleroi
        addCheck(2, 50.43, 4.45, -1);
        MainActivity main = startMain();
        GoogleMap map = mapOf(main);

        // A filter tapped before any check has loaded changes nothing.
        main.findViewById(R.id.button_police).performClick();
        // With a default of true, this passes while the preference is unset or still true.
        assertTrue(prefs().getBoolean(main.getString(R.string.pref_show_police), true));

        // A rough fix and then a precise one, both before the checks are in.
        Location rough = new Location(LocationManager.NETWORK_PROVIDER);
        rough.setLatitude(50.41);
        rough.setLongitude(4.44);
        // An accuracy of 3000 m makes this fix rough next to the one fed just after it.
        rough.setAccuracy(3000);
        rough.setTime(System.currentTimeMillis());
        // The rough fix goes straight to the shadowed LocationManager instead of through
        // feedLocation.
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(rough);
        feedLocation(50.4108, 4.4446, 0, 0);
        waitFor("both markers", () -> markerAt(map, 50.42, 4.45) != null && markerAt(map, 50.43, 4.45) != null);
        // Once everything has settled, no ProgressDialog may still be showing after the two fixes
        // and the loading.
        settle();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse("a loading dialog is left", dialog instanceof ProgressDialog && dialog.isShowing());
        }

        // Now that both checks are loaded, the police filter hides the check added with type 2 and
        // leaves the type 1 check drawn.
        main.findViewById(R.id.button_police).performClick();
        assertNull(markerAt(map, 50.43, 4.45));
        assertNotNull(markerAt(map, 50.42, 4.45));

        // The shipped red-light camera in Brussels shows from zoom 12 only.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(50.8467, 4.3525), 12));
        waitFor("the fixed camera", () -> markerAt(map, 50.8467, 4.3525) != null);
        assertEquals(R.drawable.map_icon_redlight, markerAt(map, 50.8467, 4.3525).getIcon().getResourceId());
        // At zoom 11 the fixed camera must be gone again, so markerAt returns null.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(50.8467, 4.3525), 11));
        settle();
        assertNull(markerAt(map, 50.8467, 4.3525));

        // The new-report menu item should start the first step of adding a check.
        main.findViewById(R.id.menu_new_report).performClick();
        assertEquals(CheckTypeActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static MainActivity startMain() {
        MainActivity main = openScreen(MainActivity.class, null);
        settle();
        return main;
    }

    /**
     * A one-element array lets the callback lambda store the map. waitFor then polls until
     * getMapAsync has delivered it.
     */
    private static GoogleMap mapOf(MainActivity main) {
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) main.findViewById(R.id.map)).getMapAsync(googleMap -> map[0] = googleMap);
        waitFor("the map", () -> map[0] != null);
        return map[0];
    }

    /**
     * A linear scan over the drawn markers, with a tolerance of 1e-6 degrees per axis. It returns
     * the first match, or null when nothing is drawn there, for example when a filter or the zoom
     * hides it.
     */
    private static Marker markerAt(GoogleMap map, double latitude, double longitude) {
        for (Marker marker : map.getMarkers()) {
            if (Math.abs(marker.getPosition().latitude - latitude) < 1e-6
                    && Math.abs(marker.getPosition().longitude - longitude) < 1e-6) {
                return marker;
            }
        }
        return null;
    }
}
