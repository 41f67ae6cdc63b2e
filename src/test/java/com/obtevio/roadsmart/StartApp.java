/*
 * Drives the app from its launcher screen through at most MAX_SCREENS screens under Robolectric
 * and prints what each one shows. start resolves the launcher activity from the package manager
 * and then loops. Each pass builds and sets up the activity for the current intent, lets
 * awaitNextScreen run the main looper until that screen starts another activity or time runs out,
 * and prints the screen with print and printTexts. The returned intent feeds the next pass, so the
 * chain ends when no screen is started, when the intent leaves the app's package, or after the
 * limit.
 */
package com.obtevio.roadsmart;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the backend replacement, then the launcher activity that the
 * manifest names, and follows the screens it opens, printing for each its activity, title and
 * visible texts. Run with: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Caps the chain, so two screens that keep opening each other cannot loop forever.
     */
    private static final int MAX_SCREENS = 10;
    /**
     * Measured in real time with System.currentTimeMillis, not in the looper's simulated clock, so
     * time spent waiting on background work counts against it.
     */
    private static final long SCREEN_WAIT_MS = 4000;

    @Test
    public void start() throws ClassNotFoundException {
        // Runs before any activity is built, so it is in place when the first screen's setup
        // reaches for it.
        AppTestSupport.server();
        Context context = RuntimeEnvironment.getApplication();
        // Restricting the query to the app's own package keeps launcher activities of other
        // packages out of the result.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(launch, 0);
        if (launchers.isEmpty()) {
            throw new AssertionError("the manifest names no launcher activity");
        }
        // With several launcher entries, the first one the package manager returns is followed.
        ActivityInfo launcher = launchers.get(0).activityInfo;
        // setClassName returns the same Intent it changes, so next and launch are one object from
        // here on.
        Intent next = launch.setClassName(launcher.packageName, launcher.name);

        // next becomes null when a screen opens nothing, when a screen opens something outside the
        // app, or when the wait is interrupted.
        for (int screen = 0; next != null && screen < MAX_SCREENS; screen++) {
            // Throws ClassNotFoundException, declared by start, if no such class is on the test
            // classpath, and ClassCastException if the class is not an Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() creates, starts, resumes and shows the activity, so its views are laid out
            // before polling begins.
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            // The next screen is awaited before printing, so the printout shows the state after
            // posted work and timers have run.
            next = awaitNextScreen(activity);
            print(activity);
            // An intent with no explicit component, or one that names another package, is reported
            // and ends the chain instead of going to Class.forName.
            if (next != null && (next.getComponent() == null
                    || !context.getPackageName().equals(next.getComponent().getPackageName()))) {
                System.out.println("-> leaves the app: " + next);
                next = null;
            }
        }
    }

    /** Lets the screen work (backend answers, timers) until it opens another screen or stays put. */
    private static Intent awaitNextScreen(Activity activity) {
        long end = System.currentTimeMillis() + SCREEN_WAIT_MS;
        while (System.currentTimeMillis() < end) {
            // Advances the paused main looper by 100 ms of simulated time, running messages and
            // delayed tasks that fall due in that window.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // getNextStartedActivity removes the intent from the shadow's queue, so each started
            // screen is returned once.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            try {
                // The short real sleep gives background threads time to post results to the main
                // looper before the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and stops waiting; the caller treats this like a
                // screen that stays put.
                Thread.currentThread().interrupt();
                return null;
            }
        }
        return null;
    }

    private static void print(Activity activity) {
        // The window title is the fallback; an AppCompat action bar that is showing and has a
        // title overrides it.
        CharSequence title = activity.getTitle();
        if (activity instanceof AppCompatActivity) {
            ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
            if (bar != null && bar.isShowing() && bar.getTitle() != null) {
                title = bar.getTitle();
            }
        }
        System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
        System.out.println("   title: " + title);
        printTexts(activity.getWindow().getDecorView());
        // Only the most recent dialog is printed, and only when it is showing and owned by this
        // activity, so a dialog left over from an earlier screen is skipped.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity) {
            System.out.println("   dialog:");
            printTexts(dialog.getWindow().getDecorView());
        }
    }

    /**
     * Depth-first walk that prints every non-empty TextView, including buttons and edit texts
     * since they subclass TextView.
     */
    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is not VISIBLE, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        // a page beside the current one in a pager is shown but lies off the screen
        if (view instanceof TextView && ((TextView) view).getText().length() > 0
                && view.getGlobalVisibleRect(new Rect())) {
            System.out.println("   | " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
