/*
 * Shows one reported check: its type icon, place, street, reporter, rating, report time, distance
 * from the user and a map marker, plus a panel for voting whether the report is over. The check is
 * fetched through ChecksManager in onStart unless Icepick restored it. It arrives as an
 * OnCheckLoadedEvent on the Otto bus, which is registered between onStart and onStop, and setCheck
 * then fills the views. The map loads asynchronously, so whichever of map and check comes second
 * places the marker. Comments open in CommentsActivity, whose returned count updates the check.
 */
package com.obtevio.roadsmart.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.obtevio.roadsmart.BusProvider;
import com.obtevio.roadsmart.PrefConstants;
import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.app.BaseActivity;
import com.obtevio.roadsmart.callmodels.ApproveDenyCheck;
import com.obtevio.roadsmart.events.OnCheckDeniedOrApprovedEvent;
import com.obtevio.roadsmart.events.OnCheckLoadedEvent;
import com.obtevio.roadsmart.helper.CheckTypeIconHelper;
import com.obtevio.roadsmart.helper.DistanceCalc;
import com.obtevio.roadsmart.helper.LocationTracker;
import com.obtevio.roadsmart.manager.ChecksManager;
import com.obtevio.roadsmart.model.Check;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.otto.Subscribe;

import icepick.State;

