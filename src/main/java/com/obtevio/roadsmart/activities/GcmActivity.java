package com.obtevio.roadsmart.activities;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.app.BaseActivity;
import com.obtevio.roadsmart.utils.SystemUtils;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Registers the device for push messages. A registration id stored for the installed app
 * version is reused; otherwise a new one is requested off the main thread and stored.
 */
public abstract class GcmActivity extends BaseActivity {

    private static final String TAG = "GcmActivity";

    private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    private static final String PROPERTY_REG_ID = "gcm_registration_id";
    private static final String PROPERTY_APP_VERSION = "gcm_app_version";

    protected abstract void onGcmRegistrationComplete(String registrationId);

    protected abstract void onAlreadyRegistered();

    protected void registerWithGcm() {
        if (getRegistrationId().isEmpty()) {
            new RegisterTask().execute();
        } else {
            onAlreadyRegistered();
        }
    }

    /**
     * The stored id counts only for the app version it was made for; after an update the device
     * registers again.
     */
    private String getRegistrationId() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String registrationId = preferences.getString(PROPERTY_REG_ID, "");
        int registeredVersion = preferences.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        if (registeredVersion != SystemUtils.getCurrentVersion(this)) {
            return "";
        }
        return registrationId;
    }

    private void storeRegistrationId(String registrationId) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putString(PROPERTY_REG_ID, registrationId);
        editor.putInt(PROPERTY_APP_VERSION, SystemUtils.getCurrentVersion(this));
        editor.apply();
    }

    private class RegisterTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            try {
                return GoogleCloudMessaging.getInstance(getApplicationContext()).register(SENDER_ID);
            } catch (IOException e) {
                Log.e(TAG, "GCM registration failed", e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String registrationId) {
            if (isFinishing()) {
                return;
            }
            if (registrationId == null) {
                Toast.makeText(GcmActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                return;
            }
            storeRegistrationId(registrationId);
            onGcmRegistrationComplete(registrationId);
        }
    }
}
