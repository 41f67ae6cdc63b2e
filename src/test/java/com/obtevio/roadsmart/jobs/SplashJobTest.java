/*
 * Robolectric test that the splash activity is declared in the manifest and shows the splash
 * drawable, center-cropped, as its content view.
 */
package com.obtevio.roadsmart.jobs;

import android.content.ComponentName;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.app.SplashScreenActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.obtevio.roadsmart.AppTestSupport.closeScreens;
import static com.obtevio.roadsmart.AppTestSupport.openScreen;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashJobTest {

    @After
    public void tearDown() {
        closeScreens();
    }

    @Test
    public void declaredSplashScreenShowsTheSplashImage() throws Exception {
        // getActivityInfo throws PackageManager.NameNotFoundException when the manifest lacks the
        // activity, which fails the test; its return value is not used.
        Context app = RuntimeEnvironment.getApplication();
        // Nothing in the app starts it: the manifest declares it so that the host can open it.
        app.getPackageManager().getActivityInfo(new ComponentName(app, SplashScreenActivity.class), 0);

        SplashScreenActivity splash = openScreen(SplashScreenActivity.class, null);

        ViewGroup content = splash.findViewById(android.R.id.content);
        // The image is read as the content frame's first child, so the activity must set the
        // ImageView itself as its content.
        ImageView image = (ImageView) content.getChildAt(0);
        // Compares the drawable's source resource id, not pixels.
        assertEquals(R.drawable.img_splash, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals(ImageView.ScaleType.CENTER_CROP, image.getScaleType());
    }
}
