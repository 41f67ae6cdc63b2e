// Stand-in for Google Play services maps' MapView: an empty FrameLayout that owns one stand-in
// GoogleMap (sized by this view). getMapAsync hands the map to the callback, posted on the main
// looper, once onCreate has run; the other lifecycle calls have nothing to start or stop.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private final GoogleMap map;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> waitingCallbacks = new ArrayList<>();
    private boolean created;

    public MapView(Context context) {
        this(context, (AttributeSet) null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        map = new GoogleMap();
        map.setView(this);
    }

    /** The view of a map fragment, showing the fragment's map. */
    MapView(Context context, GoogleMap map) {
        super(context);
        this.map = map;
        this.created = true;
        map.setView(this);
    }

    public void onCreate(Bundle savedInstanceState) {
        created = true;
        for (OnMapReadyCallback callback : waitingCallbacks) {
            postMapReady(callback);
        }
        waitingCallbacks.clear();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (created) {
            postMapReady(callback);
        } else {
            waitingCallbacks.add(callback);
        }
    }

    private void postMapReady(final OnMapReadyCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
