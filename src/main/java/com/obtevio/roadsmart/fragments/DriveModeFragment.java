/*
 * Runs the driving screen. Each fused location fix reaches onLocationChanged, which runs four
 * steps in this order: toggle the speed block after large moves, pick the closest check on the
 * driver's way and notify every DriveListener, advance a section check being driven, and drop an
 * ignore hold that has ended. Check lists arrive over the Otto bus. getChecks asks ChecksManager
 * for reports around the last fix at start and every 30 seconds, and the subscribers store what
 * later fixes read. mPreviousCheck, previousDistance, temporalIgnore and sectionInProcess carry
 * state from one fix to the next. View creation builds the location client and the listener list,
 * onStart registers on the bus, connects and starts the timer, and onStop undoes all three.
 */
package com.obtevio.roadsmart.fragments;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.obtevio.roadsmart.BusProvider;
import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.activities.addcheck.CheckTypeActivity;
import com.obtevio.roadsmart.callmodels.ApproveDenyCheck;
import com.obtevio.roadsmart.callmodels.RetrieveCheck;
import com.obtevio.roadsmart.data.ApiCheck;
import com.obtevio.roadsmart.data.GeneralCheck;
import com.obtevio.roadsmart.data.SectionCheck;
import com.obtevio.roadsmart.data.helpers.GeneralCheckRetriever;
import com.obtevio.roadsmart.events.OnChecksLoadedEvent;
import com.obtevio.roadsmart.events.OnFixedChecksLoadedEvent;
import com.obtevio.roadsmart.listener.DriveListener;
import com.obtevio.roadsmart.manager.ChecksManager;
import com.obtevio.roadsmart.model.Check;
import com.obtevio.roadsmart.model.Coordinates;
import com.obtevio.roadsmart.model.FixedCheck;
import com.obtevio.roadsmart.settings.UserPreferences;
import com.obtevio.roadsmart.utils.GeoUtils;
import com.obtevio.roadsmart.utils.Logger;
import com.obtevio.roadsmart.widget.drivemode.CheckTrackingView;
import com.obtevio.roadsmart.widget.drivemode.SectionProcessHandler;
import com.obtevio.roadsmart.widget.drivemode.TempIgnore;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.squareup.otto.Subscribe;

import icepick.State;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The fragment is both the dispatcher of drive events and one of their receivers. It is placed
 * first in its own listener list, next to the tracking view and that view's visualizer.
 */
public class DriveModeFragment extends BaseFragment implements DriveListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener{

    private static final String TAG = DriveModeFragment.class.getSimpleName();

    /**
     * Metres from the user to the closest check found on the last pass. It keeps its old value on
     * passes that find no check, and every pass ends by copying it into previousDistance.
     */
    private int distance;

    @InjectView(R.id.background_color_container)
    View mContainer;

    @InjectView(R.id.check_indicator)
    CheckTrackingView mCheckTrackingView;

    @InjectView(R.id.speed_block)
    View mSpeedBlock;

    @InjectView(R.id.speed_title)
    TextView mSpeedTitle;

    @InjectView(R.id.speed)
    TextView mSpeed;

    @InjectView(R.id.create_check_bar)
    View mCreateCheckBar;

    @InjectView(R.id.confirm_decline)
    View mConfirmDecline;

    /**
     * Rebuilt on every fix that has a closest check. The approve and decline buttons send
     * whichever request was built last, and it is null before the first such fix.
     */
    private ApproveDenyCheck mApproveDenyCheck;

    /**
     * Restored from saved state when the fragment is recreated. onStart requests it from
     * ChecksManager only while it is still null, and onFixedChecksLoaded fills it.
     */
    @State
    ArrayList<FixedCheck> fixedChecks;

    private ProgressBar progressBarSection;

