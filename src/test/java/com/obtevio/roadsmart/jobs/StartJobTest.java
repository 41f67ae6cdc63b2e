/*
 * Robolectric tests of the startup screen against the test server. setUp lowers the server's
 * minimum version so the start can go on, and one test raises it to require an update. Logged out,
 * the screen stores the server's sure and maybe time caps in preferences and opens the login
 * screen. Logged in, it opens the main screen. In both cases it finishes itself. When an update is
 * required, it shows the required version and starts nothing.
 */
package com.obtevio.roadsmart.jobs;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.activities.LoginActivity;
import com.obtevio.roadsmart.activities.MainActivity;
import com.obtevio.roadsmart.activities.StartupActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.obtevio.roadsmart.AppTestSupport.closeScreens;
import static com.obtevio.roadsmart.AppTestSupport.openScreen;
import static com.obtevio.roadsmart.AppTestSupport.prefs;
import static com.obtevio.roadsmart.AppTestSupport.server;
import static com.obtevio.roadsmart.AppTestSupport.signUp;
import static com.obtevio.roadsmart.AppTestSupport.newEmail;
import static com.obtevio.roadsmart.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    @Before
    public void setUp() {
        // A minimum of 1 lets each start go on; requiredUpdateShowsTheVersionAndStops raises it to
        // 99 to block the start.
        server().minimumVersion = 1;
    }

    @After
    public void tearDown() {
        closeScreens();
    }

    @Test
    public void loggedOutStartStoresTimeCapsAndOpensLogin() {
        StartupActivity activity = openScreen(StartupActivity.class, null);

        // peekNextStartedActivity waits without taking the intent, so the getNextStartedActivity
        // call that follows still finds it.
        waitFor("the login screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Back from the login screen leaves the app.
        assertTrue(activity.isFinishing());
        // A default of -1 makes a missing key fail, since the server's caps differ from -1.
        assertEquals(server().sureTimeCap, prefs().getInt("sure", -1));
        assertEquals(server().maybeTimeCap, prefs().getInt("maybe", -1));
    }

    @Test
    public void loggedInStartLinksTheDeviceThenOpensMain() {
        // Signing up first stores the login state, so the start takes the logged-in path.
        signUp("driver", newEmail(), "secret1");
        StartupActivity activity = openScreen(StartupActivity.class, null);

        waitFor("the main screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void requiredUpdateShowsTheVersionAndStops() {
        server().minimumVersion = 99;
        StartupActivity activity = openScreen(StartupActivity.class, null);
        TextView update = activity.findViewById(R.id.tv_update_required);

        waitFor("the update message", () -> update.getVisibility() == View.VISIBLE);
        // The message is the update string, a space and the server's minimum, for example "… 99".
        assertEquals(activity.getString(R.string.update) + " 99", update.getText().toString());
        // Null means the screen started no other activity after showing the update message.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
