/*
 * A Robolectric test for the feedback screen. Sending with an empty field must send nothing and
 * show no toast. Sending text from the menu must show the thank-you toast, clear the field and
 * give the server exactly one message from this user, carrying the text, the user's email address
 * and a subject that includes the app's version code. The server's messages are filtered by
 * userguid.
 */
package com.obtevio.roadsmart.jobs;

import android.content.pm.PackageManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.activities.FeedbackActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.obtevio.roadsmart.AppTestSupport.closeScreens;
import static com.obtevio.roadsmart.AppTestSupport.newEmail;
import static com.obtevio.roadsmart.AppTestSupport.openScreen;
import static com.obtevio.roadsmart.AppTestSupport.server;
import static com.obtevio.roadsmart.AppTestSupport.settle;
import static com.obtevio.roadsmart.AppTestSupport.signUp;
import static com.obtevio.roadsmart.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackJobTest {

    @After
    public void tearDown() {
        closeScreens();
    }

    @Test
    public void feedbackIsSentWithEmailAndVersionAndEmptyTextSendsNothing() throws PackageManager.NameNotFoundException {
        String email = newEmail();
        String guid = signUp("Tess", email, "secret1");
        FeedbackActivity screen = openScreen(FeedbackActivity.class, null);
        EditText input = screen.findViewById(R.id.input_msg);

        // The keyboard's send action is tried on an empty field first.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        settle();
        assertTrue(feedbackFrom(guid).isEmpty());
        assertNull(ShadowToast.getTextOfLatestToast());

        input.setText("The speed camera on the E40 is gone.");
        shadowOf(screen).clickMenuItem(R.id.mn_save);
        waitFor("the thanks", () -> screen.getString(R.string.thank_you_for_your_cooperation)
                .equals(ShadowToast.getTextOfLatestToast()));
        // A sent message clears the input field.
        assertEquals("", input.getText().toString());

        List<JsonObject> sent = feedbackFrom(guid);
        assertEquals(1, sent.size());
        int version = screen.getPackageManager().getPackageInfo(screen.getPackageName(), 0).versionCode;
        assertEquals("The speed camera on the E40 is gone.", sent.get(0).get("message").getAsString());
        assertEquals(email, sent.get(0).get("email").getAsString());
        // The expected subject is "Problem / ANDROID / " followed by the installed version code.
        assertEquals("Problem / ANDROID / " + version, sent.get(0).get("subject").getAsString());
    }

    /**
     * Keeps only the feedback whose userguid matches, so messages from other users on the server
     * are not counted.
     */
    private static List<JsonObject> feedbackFrom(String guid) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject feedback : server().receivedFeedback()) {
            if (guid.equals(feedback.get("userguid").getAsString())) {
                mine.add(feedback);
            }
        }
        return mine;
    }
}
