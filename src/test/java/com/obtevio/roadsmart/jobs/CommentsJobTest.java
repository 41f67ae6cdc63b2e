/*
 * Robolectric tests for the comment flow. setUp adds a check, opens its detail screen, taps the
 * comment count and opens the comments screen it asked for. The tests then post through the same
 * menu and dialog the user sees. The comment count is read from the comments screen's title. When
 * the comments screen finishes, its result is handed back to the detail screen by hand so that the
 * detail screen's own count can be checked.
 */
package com.obtevio.roadsmart.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.activities.CommentsActivity;
import com.obtevio.roadsmart.activities.DetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.obtevio.roadsmart.AppTestSupport.addCheck;
import static com.obtevio.roadsmart.AppTestSupport.closeScreens;
import static com.obtevio.roadsmart.AppTestSupport.newEmail;
import static com.obtevio.roadsmart.AppTestSupport.openScreen;
import static com.obtevio.roadsmart.AppTestSupport.settle;
import static com.obtevio.roadsmart.AppTestSupport.signUp;
import static com.obtevio.roadsmart.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommentsJobTest {

    /**
     * Both screens are opened in setUp and used by every test.
     */
    private DetailActivity detail;
    private CommentsActivity comments;

    @Before
    public void setUp() {
        signUp("commenter", newEmail(), "secret1");
        long id = addCheck(2, 50.838, 3.2649, -1); // Kortrijk
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
        // The id is cast to int because the detail screen reads this extra as an int.
        intent.putExtra(DetailActivity.EXTRA_CHECK_ID, (int) id);
        detail = openScreen(DetailActivity.class, intent);
        TextView count = detail.findViewById(R.id.tv_nr_of_comments);
        // The count reads "0 comments" only once the check has loaded, so this also waits for the
        // load.
        waitFor("the check", () -> count.getText().toString().equals("0 comments"));

        count.performClick();
        // Robolectric records the started intent instead of launching it, so the test opens the
        // comments screen itself from that intent.
        Intent next = shadowOf(detail).getNextStartedActivity();
        comments = openScreen(CommentsActivity.class, next);
        // The progress bar going to GONE is taken to mean the comments have finished loading.
        waitFor("the comments", () -> comments.findViewById(R.id.progressBar).getVisibility() == View.GONE);
    }

    @After
    public void tearDown() {
        closeScreens();
    }

    @Test
    public void postedCommentsAreListedNewestFirstAndTheDetailCountGrows() {
        assertEquals("0 comments", comments.getTitle().toString());

        post("Two police cars at the exit");
        // Each post is waited for before the next one, so the two comments reach the server in a
        // known order.
        waitFor("the first comment", () -> comments.getTitle().toString().equals("1 comments"));
        post("Still there");
        waitFor("the second comment", () -> comments.getTitle().toString().equals("2 comments"));

        ListView list = comments.findViewById(R.id.lv_comments);
        // Row 0 holds the newest comment.
        assertEquals("Still there", commentText(list, 0));
        assertEquals("Two police cars at the exit", commentText(list, 1));

        comments.finish();
        // Robolectric does not pass results between these screens by itself, so the comments
        // screen's result code and intent are handed to the detail screen explicitly.
        shadowOf(detail).receiveResult(new Intent(detail, CommentsActivity.class),
                shadowOf(comments).getResultCode(), shadowOf(comments).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(comments).getResultCode());
        assertEquals("2 comments", ((TextView) detail.findViewById(R.id.tv_nr_of_comments)).getText().toString());
    }

    @Test
    public void anEmptyCommentIsRefusedWithTheBackendsMessage() {
        // Text made only of spaces gets through to the backend, which refuses it with its own
        // message.
        post("  ");

        waitFor("the refusal", () -> "A comment cannot be empty.".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        // After settling, the title must still show no comments.
        assertEquals("0 comments", comments.getTitle().toString());
    }

    /** Adds a comment the way the user does: the menu's add button, the dialog's field, OK. */
    private void post(String text) {
        shadowOf(comments).clickMenuItem(R.id.add_comment);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        editTextIn(dialog).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * The dialog's field is found by searching its decor view instead of by an id.
     */
    private static EditText editTextIn(Dialog dialog) {
        return find(dialog.getWindow().getDecorView());
    }

    /**
     * A depth-first search that returns the first EditText in child order, or null if the tree has
     * none.
     */
    private static EditText find(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String commentText(ListView list, int row) {
        // getChildAt counts only the rows that are laid out, so the row must be on screen.
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_comment)).getText().toString();
    }
}
