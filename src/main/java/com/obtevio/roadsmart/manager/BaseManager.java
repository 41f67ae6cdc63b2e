/*
 * Shared base for the network managers. It reads the stored user guid and access token from the
 * default shared preferences, and it turns Retrofit failures into bus events.
 */
package com.obtevio.roadsmart.manager;

import android.preference.PreferenceManager;

import com.obtevio.roadsmart.BusProvider;
import com.obtevio.roadsmart.CustomApplication;
import com.obtevio.roadsmart.events.OnNetworkErrorEvent;
import com.obtevio.roadsmart.events.OnRefreshAccessTokenEvent;
import com.obtevio.roadsmart.events.OnRoadSmartErrorEvent;
import com.obtevio.roadsmart.helper.EncryptionHelper;

import retrofit.RetrofitError;

public abstract class BaseManager {

    protected static final String OS = "MANDROID";

    protected static String getUserGuid() {
        return PreferenceManager.getDefaultSharedPreferences(CustomApplication.getContext()).getString("userguid",
                "no userguid");
    }

    /**
     * Reads the stored access token, or a fixed placeholder when none is saved, and returns it
     * passed through EncryptionHelper.encrypt.
     */
    protected static String getEncryptedAuth() {
        final String accessToken = PreferenceManager.getDefaultSharedPreferences(CustomApplication.getContext())
                .getString("accesstoken", "no accestoken");
        return EncryptionHelper.encrypt(accessToken);
    }

    protected void handleError(RetrofitError error){
        if (error.getKind() == RetrofitError.Kind.NETWORK) {
            BusProvider.getInstance().post(new OnNetworkErrorEvent());
        } else if(error.getMessage().toLowerCase().equals("403 forbidden")) {
            BusProvider.getInstance().post(new OnRefreshAccessTokenEvent());
        } else{
            BusProvider.getInstance().post(new OnRoadSmartErrorEvent());
        }
    }

}
