/*
 * Robolectric tests of the traffic jams page reached from the main screen's drawer. setUp signs up
 * a user, and each test may feed a location before opening the main screen, so the page lists the
 * jams of that location's country, nearest first, with a summary bar. From Brussels, four jams are
 * listed; the delay reads "0u 15m" in the list and "0u15m" on the detail screen. The detail screen
 * is opened before its callbacks so the overlay can be switched off before the map gives start and
 * end markers. Without a fix nothing is fetched or started, and in a country with no jams the bar
 * stays at 0.
 */
package com.obtevio.roadsmart.jobs;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;
import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.activities.DetailJamActivity;
import com.obtevio.roadsmart.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.obtevio.roadsmart.AppTestSupport.closeScreens;
import static com.obtevio.roadsmart.AppTestSupport.feedLocation;
import static com.obtevio.roadsmart.AppTestSupport.newEmail;
import static com.obtevio.roadsmart.AppTestSupport.openFromDrawer;
import static com.obtevio.roadsmart.AppTestSupport.openScreen;
import static com.obtevio.roadsmart.AppTestSupport.openScreenBeforeCallbacks;
import static com.obtevio.roadsmart.AppTestSupport.settle;
import static com.obtevio.roadsmart.AppTestSupport.signUp;
import static com.obtevio.roadsmart.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrafficJamsJobTest {

    @Before
    public void setUp() {
        signUp("driver", newEmail(), "secret1");
    }

    @After
    public void tearDown() {
        closeScreens();
    }

    @Test
    public void jamsOfTheCountryAreListedNearestFirstAndARowShowsItsEnds() {
        feedLocation(50.8503, 4.3517, 0, 0); // Brussel
        MainActivity main = openScreen(MainActivity.class, null);
        openFromDrawer(main, R.id.btn_jams);
        RecyclerView jams = main.findViewById(R.id.rv_jam);
        SeekBar summary = main.findViewById(R.id.seekbar);

        // The wait needs all four jams in the adapter, at least three laid-out rows for titles(),
        // and the summary bar set above 0.
        waitFor("the jams and the summary", () -> jams.getAdapter().getItemCount() == 4 && jams.getChildCount() > 2 && summary.getProgress() > 0);
        assertEquals(main.getString(R.string.jams), main.getTitle().toString());
        // the rows that fit on the screen, nearest first
        assertEquals(Arrays.asList("E40 Brussel → Gent", "R0 Brussels Ring", "E19 Antwerpen → Brussel"), titles(jams, 3));
        // The list puts a space between hours and minutes; the detail screen below shows the same
        // delay without it.
        assertEquals("0u 15m", text(jams.getChildAt(0), R.id.textview_jamdelay));

        // The first row is the nearest jam; its checkblock view carries the click that starts the
        // detail screen.
        jams.getChildAt(0).findViewById(R.id.checkblock).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailJamActivity.class.getName(), next.getComponent().getClassName());
        DetailJamActivity detail = openScreenBeforeCallbacks(DetailJamActivity.class, next);
        // The traffic overlay is switched off before the map has arrived.
        shadowOf(detail).clickMenuItem(R.id.jam_overlay);
        GoogleMap map = mapOf(detail);

        waitFor("the start and end markers", () -> map.getMarkers().size() == 2);
        assertEquals("E40 Brussel → Gent", text(detail.getWindow().getDecorView(), R.id.textview_jamtitle));
        assertEquals("0u15m", text(detail.getWindow().getDecorView(), R.id.textview_jamdelay));
        // Marker order matters: index 0 is the start and index 1 the end.
        Marker start = map.getMarkers().get(0);
        Marker end = map.getMarkers().get(1);
        assertEquals(detail.getString(R.string.start), start.getTitle());
        // The tolerance of 1e-6 means the coordinates must match almost exactly, not only roughly.
        assertEquals(50.874, start.getPosition().latitude, 1e-6);
        assertEquals(detail.getString(R.string.end), end.getTitle());
        assertEquals(4.173, end.getPosition().longitude, 1e-6);
    }

    @Test
    public void withoutALocationFixNothingIsAskedAndTheScreenStaysUp() {
        MainActivity main = openScreen(MainActivity.class, null);
        openFromDrawer(main, R.id.btn_jams);
        // With no fix there is nothing to wait for, so settle just lets pending work finish before
        // the checks.
        settle();

        RecyclerView jams = main.findViewById(R.id.rv_jam);
        assertEquals(0, jams.getAdapter().getItemCount());
        assertEquals(0, ((SeekBar) main.findViewById(R.id.seekbar)).getProgress());
        assertTrue(jams.isShown());
        // Null means no screen was started, for example no detail screen or prompt.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void inACountryWithoutJamsOnRecordTheBarStaysEmpty() {
        feedLocation(48.8566, 2.3522, 0, 0); // Paris
        MainActivity main = openScreen(MainActivity.class, null);
        openFromDrawer(main, R.id.btn_jams);
        View none = main.findViewById(R.id.no_traffic_jams);

        waitFor("the empty list", () -> none.getVisibility() == View.VISIBLE);
        // Settling after the empty view appears lets any late update reach the bar before its
        // progress is checked to be 0.
        settle();
        assertEquals(0, ((SeekBar) main.findViewById(R.id.seekbar)).getProgress());
        assertEquals(main.getString(R.string.jams), main.getTitle().toString());
    }

    /**
     * Reads the title of the first rows laid-out rows; the caller must make sure that many are
     * present, or getChildAt returns null.
     */
    private static List<String> titles(RecyclerView list, int rows) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows; i++) {
            titles.add(text(list.getChildAt(i), R.id.textview_jamtitle));
        }
        return titles;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * A one-element array lets the callback lambda store the map, since a lambda cannot assign a
     * local variable; the test then waits for the callback.
     */
    private static GoogleMap mapOf(DetailJamActivity activity) {
        GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        waitFor("the map", () -> map[0] != null);
        return map[0];
    }
}