import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DetailActivity extends BaseActivity {

    /**
     * Read as an int extra and turned into the String checkID used for every request.
     */
    public static final String EXTRA_CHECK_ID = "EXTRA_CHECK_ID";
    /**
     * The type and expiration extras are optional; when both are present the icon is drawn before
     * the check loads.
     */
    public static final String EXTRA_CHECK_TYPE = "EXTRA_CHECK_TYPE";
    public static final String EXTRA_CHECK_EXPIRATION_DATE = "EXTRA_CHECK_EXPIRATION_DATE";
    /**
     * Request code matched in onActivityResult to pick out the comments screen's result.
     */
    private static final int REQUEST_COMMENTS = 1;

    private String checkID;
    @InjectView(R.id.iv_check_type)
    ImageView checkTypeImageView;
    @InjectView(R.id.tv_location)
    TextView textViewLocation;
    @InjectView(R.id.tv_street)
    TextView textViewStreetname;
    @InjectView(R.id.tv_distance)
    TextView textViewDistance;
    @InjectView(R.id.tv_user)
    TextView textViewUsername;
    @InjectView(R.id.rb_user_rating)
    RatingBar ratingBarUserstars;
    @InjectView(R.id.tv_nr_of_comments)
    TextView textViewComments;
    @InjectView(R.id.is_report_over_no)
    Button buttonNotOver;
    @InjectView(R.id.is_report_over_yes)
    Button buttonIsOver;
    @InjectView(R.id.validate_check_content)
    LinearLayout validateCheckContent;
    @InjectView(R.id.textview_reportover)
    TextView textViewReportOver;
    @InjectView(R.id.tv_reported_at)
    TextView textViewDelay;

    /**
     * Null until loaded or restored; onStart requests the check only while it is null.
     */
    @State
    Check check;

    private GoogleMap mMap;

    private String userguid;
    /**
     * Set after a vote and kept across recreation, so setCheck keeps the voting panel hidden.
     */
    @State
    boolean isCheckValidated;
    /**
     * User position read once in onCreate; the distance in setCheck is measured from it.
     */
    private double longitude;
    private double latitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        ButterKnife.inject(this);

        // A missing extra yields id 0, so checkID becomes "0".
        int id = getIntent().getIntExtra(EXTRA_CHECK_ID, 0);
        checkID = String.valueOf(id);

        // Runs before any load so the icon and transition name are set as soon as the layout
        // exists.
        setCheckTypeIconFromIntentData(getIntent());

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        userguid = prefs.getString(PrefConstants.GUID, "no userguid");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //init app
        initMap();
        // The location is read before setCheck can run from restored state below, since the
        // distance needs it.
        initLocation();

        // A restored check is drawn immediately, and onStart then makes no request.
        if (check != null)
            setCheck(check);
    }

    private void setCheckTypeIconFromIntentData(Intent intent) {
        // Both extras must be present; otherwise the icon waits for setCheck.
        if (intent == null || !intent.hasExtra(EXTRA_CHECK_EXPIRATION_DATE) || !intent.hasExtra(EXTRA_CHECK_TYPE))
            return;

        int checkType = getIntent().getIntExtra(EXTRA_CHECK_TYPE, 0);
        Date expirationDate = (Date) getIntent().getSerializableExtra(EXTRA_CHECK_EXPIRATION_DATE);

        checkTypeImageView.setImageResource(CheckTypeIconHelper.iconSelector(checkType, expirationDate));

        // setTransitionName exists only from Lollipop, hence the version check; the name is
        // formatted with checkID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            checkTypeImageView.setTransitionName(getString(R.string.transition_check_type, checkID));
    }

    @Override
    protected void onStart() {
        super.onStart();

        getSupportActionBar().setTitle(R.string.details);

        // Bus events reach this activity only between onStart and onStop.
        BusProvider.getInstance().register(this);

        if (check == null)
            loadCheckDetails(checkID);
    }

    @Override
    protected void onStop() {
        BusProvider.getInstance().unregister(this);
        super.onStop();
    }

    private void initLocation() {
        // Latitude and longitude are read once here and are not refreshed while the activity
        // lives.
        LocationTracker locationTracker = new LocationTracker(this);
        latitude = locationTracker.getLatitude();
        longitude = locationTracker.getLongitude();
    }

    private void initMap() {
        ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {

            @Override
            public void onMapReady(GoogleMap googleMap) {
                mMap = googleMap;

                //default location
                LatLng location = new LatLng(50.999639, 3.611613);
                // Zoom 10 over a fixed default position, until a check's marker recenters the
                // camera at zoom 15.
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 10));
                //enable current location on map
                mMap.setMyLocationEnabled(true);
                // A bottom padding of 190 pixels shifts the map's usable area up.
                mMap.setPadding(0, 0, 0, 190);
                mMap.setTrafficEnabled(true);
                mMap.getUiSettings().setZoomControlsEnabled(false);
                mMap.getUiSettings().setMyLocationButtonEnabled(false);

                // a check may already have been set before the map was ready
                if (check != null)
                    addMarker(check);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_detail_activity, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;
            // Despite its id, this item opens the comment list rather than a compose dialog.
            case R.id.add_comment:
                showComments();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @OnClick(R.id.tv_nr_of_comments)
    void onNumberOfCommentsClicked(View v) {
        showComments();
    }

    private void showComments() {
        Intent commentsIntent = new Intent(this, CommentsActivity.class);
        commentsIntent.putExtra(CommentsActivity.EXTRA_CHECK_ID, checkID);
        // Started for a result so the comment count can be refreshed on return.
        startActivityForResult(commentsIntent, REQUEST_COMMENTS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK comes back only once CommentsActivity has loaded or restored comments, so data
        // then holds the count; the null check skips the update before the detail has loaded.
        if (requestCode == REQUEST_COMMENTS && resultCode == RESULT_OK && check != null) {
            int nrOfComments = data.getIntExtra(CommentsActivity.RESULT_NR_OF_COMMENTS, 0);
            check.setComments(nrOfComments);
            updateNrOfComments();
        }
    }

    public void loadCheckDetails(String checkID) {
        ChecksManager.getInstance().getCheck(checkID);
    }

    @Subscribe
    public void onCheckLoaded(OnCheckLoadedEvent event) {
        // The event's check replaces the current one and the views are refilled.
        setCheck(event.check);
    }

    private void setCheck(Check check) {
        this.check = check;

        // The two conditions are complements: the user's own checks and already voted checks hide
        // the voting panel, and the rest show both buttons and the question.
        if (isCheckFromCurrentUser(check) || isCheckValidated) {
            validateCheckContent.setVisibility(View.GONE);
        }

        if (!isCheckFromCurrentUser(check) && !isCheckValidated) {
            buttonIsOver.setVisibility(View.VISIBLE);
            buttonNotOver.setVisibility(View.VISIBLE);
            textViewReportOver.setText(R.string.is_this_report_over);
        }

        // created is taken as an instant in UTC and shown in Brussels time, so 12:30 UTC in
        // January becomes "13:30".
        DateTime dt = new DateTime(check.getCreated(), DateTimeZone.UTC).toDateTime(DateTimeZone.forID("Europe/Brussels"));
        DateTimeFormatter formatter = DateTimeFormat.forPattern("HH:mm");

        // DistanceCalc gets the user's position first and the check's coordinates second.
        double distance = DistanceCalc.calc(latitude, longitude, check.getGeodata().getCoordinates().getLatitude(), check.getGeodata().getCoordinates().getLongitude());

        textViewDelay.setText(dt.toString(formatter));
        // String.valueOf prints the full double, so 1.25 shows as "1.25 km", with no rounding.
        textViewDistance.setText(String.format("%s km", String.valueOf(distance)));
        textViewLocation.setText(check.getGeodata().getCity());
        textViewStreetname.setText(check.getGeodata().getStreet());
        textViewUsername.setText(check.getUser().getUsername());
        ratingBarUserstars.setRating(check.getUser().getRating());

        // Replaces any icon set from intent extras with one based on the loaded type and
        // expiration.
        checkTypeImageView.setImageResource(CheckTypeIconHelper.iconSelector(check.getType(), check.getExpiration()));

        updateNrOfComments();

        addMarker(check);
    }

    private void updateNrOfComments() {
        // For example, 4 comments show as "4 comments"; onActivityResult calls this after updating
        // the count.
        textViewComments.setText(String.format("%d comments", check.getComments()));
    }

    private boolean isCheckFromCurrentUser(Check check) {
        // A check counts as the user's own when its user guid equals the stored GUID.
        return check.getUser().getUserguid().equals(userguid);
    }

    private void addMarker(Check check) {
        // the marker is added from onMapReady when the map isn't available yet
        if (mMap == null)
            return;

        LatLng locLatLng = new LatLng(check.getGeodata().getCoordinates().getLatitude(), check.getGeodata().getCoordinates().getLongitude());

        // The marker bitmap comes from a resource chosen by type and expiration, like the header
        // icon.
        Bitmap markerImg = BitmapFactory.decodeResource(getResources(), CheckTypeIconHelper.markerSelector(check.getType(), check.getExpiration()));

        // Recenters at zoom 15 on the check; the 0.5,0.5 anchor below centers the icon on that
        // point.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(locLatLng, 15));
        MarkerOptions marker = new MarkerOptions()
                .position(locLatLng)
                .title(check.getGeodata().getCity())
                .icon(BitmapDescriptorFactory.fromBitmap(markerImg))
                .anchor(0.5f, 0.5f);
        mMap.addMarker(marker);
    }

    @OnClick({R.id.is_report_over_yes, R.id.is_report_over_no})
    public void reportApproveDeny(View view) {
        // Branches on the clicked view's id; other ids do nothing.
        switch (view.getId()) {
            case R.id.is_report_over_yes:
                approveReport();
                break;
            case R.id.is_report_over_no:
                denyReport();
                break;
        }
    }

    public void approveReport() {
        // The vote sends checkID and the stored user guid; the reply arrives as an
        // OnCheckDeniedOrApprovedEvent.
        ChecksManager.getInstance().approveCheck(new ApproveDenyCheck(checkID, userguid));
    }

    public void denyReport() {
        ChecksManager.getInstance().denyCheck(new ApproveDenyCheck(checkID, userguid));
    }

    /**
     * Handles replies to both approve and deny: it hides the panel, thanks the user and marks the
     * check validated, so a restored activity keeps the panel hidden.
     */
    @Subscribe
    public void onCheckApproved(OnCheckDeniedOrApprovedEvent event) {
        validateCheckContent.setVisibility(View.GONE);
        Snackbar.make(findViewById(R.id.container), R.string.thanksfor, Snackbar.LENGTH_LONG).show();
        isCheckValidated = true;
    }

}
