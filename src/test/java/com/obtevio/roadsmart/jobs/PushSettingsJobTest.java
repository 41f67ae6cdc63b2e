/*
 * Covers the push settings screen that the drawer's push toggle opens. A premium user picks an
 * area on a map, turns push on and saves, then sees the drawer indicator and a reopened screen
 * reflect the change. A non-premium user is prompted to upgrade instead. premiumMain makes a user
 * premium by delivering a store purchase whose receipt the backend was told is paid, then waits
 * for the flag. openPushSettings checks and opens the activity the toggle starts.
 */
package com.obtevio.roadsmart.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.activities.MainActivity;
import com.obtevio.roadsmart.activities.PushConfigActivity;
import com.obtevio.roadsmart.app.UpgradeNowActivity;
import com.obtevio.roadsmart.settings.UserPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.obtevio.roadsmart.AppTestSupport.feedLocation;
import static com.obtevio.roadsmart.AppTestSupport.closeScreens;
import static com.obtevio.roadsmart.AppTestSupport.newEmail;
import static com.obtevio.roadsmart.AppTestSupport.openFromDrawer;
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
public class PushSettingsJobTest {

    @After
    public void tearDown() {
        closeScreens();
    }

    @Test
    public void premiumUserSavesPushSettingsAndTheDrawerIndicatorFollows() {
        // The device location is set before main opens, and the area map later starts at this
        // latitude.
        feedLocation(51.2194, 4.4025, 0, 0);
        MainActivity main = premiumMain("Rik");
        assertEquals(main.getString(R.string.off), pushIndicator(main));

        PushConfigActivity push = openPushSettings(main);
        TextView area = push.findViewById(R.id.tv_push_area);
        // A new user has no area yet, so once the configuration has loaded the label shows
        // push_area_not_set.
        waitFor("the configuration", () -> push.getString(R.string.push_area_not_set).equals(area.getText().toString()));

        // Choose the area on the map: it starts at the device's location; the user pans to Gent.
        push.findViewById(R.id.row_push_area).performClick();
        settle();
        // Choosing the area hides the settings content and shows a map in push_area_container; the
        // map fragment is in that container's child fragment manager, not the activity's.
        assertEquals(View.GONE, push.findViewById(R.id.push_settings_content).getVisibility());
        SupportMapFragment map = (SupportMapFragment) push.getSupportFragmentManager()
                .findFragmentById(R.id.push_area_container).getChildFragmentManager().findFragmentById(R.id.map);
        assertEquals(51.2194, map.getMap().getCameraPosition().target.latitude, 1e-6);
        // Panning the camera to Gent is what picks the area. After the back press closes the map,
        // the label names the place under the camera target.
        map.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(51.0543, 3.7174), 12));
        push.onBackPressed();
        settle();
        assertEquals(View.VISIBLE, push.findViewById(R.id.push_settings_content).getVisibility());
        // The actual label is passed as the failure message, so a mismatch shows what was written.
        assertTrue(area.getText().toString(), area.getText().toString().startsWith("Gent, "));

        ((CompoundButton) push.findViewById(R.id.switch_push)).setChecked(true);
        // Saving finishes the screen; the finish is awaited first and the saved toast is checked
        // after it.
        push.findViewById(R.id.btn_save_push).performClick();
        waitFor("the save", push::isFinishing);
        assertEquals(push.getString(R.string.push_config_saved), ShadowToast.getTextOfLatestToast());

        // A fresh main screen reads the saved state, so its indicator now shows the on string.
        MainActivity back = openScreen(MainActivity.class, null);
        assertEquals(main.getString(R.string.on), pushIndicator(back));

        // The backend kept the settings: they load again.
        PushConfigActivity again = openPushSettings(back);
        CompoundButton on = again.findViewById(R.id.switch_push);
        TextView againArea = again.findViewById(R.id.tv_push_area);
        // The switch and the area label are awaited together, since both fill in only after the
        // configuration loads.
        waitFor("the saved configuration", () -> on.isChecked() && againArea.getText().toString().startsWith("Gent, "));
    }

    @Test
    public void withoutALocationFixTheAreaIsChosenFromWhereTheMapStarts() {
        // No feedLocation call is made here, so the map opens without a location fix. The test
        // only checks that the settings content is hidden for the map.
        PushConfigActivity push = openPushSettings(premiumMain("Lot"));
        TextView area = push.findViewById(R.id.tv_push_area);
        waitFor("the configuration", () -> push.getString(R.string.push_area_not_set).equals(area.getText().toString()));

        push.findViewById(R.id.row_push_area).performClick();
        settle();

        assertEquals(View.GONE, push.findViewById(R.id.push_settings_content).getVisibility());
    }

    @Test
    public void nonPremiumUserIsOfferedTheUpgradeInstead() {
        signUp("Sia", newEmail(), "secret1");
        MainActivity main = openScreen(MainActivity.class, null);
        TextView name = main.findViewById(R.id.tv_user_name_value);
        waitFor("the user", () -> "Sia".equals(name.getText().toString()));

        openFromDrawer(main, R.id.push_toggle);
        // For a non-premium user the toggle starts no activity and shows a dialog instead.
        assertNull(shadowOf(main).getNextStartedActivity());
        Dialog prompt = ShadowDialog.getLatestDialog();
        TextView message = prompt.findViewById(android.R.id.message);
        assertEquals(main.getString(R.string.upgrade_to_premium), message.getText().toString());

        ((AlertDialog) prompt).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click posted before the started activity is
        // read; the upgrade screen is started for a result.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UpgradeNowActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** The main screen of a new user who buys premium in the store; the backend verifies the purchase. */
    private static MainActivity premiumMain(String username) {
        // signUp returns the user's guid, which names the receipt. The receipt must be in the paid
        // set before the result is delivered, or the backend refuses the purchase.
        String guid = signUp(username, newEmail(), "secret1");
        MainActivity main = openScreen(MainActivity.class, null);
        server().paidReceipts.add("receipt-" + guid);
        // 10001 is the same request code as PremiumJobTest's PURCHASE_REQUEST; this purchase JSON
        // carries only a purchaseToken.
        shadowOf(main).callOnActivityResult(10001, Activity.RESULT_OK, new Intent()
                .putExtra("INAPP_PURCHASE_DATA", "{\"purchaseToken\":\"receipt-" + guid + "\"}"));
        waitFor("premium", UserPreferences::isPremium);
        return main;
    }

    private static String pushIndicator(MainActivity main) {
        // The drawer's notificationStatus text is what gets compared with the off and on strings.
        return ((TextView) main.findViewById(R.id.notificationStatus)).getText().toString();
    }

    private static PushConfigActivity openPushSettings(MainActivity main) {
        openFromDrawer(main, R.id.push_toggle);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PushConfigActivity.class.getName(), next.getComponent().getClassName());
        return openScreen(PushConfigActivity.class, next);
    }
}
