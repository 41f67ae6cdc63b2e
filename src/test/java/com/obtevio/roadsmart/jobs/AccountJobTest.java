/*
 * Robolectric tests of the account screen inside MainActivity: showing and editing the user's name
 * and e-mail, changing the password on ChangePasswordActivity, linking a Facebook profile and
 * logging out. Each test signs up a user with a fresh e-mail, opens MainActivity and reaches the
 * account through openAccount, which waits until the fragment shows the user's data. click idles
 * the main looper after each click, so dialogs, toasts and started intents exist before the
 * assertions. tearDown closes the screens and clears the Facebook profile that one test sets
 * through a static call, so it cannot leak into the next test.
 */
package com.obtevio.roadsmart.jobs;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.activities.ChangePasswordActivity;
import com.obtevio.roadsmart.activities.LoginActivity;
import com.obtevio.roadsmart.activities.MainActivity;
import com.obtevio.roadsmart.fragments.AccountFragment;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Profile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static com.obtevio.roadsmart.AppTestSupport.closeScreens;
import static com.obtevio.roadsmart.AppTestSupport.newEmail;
import static com.obtevio.roadsmart.AppTestSupport.openFromDrawer;
import static com.obtevio.roadsmart.AppTestSupport.openScreen;
import static com.obtevio.roadsmart.AppTestSupport.prefs;
import static com.obtevio.roadsmart.AppTestSupport.settle;
import static com.obtevio.roadsmart.AppTestSupport.signUp;
import static com.obtevio.roadsmart.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {

    @After
    public void tearDown() {
        closeScreens();
        SimpleFacebook.setProfile(null);
    }

    @Test
    public void accountShowsTheUserAndSavesAChangedName() {
        // A new address in each test keeps sign-ups from colliding with users created by earlier
        // tests.
        String email = newEmail();
        signUp("Ann", email, "secret1");
        MainActivity main = openScreen(MainActivity.class, null);
        View account = openAccount(main);
        EditText name = account.findViewById(R.id.edt_username);
        View change = account.findViewById(R.id.btn_change_info);
        assertEquals(email, ((EditText) account.findViewById(R.id.edt_email)).getText().toString());
        // The change button stays hidden until a field is touched.
        assertEquals(View.GONE, change.getVisibility());

        // Touching a field offers the change; unchanged values are refused without a call.
        name.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // A single ACTION_DOWN on the name field is what reveals the button.
        assertEquals(View.VISIBLE, change.getVisibility());
        // Submitting unchanged values shows a dialog, and the same_values text is read from the
        // dialog's standard message view.
        click(change);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(main.getString(R.string.same_values), message.getText().toString());

        // Both the name and the e-mail address change.
        String newEmail = newEmail();
        // Both fields are changed before the second submit.
        name.setText("Annie");
        ((EditText) account.findViewById(R.id.edt_email)).setText(newEmail);
        click(change);
        // The save completes asynchronously, so waitFor polls until the latest toast carries the
        // completion text.
        waitFor("the confirmation", () -> main.getString(R.string.profile_change_complete)
                .equals(ShadowToast.getTextOfLatestToast()));
        // The new address is also written to shared preferences under the key email.
        assertEquals(newEmail, prefs().getString("email", null));

        // Leaving for the map and reopening the account makes openAccount wait for the data to be
        // shown again, so the check reads reloaded values rather than the text just typed.
        openFromDrawer(main, R.id.btn_map);
        View reopened = openAccount(main);
        assertEquals("Annie", ((EditText) reopened.findViewById(R.id.edt_username)).getText().toString());
        assertEquals(newEmail, ((EditText) reopened.findViewById(R.id.edt_email)).getText().toString());
    }

    @Test
    public void passwordChangeNeedsTheCurrentPassword() {
        signUp("Bo", newEmail(), "secret1");
        MainActivity main = openScreen(MainActivity.class, null);
        View account = openAccount(main);
        TextView password = account.findViewById(R.id.btn_password);
        // The button's label reads change_password.
        assertEquals(main.getString(R.string.change_password), password.getText().toString());
        click(password);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), next.getComponent().getClassName());

        ChangePasswordActivity screen = openScreen(ChangePasswordActivity.class, next);
        // A wrong current password must leave the screen open and show the backend's message word
        // for word.
        fillPasswords(screen, "wrong-one", "secret2");
        waitFor("the backend's message", () -> "The current password is wrong."
                .equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!screen.isFinishing());

        // With the correct current password the screen finishes, and the toast then reads
        // password_changed.
        fillPasswords(screen, "secret1", "secret2");
        waitFor("the change", screen::isFinishing);
        assertEquals(screen.getString(R.string.password_changed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linkingFacebookHidesTheOfferAndLogoutOpensLogin() {
        String email = newEmail();
        signUp("Cy", email, "secret1");
        // A profile set before MainActivity opens is the one the Facebook link uses; basing its id
        // on the e-mail gives each test its own profile.
        SimpleFacebook.setProfile(new Profile("fb-" + email, "Cy", email));
        MainActivity main = openScreen(MainActivity.class, null);
        View account = openAccount(main);
        assertEquals(View.VISIBLE, account.findViewById(R.id.btn_facebook).getVisibility());

        click(account.findViewById(R.id.btn_facebook));
        // The expected toast is the app's literal Dutch text.
        waitFor("the link", () -> "Uw facebook account is gelinked.".equals(ShadowToast.getTextOfLatestToast()));
        openFromDrawer(main, R.id.btn_map);
        // Once linked, the Facebook offer is hidden when the account is opened again.
        assertEquals(View.GONE, openAccount(main).findViewById(R.id.btn_facebook).getVisibility());

        // Logging out from the menu starts LoginActivity.
        shadowOf(main).clickMenuItem(R.id.menu_logout);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // settle lets the logout's pending work run before preferences are read; the userguid key
        // must then be gone.
        settle();
        assertNull(prefs().getString("userguid", null));
    }

    /** Opens the account from the drawer's user row and waits until the user's data is shown. */
    private static View openAccount(MainActivity main) {
        openFromDrawer(main, R.id.user_container);
        // The account is expected in fragment_container; a ClassCastException here means the
        // drawer row opened something else.
        AccountFragment fragment = (AccountFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        View view = fragment.getView();
        // Waits for the data container to show and the name field to be non-empty, because the
        // data arrives after the view is created.
        waitFor("the account data", () -> view.findViewById(R.id.data_container).getVisibility() == View.VISIBLE
                && ((EditText) view.findViewById(R.id.edt_username)).getText().length() > 0);
        return view;
    }

    private static void click(View view) {
        // idle runs everything already queued on the paused main looper, so whatever the click
        // triggered is present on return; tasks posted with a delay are not run.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes the new password into both the new and the confirmation fields, then presses save.
     */
    private static void fillPasswords(ChangePasswordActivity screen, String old, String fresh) {
        ((EditText) screen.findViewById(R.id.edittext_old_password)).setText(old);
        ((EditText) screen.findViewById(R.id.edittext_password)).setText(fresh);
        ((EditText) screen.findViewById(R.id.edittext_password_confirmation)).setText(fresh);
        click(screen.findViewById(R.id.btn_save_password));
    }
}
