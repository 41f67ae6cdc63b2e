// Stand-in for Google Analytics' Tracker: keeps the screen name and the hits the app gives it, in
// memory; there is no analytics service here, so nothing is sent.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Tracker {
    private String screenName;
    private final List<Map<String, String>> hits = new ArrayList<>();

    Tracker() {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getScreenName() {
        return screenName;
    }

    public void send(Map<String, String> hit) {
        hits.add(hit);
    }

    public List<Map<String, String>> getHits() {
        return hits;
    }
}
