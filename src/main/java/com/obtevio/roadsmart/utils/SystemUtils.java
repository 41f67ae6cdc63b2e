package com.obtevio.roadsmart.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class SystemUtils {

    /**
     * The versionCode of the installed app, from its manifest.
     */
    public static int getCurrentVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
            throw new IllegalStateException(e);
        }
    }
}
