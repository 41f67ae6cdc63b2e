// Stand-in for Google Cloud Messaging's GoogleCloudMessaging: registering makes a registration id
// on the device (from a random UUID) and keeps it in this app's private preferences, so later
// registrations give the same id, as GCM does for an app that is still registered. No push
// message ever arrives.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public final class GoogleCloudMessaging {
    private static final String PREFERENCES = "gcm_stand_in";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static final Object LOCK = new Object();

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        Context applicationContext = context.getApplicationContext();
        return new GoogleCloudMessaging(applicationContext != null ? applicationContext : context);
    }

    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IllegalArgumentException("No senderIds");
        }
        synchronized (LOCK) {
            return registrationId();
        }
    }

    private String registrationId() throws IOException {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String registrationId = preferences.getString(KEY_REGISTRATION_ID, null);
        if (registrationId == null) {
            registrationId = "APA91" + UUID.randomUUID().toString().replace("-", "");
            if (!preferences.edit().putString(KEY_REGISTRATION_ID, registrationId).commit()) {
                throw new IOException("SERVICE_NOT_AVAILABLE");
            }
        }
        return registrationId;
    }
}
