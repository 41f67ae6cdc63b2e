/*
 * Base activity that listens for bus events only between onStart and onStop. It reacts to
 * token-refresh, network-error and server-error events, and keeps Icepick-annotated fields across
 * recreation. On creation it sends an analytics screen hit named after the concrete subclass. To
 * get a new access token, the listener reads the stored refresh token and user id from default
 * shared preferences. It writes the returned tokens back under the same keys.
 */
package com.obtevio.roadsmart.app;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.widget.Toast;

import com.obtevio.roadsmart.BusProvider;
import com.obtevio.roadsmart.CustomApplication;
import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.callmodels.RefreshAccessToken;
import com.obtevio.roadsmart.events.OnAccessTokenRefreshedEvent;
import com.obtevio.roadsmart.events.OnNetworkErrorEvent;
import com.obtevio.roadsmart.events.OnRefreshAccessTokenEvent;
import com.obtevio.roadsmart.events.OnRoadSmartErrorEvent;
import com.obtevio.roadsmart.manager.UserManager;
import com.obtevio.roadsmart.model.OAuthTokens;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.otto.Subscribe;

import icepick.Icepick;

@SuppressWarnings({"NestedAssignment", "IfStatementWithoutBraces"})
public class BaseActivity extends AppCompatActivity {
    private ErrorHandler mErrorHandler;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        // The window accepts feature requests only before any content is set, so this call comes
        // before super.onCreate and before any subclass calls setContentView.
        getWindow().requestFeature( Window.FEATURE_ACTION_BAR );

        super.onCreate( savedInstanceState );

        // Pairs with the save in onSaveInstanceState, so annotated fields survive recreation.
        Icepick.restoreInstanceState( this, savedInstanceState );

        //это гугунный код для инициализации гугла аналитикса
        initTracker();
    }

    @Override
    public void onSaveInstanceState( Bundle outState ) {
        super.onSaveInstanceState( outState );
        Icepick.saveInstanceState( this, outState );
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new handler is made on each start and unregistered in onStop, so the Toasts and token
        // updates happen only while the activity is started.
        mErrorHandler = new ErrorHandler();
        BusProvider.getInstance().register( mErrorHandler );
    }

    @Override
    protected void onStop() {
        super.onStop();
        BusProvider.getInstance().unregister( mErrorHandler );
    }

    private void initTracker() {
        // The cast requires the application class to be CustomApplication. The screen name is the
        // subclass name, such as "UpgradeNowActivity".
        Tracker tracker = ( (CustomApplication) getApplication() ).getTracker( CustomApplication.TrackerName.APP_TRACKER );
        tracker.setScreenName( getClass().getSimpleName() );
        tracker.send( new HitBuilders.AppViewBuilder().build() );
    }

    // Otto bus subscriber: each event type goes to the method whose single parameter matches it.
    private class ErrorHandler {
        @Subscribe
        public void accessTokenError( OnRefreshAccessTokenEvent event ) {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences( BaseActivity.this );
            // A missing key falls back to the literal "empty", and that value goes into the
            // refresh request as is.
            String refreshToken = settings.getString( "refreshtoken", "empty" );
            String mUserGuid = settings.getString( "userguid", "empty" );
            final String ANDROID_ENCR_VALUE = "MANDROID"; //TODO: Hardcode -> Constant
            RefreshAccessToken refreshAccessToken = new RefreshAccessToken( mUserGuid, refreshToken, ANDROID_ENCR_VALUE );
            // The tokens that come back are stored by onAccessTokenRefreshed when that event is
            // posted.
            UserManager.getInstance().refreshAccessToken( refreshAccessToken );
        }

        @Subscribe
        public void onAccessTokenRefreshed( OnAccessTokenRefreshedEvent event ) {
            OAuthTokens oAuthTokens = event.oAuthTokens;
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences( BaseActivity.this );
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString( "accesstoken", oAuthTokens.getAccesstoken() );

            String refreshToken = oAuthTokens.getRefreshtoken();
            // The refresh token is overwritten only when a non-empty one comes back, so the old
            // one stays usable for the next refresh. The access token is always written.
            if ( refreshToken != null && !refreshToken.equals( "" ) ) {
                editor.putString( "refreshtoken", oAuthTokens.getRefreshtoken() );
            }
            // apply updates the in-memory preferences at once and writes them to disk in the
            // background.
            editor.apply();
        }

        @Subscribe
        public void onNetworkError( OnNetworkErrorEvent event ) {
            Toast.makeText( BaseActivity.this, R.string.network_error, Toast.LENGTH_SHORT ).show();
        }


        @Subscribe
        public void onRoadSmartError( OnRoadSmartErrorEvent event ) {
            // Shows the message text carried by the event, unchanged.
            Toast.makeText( BaseActivity.this, event.errorMessage, Toast.LENGTH_SHORT ).show();
        }
    }
}
