package com.obtevio.roadsmart.utils;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.ColorInt;
import android.support.customtabs.CustomTabsIntent;

public class CustomTabUtils {

    /**
     * Opens the URL in a custom tab whose toolbar has the given colour. Without a browser that
     * supports custom tabs, the URL opens in a normal browser.
     */
    public static void launchUrl(Activity activity, String url, @ColorInt int toolbarColor) {
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                .setToolbarColor(toolbarColor)
                .build();
        customTabsIntent.launchUrl(activity, Uri.parse(url));
    }
}
