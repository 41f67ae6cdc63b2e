/*
 * Robolectric tests of the checks list in MainActivity: ordering by distance or by time, filtering
 * by type, pull-to-refresh and the empty view. setUp signs up a user, opens MainActivity and
 * switches to the list through the drawer. Each test then adds checks with addCheck, feeds a
 * location and waits for the RecyclerView's rows. icons reads each row's type icon as a drawable
 * resource id, so order and filtering can be compared as lists.
 */
package com.obtevio.roadsmart.jobs;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.activities.DetailActivity;
import com.obtevio.roadsmart.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.obtevio.roadsmart.AppTestSupport.addCheck;
import static com.obtevio.roadsmart.AppTestSupport.closeScreens;
import static com.obtevio.roadsmart.AppTestSupport.feedLocation;
import static com.obtevio.roadsmart.AppTestSupport.newEmail;
import static com.obtevio.roadsmart.AppTestSupport.openFromDrawer;
import static com.obtevio.roadsmart.AppTestSupport.openScreen;
import static com.obtevio.roadsmart.AppTestSupport.refreshListenerOf;
import static com.obtevio.roadsmart.AppTestSupport.settle;
import static com.obtevio.roadsmart.AppTestSupport.signUp;
import static com.obtevio.roadsmart.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChecksListJobTest {

    /**
     * The screen opened in setUp, already showing the list.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        signUp("lister", newEmail(), "secret1");
        main = openScreen(MainActivity.class, null);
        settle();
        openFromDrawer(main, R.id.btn_list);
    }

    @After
    public void tearDown() {
        closeScreens();
    }

    @Test
    public void checksAreListedNearestFirstWithTheirDistanceAndARowOpensTheDetail() {
        addCheck(1, 50.95, 5.3325, -1); // Hasselt, about 2 km north of the fix
        // 0.0043 degrees north of the fix is about 0.48 km, against about 2.15 km for the first
        // check, so this one is listed first although it was added second.
        long near = addCheck(2, 50.935, 5.3325, -1);
        RecyclerView list = main.findViewById(R.id.rv_checks);

        feedLocation(50.9307, 5.3325, 0, 0);

        // Waits for exactly the two checks added here.
        waitFor("two rows", () -> list.getChildCount() == 2);
        assertEquals(main.getString(R.string.title_list), main.getTitle().toString());
        // Nearest first: the type 2 check shows the polcon icon and the type 1 check the radar
        // icon.
        assertEquals(Arrays.asList(R.drawable.ic_type_polcon_red, R.drawable.ic_type_radar_red), icons(list));
        assertEquals("0.48 km", text(list.getChildAt(0), R.id.tv_distance));
        assertEquals("2.15 km", text(list.getChildAt(1), R.id.tv_distance));
        assertEquals("Hasselt", text(list.getChildAt(0), R.id.tv_location));
        assertEquals("lister", text(list.getChildAt(0), R.id.tv_user));

        // Clicking the first row's container starts DetailActivity with the nearer check's id.
        list.getChildAt(0).findViewById(R.id.container).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(near, next.getIntExtra(DetailActivity.EXTRA_CHECK_ID, 0));
    }

    @Test
    public void sortByTimeFilterAndPullToRefreshRedoTheList() throws Exception {
        // About 0.46 km from the fix, against about 2.68 km for the next check.
        addCheck(2, 51.03, 4.4776, -1); // Mechelen, near
        Thread.sleep(1100); // report times have whole seconds
        addCheck(1, 51.05, 4.4776, -1); // farther, reported later
        RecyclerView list = main.findViewById(R.id.rv_checks);
        feedLocation(51.0259, 4.4776, 0, 0);
        waitFor("two rows", () -> list.getChildCount() == 2);

        // The time/distance toggle puts the later radar report first.
        main.findViewById(R.id.button_time_distance).performClick();
        waitFor("newest first", () -> icons(list).equals(
                Arrays.asList(R.drawable.ic_type_radar_red, R.drawable.ic_type_polcon_red)));

        // The radar button hides radar reports, leaving only the polcon one.
        main.findViewById(R.id.button_radar).performClick();
        waitFor("radar hidden", () -> icons(list).equals(Arrays.asList(R.drawable.ic_type_polcon_red)));

        // Another second apart keeps the next check's report time distinct.
        Thread.sleep(1100);
        // Type 7 shows the roadwork icon; it lies between the other two in distance but is the
        // newest, so with time order still on it heads the list.
        addCheck(7, 51.04, 4.4776, -1);
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_container);
        // Calling the refresh listener directly stands in for a pull gesture and reloads the list.
        refreshListenerOf(swipe).onRefresh();
        waitFor("the new roadwork", () -> icons(list).equals(
                Arrays.asList(R.drawable.ic_type_wegenwerken_red, R.drawable.ic_type_polcon_red)));
    }

    @Test
    public void whereNothingIsReportedTheEmptyViewShows() {
        // The existing comment's sea point, where the empty view is expected.
        feedLocation(51.6, 2.5, 0, 0); // North Sea
        View empty = main.findViewById(R.id.empty_list);

        waitFor("the empty view", () -> empty.getVisibility() == View.VISIBLE);
        // While the empty view shows, the swipe container holding the list is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.swipe_container).getVisibility());
    }

    /**
     * Reads the rows currently attached to the RecyclerView, in child order.
     */
    private static List<Integer> icons(RecyclerView list) {
        List<Integer> icons = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView icon = list.getChildAt(i).findViewById(R.id.iv_check_type);
            icons.add(shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        return icons;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
