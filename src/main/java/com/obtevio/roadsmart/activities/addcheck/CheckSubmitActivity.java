package com.obtevio.roadsmart.activities.addcheck;

import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obtevio.roadsmart.BusProvider;
import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.activities.MainActivity;
import com.obtevio.roadsmart.app.BaseActivity;
import com.obtevio.roadsmart.callmodels.SendCheck;
import com.obtevio.roadsmart.constants.CheckTypeEnum;
import com.obtevio.roadsmart.constants.DrivingDirectionEnum;
import com.obtevio.roadsmart.events.OnCheckAddedEvent;
import com.obtevio.roadsmart.events.OnNetworkErrorEvent;
import com.obtevio.roadsmart.events.OnRoadSmartErrorEvent;
import com.obtevio.roadsmart.helper.LocationTracker;
import com.obtevio.roadsmart.manager.ChecksManager;
import com.obtevio.roadsmart.model.Check;
import com.obtevio.roadsmart.model.Coordinates;
import com.obtevio.roadsmart.model.GeoObject;
import com.obtevio.roadsmart.model.NewCheckParameters;
import com.squareup.otto.Subscribe;

/**
 * Last step of adding a check: shows the chosen type and direction and sends the check at the
 * user's current location.
 */
public class CheckSubmitActivity extends BaseActivity {

    private NewCheckParameters mParameters;

    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_submit);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.check_submit_title);

        // Set by CheckTypeActivity and CheckDirectionActivity.
        mParameters = getIntent().getParcelableExtra(CheckDirectionActivity.EXTRA_CHECK);

        ((TextView) findViewById(R.id.tv_check_type)).setText(getTypeLabel(mParameters.getCheckTypeEnum()));
        ((TextView) findViewById(R.id.tv_check_direction)).setText(getDirectionLabel(mParameters.getDrivingDirectionEnum()));

        findViewById(R.id.btn_submit_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitCheck();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onStop() {
        BusProvider.getInstance().unregister(this);
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void submitCheck() {
        Location location = new LocationTracker(this).getLocation();
        if (location == null) {
            Toast.makeText(this, R.string.location_unknown, Toast.LENGTH_LONG).show();
            return;
        }

        Coordinates coordinates = new Coordinates(location.getLatitude(), location.getLongitude());
        GeoObject geodata = new GeoObject(coordinates, null, null, getCheckDirection(location));
        Check check = new Check(mParameters.getCheckTypeEnum().id, geodata);
        String userGuid = PreferenceManager.getDefaultSharedPreferences(this).getString("userguid", "no userguid");

        mProgressDialog = ProgressDialog.show(this, null, null, true, false);
        ChecksManager.getInstance().addNewCheck(new SendCheck(userGuid, check, "MANDROID"));
    }

    /**
     * The check's direction is the heading of the traffic it applies to: the user's heading, or
     * the reverse for the opposite lane. Without a heading the check has no direction.
     */
    private double getCheckDirection(Location location) {
        if (!location.hasBearing()) {
            return GeoObject.NO_DIRECTION;
        }
        double bearing = location.getBearing();
        if (mParameters.getDrivingDirectionEnum() == DrivingDirectionEnum.OPPOSITE_DIRECTION) {
            bearing = (bearing + 180) % 360;
        }
        return bearing;
    }

    @Subscribe
    public void onCheckAdded(OnCheckAddedEvent event) {
        hideLoadingDialog();
        Toast.makeText(this, R.string.check_added, Toast.LENGTH_LONG).show();
        // Back to the main screen, closing the type and direction steps on top of it.
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    // The error itself is shown by BaseActivity; here the screen is released for another try.
    @Subscribe
    public void onRoadSmartError(OnRoadSmartErrorEvent event) {
        hideLoadingDialog();
    }

    @Subscribe
    public void onNetworkError(OnNetworkErrorEvent event) {
        hideLoadingDialog();
    }

    private void hideLoadingDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    private int getTypeLabel(CheckTypeEnum type) {
        switch (type) {
            case POLICE:
                return R.string.check_police;
            case INCIDENT:
                return R.string.check_incident;
            case ROADWORK:
                return R.string.check_roadwork;
            case RADAR:
            default:
                return R.string.check_radar;
        }
    }

    private int getDirectionLabel(DrivingDirectionEnum direction) {
        return direction == DrivingDirectionEnum.OPPOSITE_DIRECTION
                ? R.string.opposite_direction : R.string.my_direction;
    }
}
