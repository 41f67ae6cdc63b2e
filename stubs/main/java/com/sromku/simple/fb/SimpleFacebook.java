// Stand-in for the Simple Facebook library's SimpleFacebook: a sign-in that needs no Facebook app
// or network. The host (a test or the start) gives the device's Facebook account with
// setProfile(Profile); login then succeeds (granting PUBLIC_PROFILE and EMAIL, with an access token
// made on the device) and getProfile answers with that account's requested fields. Without an
// account, login and getProfile report onFail. Answers are posted on the main looper.
package com.sromku.simple.fb;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnProfileListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

public final class SimpleFacebook {
    private static Profile account;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private SimpleFacebook() {
    }

    /** Gives the Facebook account that sign-ins use; null removes it and signs out. */
    public static void setProfile(Profile profile) {
        account = profile;
    }

    public static SimpleFacebook getInstance(Activity activity) {
        return new SimpleFacebook();
    }

    public void login(final OnLoginListener onLoginListener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (account == null) {
                    onLoginListener.onFail("No Facebook account on this device");
                } else {
                    String token = UUID.randomUUID().toString().replace("-", "");
                    onLoginListener.onLogin(token, Arrays.asList(Permission.PUBLIC_PROFILE, Permission.EMAIL),
                            new ArrayList<Permission>());
                }
            }
        });
    }

    public void getProfile(final Profile.Properties properties, final OnProfileListener onProfileListener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (account == null) {
                    onProfileListener.onFail("You are not logged in");
                } else {
                    onProfileListener.onComplete(requestedFields(account, properties));
                }
            }
        });
    }

    private static Profile requestedFields(Profile profile, Profile.Properties properties) {
        return new Profile(
                properties.getFields().contains("id") ? profile.getId() : null,
                properties.getFields().contains("name") ? profile.getName() : null,
                properties.getFields().contains("email") ? profile.getEmail() : null);
    }

    /** The stand-in never starts a Facebook activity, so no result is its own. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
