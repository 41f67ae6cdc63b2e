// Stand-in for Google Analytics' Tracker: keeps the screen name and, for each hit, the hit's
// parameters merged with the tracker's (tracking id "&tid", screen name "&cd"), in memory
// (getHits()); nothing is sent.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Tracker {
    private final Map<String, String> params = new HashMap<>();
    private final List<Map<String, String>> hits = new ArrayList<>();

    Tracker(String trackingId) {
        params.put("&tid", trackingId);
    }

    public synchronized void setScreenName(String screenName) {
        if (screenName == null) {
            params.remove("&cd");
        } else {
            params.put("&cd", screenName);
        }
    }

    public synchronized String getScreenName() {
        return params.get("&cd");
    }

    public synchronized void send(Map<String, String> hit) {
        Map<String, String> merged = new HashMap<>(params);
        merged.putAll(hit);
        hits.add(Collections.unmodifiableMap(merged));
    }

    /** The hits sent so far, oldest first. */
    public synchronized List<Map<String, String>> getHits() {
        return new ArrayList<>(hits);
    }
}
