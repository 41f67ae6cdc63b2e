package com.obtevio.roadsmart.jobs;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.activities.DetailActivity;
import com.obtevio.roadsmart.activities.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static com.obtevio.roadsmart.AppTestSupport.addCheck;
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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DriveModeJobTest {

    private MainActivity main;

    @After
    public void tearDown() {
        closeScreens();
    }

    @Test
    public void aReportedCheckAheadIsAnnouncedAndDenyingItWhileDrivingShortensItsValidity() {
        signUp("reporter", newEmail(), "secret1");
        long id = addCheck(1, 50.8888, 4.7005, 0); // Leuven, for northbound traffic
        signUp("driver", newEmail(), "secret1");
        // Northbound at 90 km/h, 500 m and then 400 m before the check.
        startDriving(50.8843, 4.7005, 25, 0, "90");
        feedLocation(50.8852, 4.7005, 25, 0);
        View confirm = main.findViewById(R.id.confirm_decline);

        waitFor("the announcement", () -> confirm.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.create_check_bar).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.speed_block).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // A new report is valid for longer than the "sure" time cap: red.
        assertEquals(main.getColor(R.color.red), backgroundColor());

        main.findViewById(R.id.is_report_over_no).performClick();
        assertEquals(View.GONE, confirm.getVisibility());
        settle();

        // The denial took one "maybe" time cap off: the report is now yellow.
        Intent intent = new Intent(main, DetailActivity.class).putExtra(DetailActivity.EXTRA_CHECK_ID, (int) id);
        DetailActivity detail = openScreen(DetailActivity.class, intent);
        ImageView icon = detail.findViewById(R.id.iv_check_type);
        waitFor("the check's validity", () -> !((TextView) detail.findViewById(R.id.tv_user)).getText().toString().isEmpty());
        assertEquals(R.drawable.ic_type_radar_yellow, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aFixedCameraBehindIsIgnoredAndAheadShowsTheLimitWithoutAVote() {
        signUp("driver", newEmail(), "secret1");
        // Southbound at 72 km/h, 500 m south of the shipped red-light camera in Brussels (limit 50).
        startDriving(50.8422, 4.3525, 20, 180, "72");
        feedLocation(50.8413, 4.3525, 20, 180);
        settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.create_check_bar).getVisibility());

        // Turned round: northbound, 500 m and then 400 m before it.
        feedLocation(50.8422, 4.3525, 20, 0);
        feedLocation(50.8431, 4.3525, 20, 0);
        View bar = main.findViewById(R.id.create_check_bar);
        waitFor("the announcement", () -> bar.getVisibility() == View.GONE);

        assertEquals(View.GONE, main.findViewById(R.id.confirm_decline).getVisibility());
        CharSequence speed = ((TextView) main.findViewById(R.id.speed)).getText();
        assertEquals("72/50", speed.toString());
        ForegroundColorSpan[] over = ((Spanned) speed).getSpans(0, 2, ForegroundColorSpan.class);
        assertEquals(main.getColor(R.color.red), over[0].getForegroundColor());
    }

    @Test
    public void aSectionControlShowsHowFarTheDriverIsBetweenItsEnds() {
        signUp("driver", newEmail(), "secret1");
        // The shipped section control east of Leuven (50.87, 4.48 to 50.88, 4.65, about 12 km,
        // limit 120), driven along at 90 km/h: 400 m and 300 m before its start, 200 m past it,
        // then halfway.
        double[] start = alongSection(-0.033);
        startDriving(start[0], start[1], 25, 85, "90/120");
        driveAlongSection(-0.025);
        driveAlongSection(0.017);
        ProgressBar progress = main.findViewById(R.id.progress_section_check);
        waitFor("the section under way", () -> progress.getVisibility() == View.VISIBLE);

        driveAlongSection(0.5);
        waitFor("halfway", () -> progress.getProgress() >= 45);
        assertEquals(50, progress.getProgress(), 5);
        assertEquals("90/120", ((TextView) main.findViewById(R.id.speed)).getText().toString());
    }

    @Test
    public void checksThatWatchTheOtherDirectionAreNotAnnounced() {
        signUp("driver", newEmail(), "secret1");
        // Westbound at 90 km/h on the shipped section control east of Leuven (it watches eastbound
        // traffic), 400 m and then 300 m before its start.
        double[] start = alongSection(0.033);
        startDriving(start[0], start[1], 25, 265, "90");
        driveAlongSection(0.025, 265);
        settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.create_check_bar).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.progress_section_check).getVisibility());

        // In Antwerp, westbound 500 m and then 400 m before the speed camera that watches
        // eastbound traffic (limit 70): nothing.
        feedLocation(51.2194, 4.4097, 25, 270);
        feedLocation(51.2194, 4.4082, 25, 270);
        settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.create_check_bar).getVisibility());
        assertEquals("90", ((TextView) main.findViewById(R.id.speed)).getText().toString());

        // Eastbound, 500 m and then 400 m before it: announced with its limit.
        feedLocation(51.2194, 4.3953, 25, 90);
        feedLocation(51.2194, 4.3968, 25, 90);
        View bar = main.findViewById(R.id.create_check_bar);
        waitFor("the announcement", () -> bar.getVisibility() == View.GONE);
        assertEquals("90/70", ((TextView) main.findViewById(R.id.speed)).getText().toString());
    }

    /** The point at the given share of the way from the section's start to its end. */
    private static double[] alongSection(double share) {
        return new double[]{50.87 + share * (50.88 - 50.87), 4.48 + share * (4.65 - 4.48)};
    }

    private static void driveAlongSection(double share) {
        driveAlongSection(share, 85);
    }

    private static void driveAlongSection(double share, float bearing) {
        double[] point = alongSection(share);
        feedLocation(point[0], point[1], 25, bearing);
    }

    /**
     * Opens drive mode from the drawer with a first fix. Drive mode asks for checks when it starts
     * and every 30 s; here the driver leaves the app and comes back, so it asks at once with that
     * fix. The speed block shows the given speed once the checks are in.
     */
    private void startDriving(double latitude, double longitude, float speedMps, float bearing, String speed) {
        main = openScreen(MainActivity.class, null);
        settle();
        openFromDrawer(main, R.id.btn_drivemode);
        feedLocation(latitude, longitude, speedMps, bearing);
        settle();
        restartScreen(main);

        TextView shown = main.findViewById(R.id.speed);
        waitFor("the checks around", () -> {
            if (shown.getText().toString().equals(speed)) {
                return true;
            }
            feedLocation(latitude, longitude, speedMps, bearing);
            return false;
        });
    }

    private int backgroundColor() {
        return ((ColorDrawable) main.findViewById(R.id.background_color_container).getBackground()).getColor();
    }
}
