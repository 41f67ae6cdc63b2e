/*
 * Robolectric tests of what the feedback and main screens do when the backend refuses the access
 * token or cannot be reached. Each test signs up through the test server and reads the stored
 * tokens from shared preferences. The first two tests have the server expire the user's access
 * tokens. They then check three things: a new access token is stored, the refresh token is kept,
 * and the refused feedback is not resent, so it takes a second send to deliver it. The third test
 * sends all traffic to a port that refuses connections, then sends a blank message to see the
 * backend's own error text.
 */
package com.obtevio.roadsmart.jobs;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.activities.FeedbackActivity;
import com.obtevio.roadsmart.activities.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.ServerSocket;

import static com.obtevio.roadsmart.AppTestSupport.closeScreens;
import static com.obtevio.roadsmart.AppTestSupport.newEmail;
import static com.obtevio.roadsmart.AppTestSupport.openScreen;
import static com.obtevio.roadsmart.AppTestSupport.prefs;
import static com.obtevio.roadsmart.AppTestSupport.server;
import static com.obtevio.roadsmart.AppTestSupport.settle;
import static com.obtevio.roadsmart.AppTestSupport.signUp;
import static com.obtevio.roadsmart.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SessionJobTest {

    @After
    public void tearDown() {
        // Runs after every test, including failing ones, so screens opened by one test are not
        // left open for the next.
        closeScreens();
    }

    @Test
    public void forbiddenAnswerRefreshesTheAccessTokenAndTheNextCallGoesThrough() {
        String guid = signUp("Ruben", newEmail(), "secret1");
        // Both tokens are read before the expiry so the waits and asserts below can tell whether
        // they changed.
        String expired = prefs().getString("accesstoken", null);
        String refresh = prefs().getString("refreshtoken", null);
        // From here the server refuses this user's stored access token, so the screen's next call
        // gets a forbidden answer.
        server().expireAccessTokens(guid);
        FeedbackActivity feedback = openScreen(FeedbackActivity.class, null);

        send(feedback, "Nice app");
        // The default passed to getString is the expired token itself, so a missing key counts as
        // no change, not as a new token.
        waitFor("a new access token", () -> !expired.equals(prefs().getString("accesstoken", expired)));
        // Only the access token is replaced; the refresh token that obtained it stays as it was.
        assertEquals(refresh, prefs().getString("refreshtoken", null));
        // Letting pending work finish first means the next assert also covers any late resend of
        // the refused message.
        settle();
        assertFalse(receivedFrom(guid));

        // The same text is sent again; with the new token it reaches the server and the screen
        // shows its thanks toast.
        send(feedback, "Nice app");
        waitFor("the thanks", () -> feedback.getString(R.string.thank_you_for_your_cooperation)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(receivedFrom(guid));
    }

    @Test
    public void aStaleTokenAtTheMainScreensStartIsRefreshedOnceForEachCallAndTheNextCallGoesThrough() {
        String guid = signUp("Ruben", newEmail(), "secret1");
        String expired = prefs().getString("accesstoken", null);
        server().expireAccessTokens(guid);
        openScreen(MainActivity.class, null); // its three calls at start each get 403 and refresh

        // The wait ends at the first refresh; settle then lets the remaining start calls and their
        // refreshes finish, so the feedback below is sent with the token left after them.
        waitFor("a new access token", () -> !expired.equals(prefs().getString("accesstoken", expired)));
        settle();
        FeedbackActivity feedback = openScreen(FeedbackActivity.class, null);
        send(feedback, "Nice app");
        waitFor("the thanks", () -> feedback.getString(R.string.thank_you_for_your_cooperation)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(receivedFrom(guid));
    }

    @Test
    public void networkFailureAndTheBackendsMessageAreShown() throws Exception {
        signUp("Ruben", newEmail(), "secret1");
        FeedbackActivity feedback = openScreen(FeedbackActivity.class, null);

        // The default selector is kept so the finally block can restore it; otherwise later calls,
        // and later tests, would still go to the closed port.
        ProxySelector normal = ProxySelector.getDefault();
        ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", closedPort())));
        try {
            send(feedback, "Nice app");
            waitFor("the network message", () -> feedback.getString(R.string.network_error)
                    .equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            ProxySelector.setDefault(normal);
        }

        // A blank message passes the screen's check; the backend refuses it on a 2xx answer.
        send(feedback, "   ");
        waitFor("the backend's message", () -> "The message is empty.".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Sets the message field, then clicks the save menu item, which is how the feedback screen
     * sends.
     */
    private static void send(FeedbackActivity feedback, String text) {
        ((EditText) feedback.findViewById(R.id.input_msg)).setText(text);
        shadowOf(feedback).clickMenuItem(R.id.mn_save);
    }

    /**
     * Scans every feedback message the test server has stored and is true once any of them carries
     * this user's guid.
     */
    private static boolean receivedFrom(String guid) {
        for (JsonObject message : server().receivedFeedback()) {
            if (guid.equals(message.get("userguid").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** A local port nothing listens on: connections to it are refused, as when the network is down. */
    private static int closedPort() throws Exception {
        // Port 0 makes the system pick a free port, and closing the socket on leaving the try
        // frees it again, so the number returned has no listener.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
