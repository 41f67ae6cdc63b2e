/*
 * Robolectric tests of reporting a check. The report flow runs from the map's new-report button
 * through CheckTypeActivity and CheckDirectionActivity to CheckSubmitActivity, and the stored
 * check is then looked for in the list and on the map. setUp signs up a fresh user and opens
 * MainActivity once into main, which the helpers use. toSubmitScreen clicks through the chain, and
 * open asserts each started intent's class before building that screen. A second test checks that
 * without a location the submit refuses with a toast, does not finish and starts no screen.
 */
package com.obtevio.roadsmart.jobs;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.activities.MainActivity;
import com.obtevio.roadsmart.activities.addcheck.CheckDirectionActivity;
import com.obtevio.roadsmart.activities.addcheck.CheckSubmitActivity;
import com.obtevio.roadsmart.activities.addcheck.CheckTypeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.obtevio.roadsmart.AppTestSupport.closeScreens;
import static com.obtevio.roadsmart.AppTestSupport.feedLocation;
import static com.obtevio.roadsmart.AppTestSupport.newEmail;
import static com.obtevio.roadsmart.AppTestSupport.openFromDrawer;
import static com.obtevio.roadsmart.AppTestSupport.openScreen;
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
public class AddCheckJobTest {

    /**
     * The screen opened in setUp, which every test starts from.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        signUp("reporter", newEmail(), "secret1");
        main = openScreen(MainActivity.class, null);
        // Runs pending work on MainActivity before the test starts clicking.
        settle();
    }

    @After
    public void tearDown() {
        closeScreens();
    }

    @Test
    public void aReportedCheckIsStoredAndThenShownOnTheMapAndInTheList() {
        feedLocation(51.2093, 3.2247, 15, 90); // Brugge, heading east
        // The type at grid position 1 and the direction at position 0 show as check_police and
        // my_direction, as the asserts below confirm.
        CheckSubmitActivity submit = toSubmitScreen(1, 0);
        assertEquals(submit.getString(R.string.check_police), text(submit, R.id.tv_check_type));
        assertEquals(submit.getString(R.string.my_direction), text(submit, R.id.tv_check_direction));

        // The location fed at the start of the test is what lets this submit go through.
        submit.findViewById(R.id.btn_submit_check).performClick();

        waitFor("the confirmation", () -> submit.getString(R.string.check_added).equals(ShadowToast.getTextOfLatestToast()));
        // After saving, the submit screen finishes and starts MainActivity.
        assertTrue(submit.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(submit).getNextStartedActivity().getComponent().getClassName());

        // Back on the main screen, the list and then the map fetch the checks afresh.
        restartScreen(main);
        // A location is fed again after switching views, and the waits only begin after that.
        openFromDrawer(main, R.id.btn_list);
        RecyclerView list = main.findViewById(R.id.rv_checks);
        feedLocation(51.2093, 3.2247, 15, 90);
        // Exactly one row is expected near this point, the check just reported.
        waitFor("the new check in the list", () -> list.getChildCount() == 1);
        ImageView icon = list.getChildAt(0).findViewById(R.id.iv_check_type);
        // getCreatedFromResId gives the drawable resource the icon was loaded from; a police
        // report uses ic_type_polcon_red.
        assertEquals(R.drawable.ic_type_polcon_red, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals("reporter", text(list.getChildAt(0), R.id.tv_user));

        openFromDrawer(main, R.id.btn_map);
        // The one-element array lets the callback store the map; until getMapAsync calls back it
        // stays null, which markerAt accepts.
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) main.findViewById(R.id.map)).getMapAsync(googleMap -> map[0] = googleMap);
        feedLocation(51.2093, 3.2247, 15, 90);
        waitFor("the new check on the map", () -> markerAt(map[0], 51.2093, 3.2247) != null);
        // On the map, the same police report uses the map_icon_polcon_red resource.
        assertEquals(R.drawable.map_icon_polcon_red, markerAt(map[0], 51.2093, 3.2247).getIcon().getResourceId());
    }

    @Test
    public void withoutAKnownLocationNothingIsSent() {
        // No location is fed in this test, so the app has none when submitting.
        CheckSubmitActivity submit = toSubmitScreen(0, 1);

        submit.findViewById(R.id.btn_submit_check).performClick();

        assertEquals(submit.getString(R.string.location_unknown), ShadowToast.getTextOfLatestToast());
        // settle runs pending work, so a late finish or a started screen would show up in the
        // checks that follow.
        settle();
        assertFalse(submit.isFinishing());
        assertNull(shadowOf(submit).getNextStartedActivity());
    }

    /** The map's "new report", then the type and the direction chosen by position in their grids. */
    private CheckSubmitActivity toSubmitScreen(int typeIndex, int directionIndex) {
        main.findViewById(R.id.menu_new_report).performClick();
        // Each step consumes the intent started by the previous screen and opens its target.
        CheckTypeActivity type = open(CheckTypeActivity.class, shadowOf(main).getNextStartedActivity());
        choose(type, typeIndex);
        CheckDirectionActivity direction = open(CheckDirectionActivity.class, shadowOf(type).getNextStartedActivity());
        choose(direction, directionIndex);
        return open(CheckSubmitActivity.class, shadowOf(direction).getNextStartedActivity());
    }

    private static void choose(Activity activity, int index) {
        // Runs pending work so the grid is built before a child is clicked; both the type and the
        // direction screen hold their choices under check_type_group.
        settle();
        ((ViewGroup) activity.findViewById(R.id.check_type_group)).getChildAt(index).performClick();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails early if a step started a different screen than expected.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return openScreen(type, intent);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * A position counts as a match when latitude and longitude each lie within 1e-6 degrees, about
     * 0.11 m of latitude. Returns the first match, or null if there is none or the map is not
     * ready yet.
     */
    private static Marker markerAt(GoogleMap map, double latitude, double longitude) {
        if (map == null) {
            return null;
        }
        for (Marker marker : map.getMarkers()) {
            if (Math.abs(marker.getPosition().latitude - latitude) < 1e-6
                    && Math.abs(marker.getPosition().longitude - longitude) < 1e-6) {
                return marker;
            }
        }
        return null;
    }
}
