/*
 * Runs the login start screen: a looping background video revealed by fading out a splash view, a
 * version label, and ways into email login, registration and Facebook login. On first launch it
 * also opens the quick guide. Facebook login goes from the SimpleFacebook login to a profile
 * request for email, id and name, which becomes a User handed to UserManager. The result comes
 * back on the event bus as a success event, which stores the account in preferences, opens the
 * main screen and closes this one. The activity is on the bus only between onStart and onStop, and
 * the Facebook helper must receive onActivityResult.
 */
package com.obtevio.roadsmart.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.text.Html;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.obtevio.roadsmart.BusProvider;
import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.app.BaseActivity;
import com.obtevio.roadsmart.app.guide.QuickGuideActivity;
import com.obtevio.roadsmart.events.OnFacebookLoginSuccessEvent;
import com.obtevio.roadsmart.manager.UserManager;
import com.obtevio.roadsmart.model.LoginModel;
import com.obtevio.roadsmart.model.User;
import com.obtevio.roadsmart.settings.UserPreferences;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnProfileListener;

import java.util.List;
import java.util.Locale;

public class LoginActivity extends BaseActivity {

    @InjectView(R.id.videoView)
    VideoView videoView;
    @InjectView(R.id.splash)
    View splashView;
    @InjectView(R.id.tv_version)
    TextView appVersionTextView;

    /**
     * Fade-out for the splash, started once the video is prepared; it is built in onCreate before
     * onResume can use it.
     */
    private AlphaAnimation mFadeOut;
    private SimpleFacebook mSimpleFacebook;
    /**
     * Set from the device locale when the Facebook profile arrives.
     */
    private String mCountryCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.inject(this);
        initAnimation();
        initViews();
        initVersionLabel();
        // Taken here too: a recreated screen gets the Facebook login result before onResume.
        mSimpleFacebook = SimpleFacebook.getInstance(LoginActivity.this);
        if (UserPreferences.isFirstAppLaunch()) {
            QuickGuideActivity.startFrom(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Subscribed only while started, so a success event posted while the screen is stopped is
        // not received here.
        BusProvider.getInstance().register(LoginActivity.this);
    }

    @Override
    protected void onStop() {
        // Unregisters before the superclass stop, the reverse of the order in onStart.
        BusProvider.getInstance().unregister(LoginActivity.this);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetched again with this activity on every resume.
        mSimpleFacebook = SimpleFacebook.getInstance(LoginActivity.this);
        playVideoBackground();
    }

    private void initVersionLabel() {
        // Stays null if the package lookup fails, which makes the label read vnull.
        String version = null;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        appVersionTextView.setText(String.format("v%s", version));
    }

    @OnClick(R.id.email_login_container)
    public void onLoginWithEmailButtonClicked() {
        Intent intent = new Intent(LoginActivity.this, LoginWithEmailActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.tv_register)
    public void onRegisterButtonClicked() {
        Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.textview_login_facebook)
    public void onFacebookButtonClicked() {
        loginWithFacebook();
    }

    public void loginWithFacebook() {

        // Only a successful login moves on, to loading the profile.
        OnLoginListener onLoginListener = new OnLoginListener() {
            @Override
            public void onLogin(String accessToken, List<Permission> acceptedPermissions, List<Permission> declinedPermissions) {
                loadFacebookProfile();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onException(Throwable throwable) {
            }

            @Override
            public void onFail(String reason) {
            }
        };
        // do the login
        mSimpleFacebook.login(onLoginListener);

    }

    private void loadFacebookProfile() {
        Profile.Properties properties = new Profile.Properties.Builder()
                .add("email")
                .add("id")
                .add("name")
                .build();

        OnProfileListener onProfileListener = new OnProfileListener() {
            @Override
            public void onComplete(Profile response) {
                super.onComplete(response);
                User user = new User();
                // The Facebook id becomes the user's Facebook key, and the profile name becomes
                // the username.
                user.setFacebookKey(response.getId());
                user.setUsername(response.getName());
                user.setEmail(response.getEmail());
                // The country code is the device locale's region, such as "BE".
                mCountryCode = Locale.getDefault().getCountry();
                user.setCountrycode(mCountryCode);

                UserManager.getInstance().loginWithFacebook(user);
            }
        };
        // run the request
        mSimpleFacebook.getProfile(properties, onProfileListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to the Facebook helper so that its login flow can finish.
        mSimpleFacebook.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Subscribe
    public void successFacebookLogin(OnFacebookLoginSuccessEvent event) {
        // Preferences are written before MainActivity starts, and apply updates them in memory at
        // once; finish then takes the login screen off the back stack.
        saveUserInSharedPref(event.loginModel);
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void initAnimation() {
        // Fades alpha from 1 to 0 over 300 ms with acceleration; the splash is made visible at the
        // start and gone at the end so it stops covering the video.
        mFadeOut = new AlphaAnimation(1f, 0f);
        mFadeOut.setInterpolator(new AccelerateInterpolator());
        mFadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                splashView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                splashView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mFadeOut.setDuration(300);
    }

    private void playVideoBackground() {
        // Points at the raw login_video resource through the android.resource scheme and this
        // package's name.
        Uri video = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.login_video);
        videoView.setVideoURI(video);
        // The splash fades only once playback is prepared, so it covers the video until the video
        // can play.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                splashView.startAnimation(mFadeOut);
            }
        });
        // Restarting on completion loops the video.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                videoView.start();
            }
        });
        videoView.start();
    }

    private void initViews() {
        // Each string is rendered as HTML, so markup in the resource shows as styling.
        setTextViewHtmlText(R.id.tv_title, R.string.road_bold_smart);
        setTextViewHtmlText(R.id.textview_login_facebook, R.string.sign_facebook_bold);
        setTextViewHtmlText(R.id.tv_register, R.string.lb_register_now);
        setTextViewHtmlText(R.id.textview_sign_up, R.string.sign_up_email);
    }

    private void setTextViewHtmlText(@IdRes int textViewId, @StringRes int stringId) {
        // The id must name a TextView in activity_login, or the cast fails.
        TextView textView = (TextView) findViewById(textViewId);
        textView.setText(Html.fromHtml(getString(stringId)));
    }

    /**
     * Stores the user as JSON, the email, the guid, both tokens and the logged-in flag in default
     * preferences. The expire date goes separately through UserPreferences. apply writes
     * asynchronously.
     */
    public void saveUserInSharedPref(LoginModel loginModel) {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        // The whole user data object is stored as JSON under the key user.
        String user = gson.toJson(loginModel.getUser_data());
        editor.putString("user", user);
        editor.putString("email", loginModel.getUser_data().getEmail());
        editor.putString("userguid", loginModel.getUserguid());
        editor.putString("accesstoken", loginModel.getOauth().getAccesstoken());
        editor.putString("refreshtoken", loginModel.getOauth().getRefreshtoken());
        UserPreferences.setExpireDate(loginModel.getUser_data().getExpiredate());
        // The key contains a space, so readers must use the same spelling, logged in.
        editor.putBoolean("logged in", true);
        editor.apply();
    }
}
