/*
 * Robolectric tests for the main screen's drawer and info rows. The server is given a gift and a
 * banner for the signed-up user, and the tests check the user's name, the banner's link, and the
 * gift and notice dialogs. They also check that a second start shows no dialog, which section each
 * drawer button puts in the container, and which page or screen each info row starts. Dialogs are
 * found by their message text, and the shown section is read from the support fragment manager.
 */
package com.obtevio.roadsmart.jobs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.activities.FeedbackActivity;
import com.obtevio.roadsmart.activities.MainActivity;
import com.obtevio.roadsmart.app.appsettings.SettingsFragment;
import com.obtevio.roadsmart.constants.UrlConstants;
import com.obtevio.roadsmart.fragments.AccountFragment;
import com.obtevio.roadsmart.fragments.ChecksListFragment;
import com.obtevio.roadsmart.fragments.ChecksMapFragment;
import com.obtevio.roadsmart.fragments.DriveModeFragment;
import com.obtevio.roadsmart.fragments.JamFragment;
import com.obtevio.roadsmart.fragments.RoutesFragment;
import com.obtevio.roadsmart.settings.UserPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Base64;
import java.util.Locale;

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
public class MainJobTest {

    @After
    public void tearDown() {
        closeScreens();
    }

    /**
     * Decoded from Base64 when the class loads, and passed to setBanner as the banner image.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC");
    /**
     * This notice text is matched exactly against the message view of a shown dialog.
     */
    private static final String NOTICE = "Beste gebruiker, vanaf nu is de app reclamevrij. Enjoy!";
    /**
     * The gift message that addGift attaches to the user and that is expected in a shown dialog.
     */
    private static final String GIFT = "A week of premium, on us!";

    @Test
    public void drawerShowsUserBannerAndGiftAndTheNoticeOnlyUntilConfirmed() {
        String guid = signUp("Mila", newEmail(), "secret1");
        server().addGift(guid, GIFT, 7);
        // The banner is set for the country of the app's current locale, so it is the one served
        // to this device.
        server().setBanner(RuntimeEnvironment.getApplication().getResources().getConfiguration().locale.getCountry(), PNG, "http://banner.example/offer");

        MainActivity main = openScreen(MainActivity.class, null);
        TextView name = main.findViewById(R.id.tv_user_name_value);
        ImageView banner = main.findViewById(R.id.iv_banner);
        // All three are polled together because they load asynchronously and in no fixed order.
        waitFor("the user, the banner and the gift", () -> "Mila".equals(name.getText().toString())
                && banner.hasOnClickListeners() && shownDialog(GIFT) != null);

        banner.performClick();
        Intent browse = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        // Tapping the banner opens its link with ACTION_VIEW.
        assertEquals("http://banner.example/offer", browse.getDataString());

        ((AlertDialog) shownDialog(NOTICE)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // Confirming the notice records in UserPreferences that it was shown.
        assertTrue(UserPreferences.isUpdateToAdvertisementFreeVersionShown());

        // The gift was handed out once and the notice confirmed: a new start shows neither.
        ShadowDialog.reset();
        MainActivity again = openScreen(MainActivity.class, null);
        TextView againName = again.findViewById(R.id.tv_user_name_value);
        waitFor("the user", () -> "Mila".equals(againName.getText().toString()));
        settle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void drawerButtonsShowEachSectionInTheContainer() {
        signUp("Sam", newEmail(), "secret1");
        MainActivity main = openScreen(MainActivity.class, null);
        settle();
        // With no drawer button tapped yet, the container shows the map.
        assertTrue(shownSection(main) instanceof ChecksMapFragment);

        assertTrue(open(main, R.id.btn_list) instanceof ChecksListFragment);
        assertTrue(open(main, R.id.btn_drivemode) instanceof DriveModeFragment);
        assertTrue(open(main, R.id.btn_jams) instanceof JamFragment);
        assertTrue(open(main, R.id.btn_routes) instanceof RoutesFragment);
        assertTrue(open(main, R.id.user_container) instanceof AccountFragment);
        // The settings section goes into the framework fragment manager, not the support one, so
        // open's return value is not used here and it is looked up separately.
        open(main, R.id.btn_settings);
        assertTrue(main.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof SettingsFragment);
        assertTrue(open(main, R.id.btn_map) instanceof ChecksMapFragment);
    }

    @Test
    public void infoRowsOpenTheirPagesAndTheFeedbackScreen() {
        signUp("Lou", newEmail(), "secret1");
        MainActivity main = openScreen(MainActivity.class, null);
        settle();
        // The menu item opens the end drawer that holds the info rows.
        shadowOf(main).clickMenuItem(R.id.toggle_end_drawer);

        assertEquals(UrlConstants.URL_OBTEVIO, clickRow(main, R.id.row_obtevio).getDataString());
        assertEquals(UrlConstants.URL_MORE_APPS, clickRow(main, R.id.row_more_apps).getDataString());
        // The help URL ends with the default locale's language code.
        assertEquals("http://product-site.example/help/free/" + Locale.getDefault().getLanguage(),
                clickRow(main, R.id.row_help).getDataString());
        assertEquals(FeedbackActivity.class.getName(),
                clickRow(main, R.id.row_feedback).getComponent().getClassName());
    }

    /**
     * Returns the first showing dialog whose android.R.id.message text equals the given message,
     * or null if there is none.
     */
    private static Dialog shownDialog(String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.findViewById(android.R.id.message);
            if (dialog.isShowing() && text != null && message.equals(text.getText().toString())) {
                return dialog;
            }
        }
        return null;
    }

    /**
     * Taps the drawer button and settles before reading the container, since the fragment change
     * is not applied straight away.
     */
    private static Fragment open(MainActivity main, int buttonId) {
        openFromDrawer(main, buttonId);
        settle();
        return shownSection(main);
    }

    private static Fragment shownSection(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static Intent clickRow(MainActivity main, int rowId) {
        main.findViewById(rowId).performClick();
        // Idling the main looper runs any work the click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The intent is taken off the queue, so each row's check sees only the intent that row
        // started.
        return shadowOf(main).getNextStartedActivity();
    }
}
