/*
 * Robolectric tests for Facebook login on the login screen. The Facebook profile is set statically
 * on SimpleFacebook, and tearDown clears it again. With a profile set, the tap signs the user in:
 * main is started, the login screen finishes and the user is stored in the preferences. With no
 * profile set, the tap changes nothing.
 */
package com.obtevio.roadsmart.jobs;

import android.widget.VideoView;

import com.google.gson.Gson;
import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.activities.LoginActivity;
import com.obtevio.roadsmart.activities.MainActivity;
import com.obtevio.roadsmart.model.User;
import com.obtevio.roadsmart.settings.UserPreferences;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Profile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.obtevio.roadsmart.AppTestSupport.closeScreens;
import static com.obtevio.roadsmart.AppTestSupport.newEmail;
import static com.obtevio.roadsmart.AppTestSupport.openScreen;
import static com.obtevio.roadsmart.AppTestSupport.prefs;
import static com.obtevio.roadsmart.AppTestSupport.server;
import static com.obtevio.roadsmart.AppTestSupport.settle;
import static com.obtevio.roadsmart.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FacebookLoginJobTest {

    @Before
    public void setUp() {
        // Only server()'s side effects are needed here, and its return value is ignored.
        server();
        UserPreferences.setFirstAppLaunch(false);
    }

    @After
    public void tearDown() {
        // The profile is static, so it has to be cleared or the next test would still have a
        // Facebook account.
        SimpleFacebook.setProfile(null);
        closeScreens();
    }

    @Test
    public void facebookProfileSignsInAndOpensMain() {
        String email = newEmail();
        // The profile id is built from the new email address, so each run has its own Facebook
        // identity.
        SimpleFacebook.setProfile(new Profile("fb-" + email, "Noor Peeters", email));
        LoginActivity login = openScreen(LoginActivity.class, null);
        // The login screen plays the bundled login video, with a URI built from the package name
        // and the raw resource id.
        assertEquals("android.resource://" + login.getPackageName() + "/" + R.raw.login_video,
                shadowOf((VideoView) login.findViewById(R.id.videoView)).getVideoURIString());

        login.findViewById(R.id.textview_login_facebook).performClick();

        waitFor("the main screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertTrue(prefs().getBoolean("logged in", false));
        assertEquals(email, prefs().getString("email", null));
        assertNotNull(prefs().getString("accesstoken", null));
        // The stored user is JSON, and Gson reads it back to check the name taken from the
        // profile.
        User user = new Gson().fromJson(prefs().getString("user", null), User.class);
        assertEquals("Noor Peeters", user.getUsername());
    }

    @Test
    public void withoutAFacebookAccountTheUserStaysOnTheLoginScreen() {
        // No profile is set in this test, so the Facebook tap has no account to sign in with.
        LoginActivity login = openScreen(LoginActivity.class, null);

        login.findViewById(R.id.textview_login_facebook).performClick();
        settle();

        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertFalse(prefs().getBoolean("logged in", false));
    }
}
