package com.obtevio.roadsmart.app.appsettings;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.View;

import com.obtevio.roadsmart.R;

/**
 * Edits the settings that UserPreferences reads: the report radius, the sound signals and the
 * advertisements. The keys in res/xml/preferences.xml are the UserPreferences KEY_ values.
 */
public class SettingsFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // MainActivity shows this framework fragment in the container that also holds the support
        // fragments, so it covers whatever section is below it and keeps its touches.
        view.setBackgroundResource(android.R.color.white);
        view.setClickable(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        getActivity().setTitle(R.string.settings_title);
    }
}
