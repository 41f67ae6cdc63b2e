/*
 * Walks through the first-launch guide that the login screen starts for a result, covering paging
 * with the prev and next menu items, which items and close button each page shows, and the two
 * ways out. Leaving through the last page's image returns LOGIN_REQUESTED and clears the
 * first-launch flag. Closing with home returns RESULT_CANCELED and keeps the flag, so the next
 * login screen starts the guide again. Each menu click is followed by idling the main looper, so
 * pager and menu updates have run before they are checked.
 */
package com.obtevio.roadsmart.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.activities.LoginActivity;
import com.obtevio.roadsmart.app.guide.LastGuideFragment;
import com.obtevio.roadsmart.app.guide.QuickGuideActivity;
import com.obtevio.roadsmart.settings.UserPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.obtevio.roadsmart.AppTestSupport.closeScreens;
import static com.obtevio.roadsmart.AppTestSupport.openScreen;
import static com.obtevio.roadsmart.AppTestSupport.recreateScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuickGuideJobTest {

    @After
    public void tearDown() {
        closeScreens();
    }

    @Test
    public void firstLaunchGuideLeadsThroughThePagesToTheLogin() {
        LoginActivity login = openScreen(LoginActivity.class, null);
        QuickGuideActivity guide = openGuideFrom(login);
        ViewPager pager = guide.findViewById(R.id.pager);
        // Page 0 hides prev and shows next.
        assertNavigation(guide, false, true);

        clickMenu(guide, R.id.mn_go_to_next);
        assertEquals(1, pager.getCurrentItem());
        assertNavigation(guide, true, true);
        clickMenu(guide, R.id.mn_go_to_prev);
        assertEquals(0, pager.getCurrentItem());

        // Three more next clicks from page 0 reach page 3, the last, where both arrows are hidden
        // and the home-as-up close button appears.
        clickMenu(guide, R.id.mn_go_to_next);
        clickMenu(guide, R.id.mn_go_to_next);
        clickMenu(guide, R.id.mn_go_to_next);
        assertEquals(3, pager.getCurrentItem());
        assertNavigation(guide, false, false);
        assertTrue(closeButtonShown(guide));

        Fragment last = lastPage(guide);
        TextView title = last.getView().findViewById(R.id.guide_title);
        assertEquals(guide.getString(R.string.title_driver_mode), title.getText().toString());
        ViewGroup image = last.getView().findViewById(R.id.intro_image_containter);
        // The last child of the image container is the view that leaves the guide toward the
        // login.
        image.getChildAt(image.getChildCount() - 1).performClick();

        assertTrue(guide.isFinishing());
        assertEquals(QuickGuideActivity.LOGIN_REQUESTED, shadowOf(guide).getResultCode());
        assertFalse(UserPreferences.isFirstAppLaunch());
        // The login screen was recreated meanwhile (a rotation): the guide's result comes before it
        // resumes, and the guide is not shown again.
        LoginActivity again = recreateScreen(login, recreated -> shadowOf(recreated).callOnActivityResult(
                QuickGuideActivity.REQUEST_CODE, QuickGuideActivity.LOGIN_REQUESTED, null));
        // The result was delivered to the recreated screen before it resumed, and nothing is
        // started afterwards, so the guide is not launched again.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void closingTheGuideWithoutLoginShowsItAgainNextLaunch() {
        QuickGuideActivity guide = openGuideFrom(openScreen(LoginActivity.class, null));
        // Pages 1 to 3 take three next clicks from page 0 to the last page.
        for (int page = 1; page < 4; page++) {
            clickMenu(guide, R.id.mn_go_to_next);
        }

        // android.R.id.home is the close button shown on the last page.
        clickMenu(guide, android.R.id.home);

        assertTrue(guide.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(guide).getResultCode());
        assertTrue(UserPreferences.isFirstAppLaunch());
        LoginActivity again = openScreen(LoginActivity.class, null);
        assertEquals(QuickGuideActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    private static QuickGuideActivity openGuideFrom(LoginActivity login) {
        // The login screen must have started the guide both as the next intent and for a result
        // under REQUEST_CODE, which is the code the guide's result is later delivered under.
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(QuickGuideActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(QuickGuideActivity.REQUEST_CODE, shadowOf(login).getNextStartedActivityForResult().requestCode);
        return openScreen(QuickGuideActivity.class, started);
    }

    private static void clickMenu(QuickGuideActivity guide, int itemId) {
        shadowOf(guide).clickMenuItem(itemId);
        // The click posts work to the main looper, and idling runs it before the caller asserts
        // anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Reads prev and next as the action bar's menu shows them. */
    private static void assertNavigation(QuickGuideActivity guide, boolean prev, boolean next) {
        // Idling first lets any pending menu invalidation run, so visibility is read after the
        // last page change.
        shadowOf(Looper.getMainLooper()).idle();
        // The action bar is the appcompat Toolbar, so its menu is read directly for each item's
        // visibility.
        Menu menu = ((Toolbar) guide.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
        assertEquals("prev shown", prev, menu.findItem(R.id.mn_go_to_prev).isVisible());
        assertEquals("next shown", next, menu.findItem(R.id.mn_go_to_next).isVisible());
    }

    private static boolean closeButtonShown(QuickGuideActivity guide) {
        // The close button counts as shown when DISPLAY_HOME_AS_UP is set in the display options
        // bitmask.
        return (guide.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    private static Fragment lastPage(QuickGuideActivity guide) {
        // Only fragments currently attached are searched; if the pager has not created the last
        // page, this fails with an AssertionError.
        for (Fragment fragment : guide.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LastGuideFragment) {
                return fragment;
            }
        }
        throw new AssertionError("the last page is not shown");
    }
}
