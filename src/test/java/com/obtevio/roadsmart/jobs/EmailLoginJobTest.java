/*
 * Robolectric tests for signing in with an email address and a password. setUp creates an account
 * and then clears the preferences, so the device starts logged out. Each test reaches the email
 * screen the way a user does, from the login screen. The tests check which screen is started next,
 * the error on the field or the toast shown, and the login values stored in the preferences.
 */
package com.obtevio.roadsmart.jobs;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;

import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.activities.LoginActivity;
import com.obtevio.roadsmart.activities.LoginWithEmailActivity;
import com.obtevio.roadsmart.activities.MainActivity;
import com.obtevio.roadsmart.settings.UserPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.obtevio.roadsmart.AppTestSupport.closeScreens;
import static com.obtevio.roadsmart.AppTestSupport.newEmail;
import static com.obtevio.roadsmart.AppTestSupport.openScreen;
import static com.obtevio.roadsmart.AppTestSupport.prefs;
import static com.obtevio.roadsmart.AppTestSupport.settle;
import static com.obtevio.roadsmart.AppTestSupport.signUp;
import static com.obtevio.roadsmart.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EmailLoginJobTest {

    /**
     * Account details from signUp, used to check what a successful login stores.
     */
    private String mEmail;
    private String mGuid;

    @Before
    public void setUp() {
        mEmail = newEmail();
        mGuid = signUp("Lotte", mEmail, "secret1");
        // The account exists; this device is logged out and has seen the guide.
        prefs().edit().clear().commit();
        UserPreferences.setFirstAppLaunch(false);
    }

    @After
    public void tearDown() {
        closeScreens();
    }

    @Test
    public void emailAndPasswordSignInAndOpenMain() {
        LoginWithEmailActivity screen = openFromLoginScreen();

        fill(screen, mEmail, "secret1");
        screen.findViewById(R.id.btn_login).performClick();

        // peek leaves the intent in place, and the next line takes it.
        waitFor("the main screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent main = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Main must be started with FLAG_ACTIVITY_CLEAR_TASK set, so the login screens are not
        // left behind it.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(prefs().getBoolean("logged in", false));
        // The stored userguid must match the one signUp returned for this account.
        assertEquals(mGuid, prefs().getString("userguid", null));
        assertEquals(mEmail, prefs().getString("email", null));
    }

    @Test
    public void emptyPasswordIsRefusedAndAWrongOneGetsTheBackendMessage() {
        LoginWithEmailActivity screen = openFromLoginScreen();
        EditText password = screen.findViewById(R.id.edittext_password);

        fill(screen, mEmail, "");
        screen.findViewById(R.id.btn_login).performClick();
        settle();
        // An empty password is rejected on the field itself, with the string resource as its
        // error.
        assertEquals(screen.getString(R.string.errorPassword), String.valueOf(password.getError()));

        fill(screen, mEmail, "secret2");
        screen.findViewById(R.id.btn_login).performClick();
        // A wrong password reaches the backend, and its message is shown as a toast.
        waitFor("the backend's message",
                () -> "Wrong email address or password.".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal, no screen was started and the device is still logged out.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(prefs().getBoolean("logged in", false));
    }

    @Test
    public void forgotPasswordIsConfirmed() {
        LoginWithEmailActivity screen = openFromLoginScreen();

        // Only the email address is filled in, and the password stays empty for the reset request.
        fill(screen, mEmail, "");
        screen.findViewById(R.id.tv_forgot_password).performClick();

        // The loading dialog is an AlertDialog too; the confirmation follows it.
        waitFor("the confirmation", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Instructions to reset your password were sent to " + mEmail + ".",
                shadowOf(dialog).getMessage().toString());
        // The confirmation's title is the forgot-password string.
        assertEquals(screen.getString(R.string.forgot_password), shadowOf(dialog).getTitle().toString());
    }

    /**
     * Taps the email option on the login screen, checks that it asks for the email screen, and
     * opens that screen from the recorded intent.
     */
    private static LoginWithEmailActivity openFromLoginScreen() {
        LoginActivity login = openScreen(LoginActivity.class, null);
        login.findViewById(R.id.email_login_container).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginWithEmailActivity.class.getName(), next.getComponent().getClassName());
        return openScreen(LoginWithEmailActivity.class, next);
    }

    private static void fill(LoginWithEmailActivity screen, String email, String password) {
        ((EditText) screen.findViewById(R.id.edt_email)).setText(email);
        ((EditText) screen.findViewById(R.id.edittext_password)).setText(password);
    }
}
