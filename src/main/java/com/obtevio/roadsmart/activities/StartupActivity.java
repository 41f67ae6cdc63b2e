/*
 * Runs the launch check: on start the activity registers on the Otto bus and asks ToolsManager for
 * system information for the installed version. The loaded event stores the time caps, then either
 * shows an update notice or starts GCM registration. Registration leads to device linking for
 * logged-in users or straight on. onContinue opens the main screen if the saved logged-in flag is
 * set, otherwise the login screen.
 */
package com.obtevio.roadsmart.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obtevio.roadsmart.BusProvider;
import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.events.OnDeviceLinkedEvent;
import com.obtevio.roadsmart.events.OnSystemInformationLoadedEvent;
import com.obtevio.roadsmart.manager.ToolsManager;
import com.obtevio.roadsmart.model.SystemInfo;
import com.obtevio.roadsmart.utils.SystemUtils;
import com.squareup.otto.Subscribe;

public class StartupActivity extends GcmActivity {

    @InjectView(R.id.tv_update_required)
    TextView updateRequiredTextView;

    private SharedPreferences mSharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startup);
        ButterKnife.inject(this);
        getSupportActionBar().hide();
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // setStatusBarColor exists only from API 21 (Lollipop), hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.red_dark));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering before asking for system information lets the handlers below receive the
        // events that follow; the subscription ends in onStop.
        BusProvider.getInstance().register(this);
        checkCurrentVersion();
    }

    @Override
    protected void onStop() {
        BusProvider.getInstance().unregister(this);
        super.onStop();
    }

    private void checkCurrentVersion() {
        ToolsManager.getInstance().getSystemInformation(SystemUtils.getCurrentVersion(this));
    }

    @Subscribe
    public void onSystemInformationLoaded(OnSystemInformationLoadedEvent event) {
        SystemInfo systemInfo = event.systemInfo;
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // Both caps are stored as ints; apply writes them without blocking the main thread.
        editor.putInt("sure", Integer.valueOf(systemInfo.getSureTimeCap()));
        editor.putInt("maybe", Integer.valueOf(systemInfo.getMaybeTimeCap()));
        editor.apply();
        // When an update is required, GCM registration is never started, so the flow stops on this
        // screen with the notice shown.
        if (systemInfo.isUpdateRequired()) {
            updateRequired(systemInfo);
        } else {
            super.registerWithGcm();
        }
    }

    private void updateRequired(SystemInfo systemInfo) {
        updateRequiredTextView.setVisibility(View.VISIBLE);
        updateRequiredTextView.setText(String.format("%s %s", getString(R.string.update), systemInfo.getVersion()));
    }

    @Override
    protected void onGcmRegistrationComplete(String registrationId) {
        // Logged-in users get the registration id linked and move on only when OnDeviceLinkedEvent
        // arrives; others go straight to login.
        if (isUserLoggedIn()) {
            linkDevice(registrationId);
        } else {
            startLoginActivity();
        }
    }

    @Override
    protected void onAlreadyRegistered() {
        onContinue();
    }

    private void linkDevice(String deviceId) {
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // Country code of the current network operator, passed along as the locale.
        String locale = tm.getNetworkCountryIso();
        ToolsManager.getInstance().linkDevice(deviceId, locale);
    }

    @Subscribe
    public void onDeviceLinked(OnDeviceLinkedEvent event) {
        onContinue();
    }

    private void onContinue() {
        // Reached after an existing registration or a finished device link; the saved flag picks
        // the next screen.
        if (isUserLoggedIn()) {
            startMainActivity();
        } else {
            startLoginActivity();
        }
    }

    private void startLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        // This activity is finished, so back from the next screen leaves the app instead of
        // starting the check again.
        startActivity(intent);
        finish();
    }

    private void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private boolean isUserLoggedIn() {
        // A missing flag counts as logged out.
        return mSharedPreferences.getBoolean("logged in", false);
    }
}
