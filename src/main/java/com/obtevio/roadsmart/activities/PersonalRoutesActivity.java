package com.obtevio.roadsmart.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.app.BaseActivity;

import java.util.HashSet;
import java.util.Set;

/**
 * Adds a personal route: a from and a to place, stored in the "Routes" string set as
 * "from_to", where PersonalTravelTimeFrag reads it.
 */
public class PersonalRoutesActivity extends BaseActivity {

    private static final String ROUTES = "Routes";
    private static final String SEPARATOR = "_";

    private EditText editTextFrom;
    private EditText editTextTo;

    /**
     * The caller gets RESULT_OK once a route is stored, and RESULT_CANCELED when the user leaves.
     */
    public static void show(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, PersonalRoutesActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_routes);

        editTextFrom = (EditText) findViewById(R.id.edt_from);
        editTextTo = (EditText) findViewById(R.id.edt_to);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.add_route_title);

        findViewById(R.id.btn_add_route).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addRoute();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void addRoute() {
        String from = editTextFrom.getText().toString().trim();
        String to = editTextTo.getText().toString().trim();

        if (isPlaceValid(editTextFrom, from) && isPlaceValid(editTextTo, to)) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // A copy: the set returned by SharedPreferences must not be modified.
            Set<String> routes = new HashSet<>(preferences.getStringSet(ROUTES, new HashSet<String>()));
            routes.add(from + SEPARATOR + to);
            preferences.edit().putStringSet(ROUTES, routes).apply();

            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * A place must be given, and may not hold the separator that the stored route is split on.
     */
    private boolean isPlaceValid(EditText field, String place) {
        if (place.equals("")) {
            field.setError(getString(R.string.error_place_empty));
            field.requestFocus();
            return false;
        }
        if (place.contains(SEPARATOR)) {
            field.setError(getString(R.string.error_place_separator));
            field.requestFocus();
            return false;
        }
        return true;
    }
}
