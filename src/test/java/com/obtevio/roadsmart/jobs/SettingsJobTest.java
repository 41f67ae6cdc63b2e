/*
 * Robolectric test of the settings section opened from the main screen's drawer. It clicks
 * preference rows by key and checks that UserPreferences then returns the changed values. The
 * settings fragment sits in the platform fragment manager and the map in the support fragment
 * manager, both under the same container id. Choosing the map from the drawer must remove the
 * settings and put a new map fragment in place.
 */
package com.obtevio.roadsmart.jobs;

import android.app.AlertDialog;
import android.preference.Preference;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.activities.MainActivity;
import com.obtevio.roadsmart.app.appsettings.SettingsFragment;
import com.obtevio.roadsmart.fragments.ChecksMapFragment;
import com.obtevio.roadsmart.settings.UserPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;


import static com.obtevio.roadsmart.AppTestSupport.closeScreens;
import static com.obtevio.roadsmart.AppTestSupport.newEmail;
import static com.obtevio.roadsmart.AppTestSupport.openFromDrawer;
import static com.obtevio.roadsmart.AppTestSupport.openScreen;
import static com.obtevio.roadsmart.AppTestSupport.settle;
import static com.obtevio.roadsmart.AppTestSupport.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    @After
    public void tearDown() {
        closeScreens();
    }

    @Test
    public void settingsChangeWhatTheAppReadsAndLeavingShowsTheSectionAgain() {
        signUp("Uma", newEmail(), "secret1");
        MainActivity main = openScreen(MainActivity.class, null);
        settle();
        // The first map instance is kept so the end of the test can show that returning to the map
        // creates a different one.
        ChecksMapFragment map = (ChecksMapFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        openFromDrawer(main, R.id.btn_settings);
        // Settings are looked up in the platform FragmentManager, not the support one that holds
        // the map, though both use the same container id.
        SettingsFragment settings = (SettingsFragment) main.getFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals(main.getString(R.string.settings_title), main.getTitle().toString());
        // android.R.id.list is the ListView inside the settings fragment's view that lists the
        // preferences.
        ListView list = settings.getView().findViewById(android.R.id.list);

        // Sound signals start on and advertisement starts off, so each single click below must
        // flip the value.
        assertTrue(UserPreferences.isSoundSignalsEnabled());
        clickPreference(list, UserPreferences.KEY_SOUND_SIGNALS);
        assertFalse(UserPreferences.isSoundSignalsEnabled());

        assertFalse(UserPreferences.isAdvertisementEnabled());
        clickPreference(list, UserPreferences.KEY_ADVERTISEMENT);
        assertTrue(UserPreferences.isAdvertisementEnabled());

        assertEquals(UserPreferences.DEFAULT_FETCH_RADIUS_KM, UserPreferences.getFetchingReportsRadiusKm());
        clickPreference(list, UserPreferences.KEY_FETCH_RADIUS_KM);
        // Clicking the radius row opens a list dialog; the fourth choice (index 3) is the one the
        // next assert expects to store 25 km.
        AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choices).clickOnItem(3);
        settle();
        assertEquals(25, UserPreferences.getFetchingReportsRadiusKm());

        // The map is still below the settings: choosing it takes the settings away and starts the map again.
        openFromDrawer(main, R.id.btn_map);
        settle();
        // Null here means the settings fragment was removed from the platform manager, not only
        // hidden behind the map.
        assertNull(main.getFragmentManager().findFragmentById(R.id.fragment_container));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ChecksMapFragment);
        // A reference comparison: a fresh map fragment instance must have replaced the one kept at
        // the start.
        assertTrue(map != main.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        assertEquals(main.getString(R.string.title_map), main.getTitle().toString());
    }

    /**
     * Walks the adapter's items and clicks the first Preference whose key matches, by position and
     * item id with no view; if none matches, the test fails with the key, so a renamed key does
     * not pass silently.
     */
    private static void clickPreference(ListView list, String key) {
        ListAdapter adapter = list.getAdapter();
        for (int position = 0; position < adapter.getCount(); position++) {
            Object item = adapter.getItem(position);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                list.performItemClick(null, position, adapter.getItemId(position));
                settle();
                return;
            }
        }
        fail("no setting " + key);
    }
}
