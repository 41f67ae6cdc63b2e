package com.obtevio.roadsmart.settings;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obtevio.roadsmart.CustomApplication;
import com.obtevio.roadsmart.network.ApiClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

/**
 * Static access to the user's settings and account state in the default SharedPreferences. The
 * KEY_ constants are the preference keys; the settings screen edits the ones for the report radius,
 * the sound signals and the advertisement.
 */
public class UserPreferences {

    public static final String KEY_AD_FREE_NOTICE_SHOWN = "ad_free_notice_shown";
    public static final String KEY_EXPIRE_DATE = "expiredate";
    public static final String KEY_PREMIUM = "premium";
    public static final String KEY_MODULES = "modules";
    public static final String KEY_FIRST_APP_LAUNCH = "first_app_launch";
    public static final String KEY_FETCH_RADIUS_KM = "fetch_radius_km";
    public static final String KEY_ADVERTISEMENT = "advertisement";
    public static final String KEY_DRIVER_MODE = "driver_mode";
    public static final String KEY_SOUND_SIGNALS = "sound_signals";

    public static final int DEFAULT_FETCH_RADIUS_KM = 5;
    public static final boolean DEFAULT_ADVERTISEMENT = false;
    public static final boolean DEFAULT_SOUND_SIGNALS = true;

    private UserPreferences() {
    }

    private static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(CustomApplication.getContext());
    }

    public static boolean isUpdateToAdvertisementFreeVersionShown() {
        return getPreferences().getBoolean(KEY_AD_FREE_NOTICE_SHOWN, false);
    }

    public static void setUpdateToAdvertisementFreeVersionShown(boolean shown) {
        getPreferences().edit().putBoolean(KEY_AD_FREE_NOTICE_SHOWN, shown).apply();
    }

    /**
     * The date is stored as text in the backend's form, ApiClient.DATE_FORMAT. A null date removes
     * the stored one.
     */
    public static void setExpireDate(Date expireDate) {
        SharedPreferences.Editor editor = getPreferences().edit();
        if (expireDate == null) {
            editor.remove(KEY_EXPIRE_DATE);
        } else {
            SimpleDateFormat format = new SimpleDateFormat(ApiClient.DATE_FORMAT, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            editor.putString(KEY_EXPIRE_DATE, format.format(expireDate));
        }
        editor.apply();
    }

    public static boolean isPremium() {
        return getPreferences().getBoolean(KEY_PREMIUM, false);
    }

    public static void setPremium(boolean premium) {
        getPreferences().edit().putBoolean(KEY_PREMIUM, premium).apply();
    }

    public static void setModules(Set<String> modules) {
        getPreferences().edit().putStringSet(KEY_MODULES, modules).apply();
    }

    /**
     * True until setFirstAppLaunch(false) has been called.
     */
    public static boolean isFirstAppLaunch() {
        return getPreferences().getBoolean(KEY_FIRST_APP_LAUNCH, true);
    }

    public static void setFirstAppLaunch(boolean firstAppLaunch) {
        getPreferences().edit().putBoolean(KEY_FIRST_APP_LAUNCH, firstAppLaunch).apply();
    }

    /**
     * The radius around the user within which reports are fetched. The settings screen's list
     * stores it as text.
     */
    public static int getFetchingReportsRadiusKm() {
        return Integer.parseInt(getPreferences().getString(KEY_FETCH_RADIUS_KM, String.valueOf(DEFAULT_FETCH_RADIUS_KM)));
    }

    /**
     * Premium users never see advertisements. For the others the advertisement setting decides; it
     * is off unless switched on, since the app became ad-free.
     */
    public static boolean isAdvertisementEnabled() {
        return !isPremium() && getPreferences().getBoolean(KEY_ADVERTISEMENT, DEFAULT_ADVERTISEMENT);
    }

    public static void setDriverModeEnabled(boolean enabled) {
        getPreferences().edit().putBoolean(KEY_DRIVER_MODE, enabled).apply();
    }

    public static boolean isSoundSignalsEnabled() {
        return getPreferences().getBoolean(KEY_SOUND_SIGNALS, DEFAULT_SOUND_SIGNALS);
    }
}