    /**
     * Closest check from the previous onNotify pass, or null. It chooses between the around-check
     * and abandoned notifications, and a SectionCheck here is the section a new
     * SectionProcessHandler is built from.
     */
    private GeneralCheck mPreviousCheck;
    /**
     * Non-null while a section check is being driven. While it is set, onNotify sends no
     * point-check notifications, and the speed block takes its limit from this section.
     */
    private SectionProcessHandler sectionInProcess;
    /**
     * Created when a check is newly reached. While it reports a hold, a later fix with the same
     * closest check counts as moving around that check rather than as a new reach.
     */
    private TempIgnore temporalIgnore;
    private ObjectAnimator mBackgroundColorAnimator;
    private SharedPreferences mSharedPreferences;
    /**
     * Location of the last area test in manageGpsPrecision. It only advances once checks are
     * loaded, so the test repeats on every fix until then.
     */
    private Location mOldLoc;
    /**
     * Result of the previous 10 km area test. It starts false, so the first test that finds no
     * checks leaves the speed block as it is.
     */
    private boolean mHadChecksInAreaBefore;
    /**
     * Null until the first OnChecksLoadedEvent that carries checks. While it is null,
     * manageGpsPrecision and onNotify do nothing.
     */
    private ArrayList<Check> checks;
    private SoundPool mSoundPool;
    /**
     * Sound id returned by SoundPool.load and played on each newly reached check.
     */
    private int mRadarSound;

     /*
     * Constants for location update parameters
     */
    // A fast frequency ceiling in milliseconds
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 500L;

    // Update frequency in milliseconds
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 1000L;

    /**
     * Background color transition animation duration
     */
    public static final int BG_COLOR_CHANGE_DURATION = 500;

    /**
     * Large checks reporting radius
     */
    public static final int LARGE_RADIUS = 10000;

    /**
     * Reporting radius of the currently reached check
     */
    private int mRadius;

    /**
     *  Handler for background checks update
     */
    private Timer mUpdateChecksTimer;

    /**
     * Latest fix. getChecks sends nothing while it is null, so fetching starts only once a fix
     * exists and the next call comes.
     */
    private Location mLocation;
    protected GoogleApiClient mGoogleApiClient;
    /**
     * Every receiver of drive notifications, called in the order initVariables adds them.
     */
    private List<DriveListener> mDriveListeners;

    /**
     * Fields that deal with GPS data
     */
    protected LocationRequest mLocationRequest;

    /**
     * Google play services AdMob interstitial
     */
    private InterstitialAd interstitial;

    /**
     * The listener list exists from construction so that initVariables can clear and refill it
     * each time a view is created.
     */
    public DriveModeFragment() {
        mDriveListeners = new LinkedList<>();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read later for the "userguid" value that goes into check requests.
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_drive_mode, null);
        // Binds the @InjectView fields and the @OnClick handlers. Every bound id must be present
        // in fragment_drive_mode.
        ButterKnife.inject(this, v);

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The client must exist before onStart calls connect on it.
        buildGoogleApiClient();

        // Runs after injection because it registers mCheckTrackingView as a listener and looks up
        // the progress bar through getView.
        initVariables();

        // Set up the radar sound objects
        initSound();

        if (UserPreferences.isAdvertisementEnabled()) {
            initAds();
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The interstitial is shown as soon as it finishes loading.
                    interstitial.show();
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        BusProvider.getInstance().register(this);
        getActivity().setTitle(R.string.title_driver_mode);
        // Location updates start in onConnected once this connection succeeds.
        mGoogleApiClient.connect();

        // Fixed checks are requested only when none were restored or received earlier.
        if (fixedChecks == null)
            ChecksManager.getInstance().getFixedChecks();

        // A new Timer is made on every start because onStop cancels the old one, and a cancelled
        // java.util.Timer accepts no new tasks.
        mUpdateChecksTimer = new Timer();
        final TimerTask task = new TimerTask() {

            @Override
            public void run() {
                new AsyncTask<Void,Void,Void>(){

                    @Override
                    protected Void doInBackground(Void... params) {
                        getChecks();
                        return null;
                    }
                }.execute();
            }
        };

        // First background refresh after 30 s, then one every 30 s until onStop.
        mUpdateChecksTimer.schedule(task, 30000L, 30000L);

        // Immediate refresh. It sends nothing on a first start because no fix exists yet.
        getChecks();
    }


