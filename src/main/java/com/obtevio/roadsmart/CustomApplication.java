package com.obtevio.roadsmart;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.EnumMap;

/**
 * The application class named in the manifest. It keeps the application context for code that has
 * no context of its own, and one analytics tracker per TrackerName.
 */
public class CustomApplication extends Application {

    private static final String ANALYTICS_PROPERTY_ID = "YOUR_ANALYTICS_PROPERTY_ID";

    private static Context sContext;

    public enum TrackerName {
        APP_TRACKER
    }

    private final EnumMap<TrackerName, Tracker> mTrackers = new EnumMap<TrackerName, Tracker>(TrackerName.class);

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }

    /**
     * Null until the application's onCreate has run.
     */
    public static Context getContext() {
        return sContext;
    }

    /**
     * The tracker is made on the first request for its name and reused afterwards.
     */
    public synchronized Tracker getTracker(TrackerName trackerName) {
        Tracker tracker = mTrackers.get(trackerName);
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(ANALYTICS_PROPERTY_ID);
            mTrackers.put(trackerName, tracker);
        }
        return tracker;
    }
}
