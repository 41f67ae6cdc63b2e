/*
 * Robolectric tests of DetailActivity, the screen for one reported check. The reporter creates a
 * check with addCheck, and the screen is opened either after a second signUp, where a vote on
 * whether the report is over is offered, or by the reporter, where no vote is offered. open builds
 * the intent with the check id as an int extra and waits until the reporter's name has loaded.
 * text and shows read what the screen displays.
 */
package com.obtevio.roadsmart.jobs;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.activities.CommentsActivity;
import com.obtevio.roadsmart.activities.DetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.obtevio.roadsmart.AppTestSupport.addCheck;
import static com.obtevio.roadsmart.AppTestSupport.closeScreens;
import static com.obtevio.roadsmart.AppTestSupport.feedLocation;
import static com.obtevio.roadsmart.AppTestSupport.newEmail;
import static com.obtevio.roadsmart.AppTestSupport.openScreen;
import static com.obtevio.roadsmart.AppTestSupport.signUp;
import static com.obtevio.roadsmart.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CheckDetailJobTest {

    @After
    public void tearDown() {
        closeScreens();
    }

    @Test
    public void anotherUsersCheckIsShownAndApprovingThanksAndRaisesTheReportersRating() {
        signUp("reporter", newEmail(), "secret1");
        // addCheck returns the stored id that open passes to the screen.
        long id = addCheck(6, 50.6426, 5.5797, -1); // Liège
        signUp("voter", newEmail(), "secret1");
        // The location fed is 0.01 degrees of latitude south of the check, about 1.11 km, which
        // the distance field shows with two decimals.
        feedLocation(50.6326, 5.5797, 0, 0);

        DetailActivity detail = open(id);
        assertEquals("Liège", text(detail, R.id.tv_location));
        assertEquals("1.11 km", text(detail, R.id.tv_distance));
        // A new check has no comments yet.
        assertEquals("0 comments", text(detail, R.id.tv_nr_of_comments));
        assertEquals(detail.getString(R.string.is_this_report_over), text(detail, R.id.textview_reportover));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.is_report_over_yes).getVisibility());
        // The reporter's rating starts at zero.
        assertEquals(0f, ((RatingBar) detail.findViewById(R.id.rb_user_rating)).getRating(), 0f);

        detail.findViewById(R.id.is_report_over_yes).performClick();
        View prompt = detail.findViewById(R.id.validate_check_content);
        // The prompt hides once the vote is accepted; only then is the window searched for the
        // thanks text.
        waitFor("the thanks", () -> prompt.getVisibility() == View.GONE);
        assertTrue(shows(detail.getWindow().getDecorView(), detail.getString(R.string.thanksfor)));

        // Shown again, the reporter has all approvals; a second vote is refused with the backend's words.
        DetailActivity again = open(id);
        // Reopened after the single approval just given, the rating reads 5.
        assertEquals(5f, ((RatingBar) again.findViewById(R.id.rb_user_rating)).getRating(), 0f);
        // Voting again on the same check, this time with no, brings the backend's refusal.
        again.findViewById(R.id.is_report_over_no).performClick();
        waitFor("the refusal", () -> "You have already voted on this report.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void ownCheckOffersNoVoteAndTheCommentCountOpensTheComments() {
        signUp("reporter", newEmail(), "secret1");
        long id = addCheck(7, 50.65, 5.60, -1);

        DetailActivity detail = open(id);
        assertEquals("reporter", text(detail, R.id.tv_user));
        // The reporter is offered no vote on their own check.
        assertEquals(View.GONE, detail.findViewById(R.id.validate_check_content).getVisibility());

        // The comment count is clickable and opens the comments.
        detail.findViewById(R.id.tv_nr_of_comments).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(CommentsActivity.class.getName(), next.getComponent().getClassName());
        // The comments screen receives the id as a string extra, while the detail screen takes it
        // as an int.
        assertEquals(String.valueOf(id), next.getStringExtra(CommentsActivity.EXTRA_CHECK_ID));
    }

    /** Opens the detail as the list and the map do, and waits until the check has loaded. */
    private static DetailActivity open(long id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
        // The detail reads the id as an int extra, so the long returned by addCheck is narrowed to
        // int.
        intent.putExtra(DetailActivity.EXTRA_CHECK_ID, (int) id);
        DetailActivity detail = openScreen(DetailActivity.class, intent);
        // The reporter's name is empty until the check has loaded, so a non-empty name marks the
        // load as done.
        waitFor("the check", () -> !text(detail, R.id.tv_user).isEmpty());
        return detail;
    }

    private static String text(DetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search for a TextView whose whole text equals the given string. It ignores
     * visibility, so a hidden view with that text also counts.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