    @Override
    public void onResume() {
        super.onResume();
        // When the client is not connected yet, onConnected starts the updates later.
        if (mGoogleApiClient.isConnected()) {
            startLocationUpdates();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stop location updates to save battery, but don't disconnect the GoogleApiClient object.
        if (mGoogleApiClient.isConnected()) {
            stopLocationUpdates();
        }
    }

    @Override
    public void onStop() {
        BusProvider.getInstance().unregister(this);
        // onStart connects again.
        mGoogleApiClient.disconnect();
        // Stops further periodic refreshes. onStart schedules a new timer.
        mUpdateChecksTimer.cancel();
        super.onStop();
    }

    @Subscribe
    public void onFixedChecksLoaded(OnFixedChecksLoadedEvent e) {
        // Replaces any list that was restored.
        fixedChecks = e.fixedChecks;
    }

    @OnClick(R.id.menu_new_report)
    void onNewReportClicked() {
        Intent intent = new Intent(getActivity(), CheckTypeActivity.class);

        startActivity(intent);
    }

    /**
     * Builds a request from the user guid, the last fix and the fetch radius, and hands it to
     * ChecksManager. The reply comes back as an OnChecksLoadedEvent to onChecksRetrieved.
     */
    private void getChecks() {
        // Just to avoid NPE while we have had no time to retrieve location until this point
        if (mLocation != null) {
            showLoading(true);

            // Preference radius in kilometres times 1000, so the request carries metres, as text.
            String radius = String.valueOf(
                    UserPreferences.getFetchingReportsRadiusKm() * 1000);
            Coordinates coordinates = new Coordinates(
                    mLocation.getLatitude(),
                    mLocation.getLongitude());

            if (coordinates != null) {
                String userGuid = mSharedPreferences.getString("userguid",
                        "no userguid");
                RetrieveCheck retrieveCheck = new RetrieveCheck(
                        userGuid,
                        coordinates,
                        radius);
                ChecksManager.getInstance().retrieveChecks(retrieveCheck);
            }
        }
    }

    private void showLoading(boolean isLoading) {
    }
    @Subscribe
    public void onChecksRetrieved(OnChecksLoadedEvent e) {
        showLoading(false);

        // An event without checks keeps the previous list.
        if (e.checks != null) {
            ArrayList<Check> checks = (ArrayList<Check>) e.checks.getChecks();
            setChecks(checks);
        }
    }
    private void setChecks(ArrayList<Check> checks) {
        this.checks = checks;
    }

    /**
     * Needs the fragment's view, because the banner is added to the R.id.banner layout. The banner
     * and the interstitial load from the same request.
     */
    private void initAds() {
        //Create the interstitial.
        interstitial = new InterstitialAd(getActivity().getApplicationContext());
        interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        // Create an ad.
        AdView adView = new AdView(getActivity());
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

        // Add the AdView to the view hierarchy. The view will have no size
        // until the ad is loaded.
        LinearLayout layout = (LinearLayout) getView().findViewById(R.id.banner);
        layout.addView(adView);

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad.
        adView.loadAd(adRequest);

        // Load interstitial
        interstitial.loadAd(adRequest);
    }

    private void initSound() {
        // A recreated view replaces the pool of the view before, which is released first.
        if (mSoundPool != null)
            mSoundPool.release();
        // At most 4 sounds play at once, on the notification stream. The load runs in the
        // background, and its returned id is kept for playSoundIfEnabled.
        mSoundPool = new SoundPool(4, AudioManager.STREAM_NOTIFICATION, 0);
        mRadarSound = mSoundPool.load(getActivity(), R.raw.radar_sound, 1);
    }

    private void initVariables() {
        // Driver mode stays marked as enabled until onDestroy clears it.
        UserPreferences.setDriverModeEnabled(true);

        // A recreated view brings its own listeners; those of the view before are dropped.
        mDriveListeners.clear();
        mDriveListeners.add(this);
        mDriveListeners.add(mCheckTrackingView);
        mDriveListeners.add(mCheckTrackingView.getCheckVisualizer());

        progressBarSection = (ProgressBar) getView().findViewById(R.id.progress_section_check);
        // Hidden until checkAndCreateSectionProgress finds a section reached.
        progressBarSection.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        UserPreferences.setDriverModeEnabled(false);

        mSoundPool.release();
        mSoundPool = null;

        super.onDestroy();
    }

    /**
     * Passes the fix to the running section, then updates the speed block with the section's
     * limit. The progress value is cast to int, so 42.7 shows as 42. Every listener is told of the
     * move, and the section ends once the handler reports the user off its way.
     */
    private void sectionInProcessAction(Location loc) {
        if (sectionInProcess != null) {
            sectionInProcess.setUserLocation(loc);
            updateSpeedBlock(loc, sectionInProcess.getCurrentSectionCheck());
            progressBarSection.setProgress((int)sectionInProcess.getProgress());
            for (DriveListener listener : mDriveListeners) {
                listener.onUserMovedInSection(loc, sectionInProcess.getCurrentSectionCheck());
            }
            if (sectionInProcess.isOffSectionWay()) {
                finishSectionProgress(loc);
            }
        }
    }


    /**
     * The hold test's result is not used here. The call's only effect is to clear temporalIgnore
     * once its hold has ended.
     */
    private void fixedInAction(Location loc) {
        isNewChecksOnHold(loc);
    }


    /**
     * Returns true while the hold lasts. The first fix outside it clears temporalIgnore, so later
     * calls return false without asking again.
     */
    private boolean isNewChecksOnHold(Location loc) {
        if (temporalIgnore != null) {
            if (temporalIgnore.isOnHold(loc)) {
                return true;
            } else {
                temporalIgnore = null;
            }
        }
        return false;
    }

    /**
     * The section is cleared and the bar hidden before the listeners run. Each listener gets
     * onCheckAbandoned and then onNoChecks.
     */
    private void finishSectionProgress(Location loc) {
        sectionInProcess = null;
        progressBarSection.setVisibility(View.GONE);
        for (DriveListener listener : mDriveListeners) {
            notifyAbandoned(listener, loc);
        }
    }


    /**
     * Tests the area only on the first fix or after moving more than 5000 m from the last tested
     * location. It asks whether any check, loaded or fixed, lies within LARGE_RADIUS (10 km).
     */
    private void manageGpsPrecision(Location loc) throws SQLException {
        if (mOldLoc == null || loc.distanceTo(mOldLoc) > 5000) {
            if (checks != null) {
                boolean isChecksInLoc = !new GeneralCheckRetriever(loc, checks, fixedChecks).getAllInRadius(LARGE_RADIUS).isEmpty();

                // Visibility changes only when the result flips. For example, false before and
                // true now shows the block, and true before and false now hides it.
                if (mHadChecksInAreaBefore == !isChecksInLoc)
                    mSpeedBlock.setVisibility(isChecksInLoc ? View.VISIBLE : View.GONE);

                mHadChecksInAreaBefore = isChecksInLoc;

                mOldLoc = loc;
            }
        }
    }

    /**
     * Distance from the previous pass, starting at 1. A pass notifies only when the new distance
     * is not larger than this value. A first check found at 300 m therefore stays silent (1 <
     * 300), and reaching it is announced on the next fix if that fix measures 300 m or less.
     */
    private int previousDistance = 1;

    /**
     * The reporting radius comes from GeoUtils for this fix. Only checks on the driver's way
     * within that radius count.
     */
    private void onNotify(Location loc) throws SQLException {
        int reportingRadius = GeoUtils.fireDistanceMeters(loc);
        if (checks != null) {
            GeneralCheck closest =
                    new GeneralCheckRetriever(loc, checks, fixedChecks).closestOnDriversWayInRadius(reportingRadius);

            //called if new checks discovered on user way
            if (closest != null) {
                // Store distance
                distance = closest.getDistanceFromUserMeters(loc);

                // Create a ApproveDenyCheck object in case we need to do approve/deny actions
                String userguid = mSharedPreferences.getString("userguid",
                        "no userguid");
                mApproveDenyCheck = new ApproveDenyCheck(String.valueOf(closest.getmId()), userguid);
                // While a section is running, point checks are not announced. Only the bookkeeping
                // at the end of the pass runs.
                if (sectionInProcess == null) {
                    progressBarSection.setVisibility(View.GONE);
                    // A previous distance of 0 ends the current check as abandoned.
                    if (previousDistance == 0) {
                        notifyDriveListenerAbandoned(loc);
                        previousDistance = 0;
                    } else if (previousDistance >= distance) {
                        if (!isNewChecksOnHold(loc)) {
                            notifyDriveListenerNewReached(closest, loc, reportingRadius);
                        } else if (closest.equals(mPreviousCheck)) {
                            notifyDriveListenerAroundCheck(loc);
                        } else {
                            notifyDriveListenerAbandoned(loc);
                        }
                    }
                }
            }

            //called if no other checks on user way
            else if (closest == null) {
                // Without a previous check the listeners are told there are no checks. Otherwise
                // the previous one is abandoned, which can start a section if it was a
                // SectionCheck.
                if (mPreviousCheck == null) {
                    notifyDriveListenersNoChecks(loc);
                    previousDistance = 1;
                } else {
                    notifyDriveListenerAbandoned(loc);
                    previousDistance = 1;
                }
            }

            // Runs on every pass, including passes during a section, so the next fix compares
            // against this one.
            previousDistance = distance;
            mPreviousCheck = closest;
            updateSpeedBlock(loc, closest);
        }
    }

    /**
     * Settles the ignore hold and resets the saved radius before the listeners run. When the
     * previous check was a section, the first iteration builds the section handler once.
     */
    private void notifyDriveListenerAbandoned(Location loc) {
        switchIgnoreAbandoned(loc);
        mRadius = 0;
        for (DriveListener listener : mDriveListeners) {
            enableSectionProgressOrAbandoned(loc, listener);
            // A section left is handled once: its progress or abandon reaches every listener.
            if (mPreviousCheck instanceof SectionCheck)
                break;
        }
    }

    /**
     * A hold whose isStillOnTheWay test passes is dropped. Otherwise startIgnoring is called on
     * it.
     */
    private void switchIgnoreAbandoned(Location loc) {
        if (temporalIgnore != null) {
            if (temporalIgnore.isStillOnTheWay(loc)) {
                temporalIgnore = null;
            } else {
                temporalIgnore.startIgnoring();
            }
        }
    }

    /**
     * A SectionCheck left behind starts section tracking. Any other check is reported abandoned to
     * this listener, unless a section is already running.
     */
    private void enableSectionProgressOrAbandoned(Location loc, DriveListener listener) {
        if (mPreviousCheck instanceof SectionCheck) {
            checkAndCreateSectionProgress(loc);
        } else {
            if (sectionInProcess == null) {
                notifyAbandoned(listener, loc);
            }
        }
    }

    /**
     * The handler is built from the previous section at the current fix. If it reports the section
     * reached, the bar restarts at 0 and becomes visible. If not, finishing at once clears the
     * handler and notifies every listener as abandoned.
     */
    private void checkAndCreateSectionProgress(Location loc) {
        sectionInProcess = new SectionProcessHandler((SectionCheck) mPreviousCheck, loc);
        if (sectionInProcess.isReached()) {
            progressBarSection.setProgress(0);
            progressBarSection.setVisibility(View.VISIBLE);
        } else {
            finishSectionProgress(loc);
        }
    }

    /**
     * Order is fixed: onCheckAbandoned first, then onNoChecks with the same location.
     */
    private void notifyAbandoned(DriveListener listener, Location start) {
        listener.onCheckAbandoned();
        listener.onNoChecks(start);
    }

    private void notifyDriveListenersNoChecks(Location loc) {
        // Clearing the hold lets the next check found be announced as newly reached.
        temporalIgnore = null;
        for (DriveListener driveListener : mDriveListeners) {
            driveListener.onNoChecks(loc);
        }
    }


    /**
     * Uses mRadius saved when the check was reached, not the radius computed for this fix.
     */
    private void notifyDriveListenerAroundCheck(Location loc) {
        for (DriveListener driveListener : mDriveListeners) {
            driveListener.onUserMovedAroundCheck(loc, mPreviousCheck, mRadius);
        }
    }

    /**
     * Opens a hold on this check and saves its radius for later around-check updates. Each
     * listener gets onCheckReached and then onUserMovedAroundCheck.
     */
    private void notifyDriveListenerNewReached(GeneralCheck closest, Location loc, int reportingRadius) {
        temporalIgnore = new TempIgnore(closest);
        mRadius = reportingRadius;
        for (DriveListener driveListener : mDriveListeners) {
            driveListener.onCheckReached(loc, closest, reportingRadius);
            driveListener.onUserMovedAroundCheck(loc, closest, reportingRadius);
        }
    }

    /**
     * The fragment receives these events as a listener but takes no action on them.
     */
    @Override
    public void onUserMovedAroundCheck(Location loc, GeneralCheck closest, int reportingRadius) {

    }

    @Override
    public void onUserMovedInSection(Location loc, GeneralCheck closest) {

    }


    /**
     * Speed is the fix's km/h value truncated to int. The limit comes from the running section
     * first, else from the given check, else 0. When the check has a speed, the text reads
     * speed/limit, with the speed part red at or above the limit: 87 against 80 shows "87/80" with
     * "87" red. At speed 0 the old text stays and the block's visibility is not changed here.
     */
    private void updateSpeedBlock(Location loc, GeneralCheck generalCheck){
        int speed = (int) GeoUtils.getSpeedKpH(loc);
        String units = getResources().getString(R.string.speed);

        int checkSpeed = 0;

        if(sectionInProcess != null){
            checkSpeed = sectionInProcess.getCurrentSectionCheck().getSpeed();
        } else if (generalCheck != null){
            checkSpeed = generalCheck.getSpeed();
        }

        mSpeedTitle.setText(units);

        if (speed > 0) {
            if (generalCheck != null && generalCheck.hasSpeed()) {
                Spannable text = new SpannableString(speed + "/" + checkSpeed);
                if (speed >= checkSpeed) {
                    text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 0,
                            Integer.toString(speed).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                mSpeed.setText(text);
            } else {
                mSpeed.setText(String.valueOf(speed));
            }
            mSpeedBlock.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNoChecks(Location loc) {
    }

    @Override
    public void onCheckAbandoned() {
        // Replaces the confirm and decline bar with the bar for creating a check.
        mConfirmDecline.setVisibility(View.GONE);
        mCreateCheckBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCheckReached(Location loc, GeneralCheck closest, int reportingRadius) {
        // Hides the create bar while a check is active. onCheckAbandoned shows it again.
        mCreateCheckBar.setVisibility(View.GONE);

        // Animate background color
        final int desiredColor = getResources().getColor(closest.getBackgroundColorRes());
        animateBgToColor(desiredColor);

        // Only ApiCheck instances get the confirm and decline buttons. Any other kind hides them.
        if (closest instanceof ApiCheck) { //do not show check-decline layout for fixed checks (default checks)
            mConfirmDecline.setVisibility(View.VISIBLE);
        } else {
            mConfirmDecline.setVisibility(View.GONE);
        }

        playSoundIfEnabled();
    }

    private void playSoundIfEnabled() {
        if (UserPreferences.isSoundSignalsEnabled())
            mSoundPool.play(mRadarSound, .99f, .99f, 0, 0, 1.0f);
    }

    @OnClick(R.id.is_report_over_no)
    void onReportOverNo() {
        denyReport();
        mConfirmDecline.setVisibility(View.GONE);
    }

    @OnClick(R.id.is_report_over_yes)
    void onReportOverYes() {
        approveReport();
        mConfirmDecline.setVisibility(View.GONE);
    }

    /*
    * Approve/deny check actions
    */
    public void approveReport() {
        // Sends the request built on the most recent fix that had a closest check.
        ChecksManager.getInstance().approveCheck(mApproveDenyCheck);
    }

    public void denyReport() {
        ChecksManager.getInstance().denyCheck(mApproveDenyCheck);
    }

    /**
     * A colour change asked for while an animation is running is dropped, not queued. The current
     * background must be a ColorDrawable, and an animation starts only when its colour differs
     * from the target. ArgbEvaluator blends each channel over BG_COLOR_CHANGE_DURATION (500 ms)
     * through the view's backgroundColor property.
     */
    private void animateBgToColor(int desiredColor) {
        if (mBackgroundColorAnimator == null || !mBackgroundColorAnimator.isRunning()) {
            final Drawable background = mContainer.getBackground();

            int currentBgColor = ((ColorDrawable)background).getColor();
            if (currentBgColor != desiredColor) {
                mBackgroundColorAnimator = ObjectAnimator.ofObject(mContainer, "backgroundColor", new ArgbEvaluator(),
                        currentBgColor, desiredColor);
                mBackgroundColorAnimator.setDuration(BG_COLOR_CHANGE_DURATION);
                mBackgroundColorAnimator.start();
            }
        }
    }

    /**
     * Methods of google play api client usage
     */
    private synchronized void buildGoogleApiClient() {
        // The fragment receives the client's connection callbacks. The location request is
        // prepared here, alongside the client.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        createLocationRequest();
    }

    private void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        // Asks for a fix every 1000 ms, accepts them as often as every 500 ms, and prefers high
        // accuracy.
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // Starts updates once the connection exists. This covers an onResume that ran before the
        // client was connected.
        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.i(TAG, "Connection suspended");
        // A suspended connection is reconnected, and onConnected restarts the updates.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // A failed connection is only logged. No retry is made, so no fixes arrive.
        Log.i(TAG, "Connection failed: ConnectionResult.getErrorCode() = " + connectionResult.getErrorCode());
    }

    /**
     * Requests location updates from the FusedLocationApi.
     */
    private void startLocationUpdates() {
        LocationServices.FusedLocationApi.requestLocationUpdates(
                mGoogleApiClient, mLocationRequest, this);
    }


    /**
     * Removes location updates from the FusedLocationApi.
     */
    private void stopLocationUpdates() {
        // It is a good practice to remove location requests when the activity is in a paused or
        // stopped state. Doing so helps battery performance and is especially
        // recommended in applications that request frequent location updates.
        LocationServices.FusedLocationApi.removeLocationUpdates(
                mGoogleApiClient, this);
    }

    @Override
    public void onLocationChanged(Location loc) {
        // Stored first, so the next getChecks uses this fix even if the steps below fail.
        mLocation = loc;

        // onNotify runs before sectionInProcessAction, so a section started by abandonment on this
        // fix gets its first progress update on the same fix. An SQLException skips the remaining
        // steps for this fix only.
        try {
            manageGpsPrecision(loc);
            onNotify(loc);
            sectionInProcessAction(loc);
            fixedInAction(loc);
        } catch (SQLException e) {
            e.printStackTrace();
            Logger.e(TAG, "Can't fetch checks");
        }
    }

}
