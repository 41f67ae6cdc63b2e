// Stand-in for Google Play services maps' MapView: an empty FrameLayout that owns one stand-in
// GoogleMap (sized by this view). getMapAsync hands the map to the callback, posted on the main
// looper. onDestroy stops the map, so no camera change or load it posted reaches the app's listeners;
// the other lifecycle calls have nothing to start or stop.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final GoogleMap map;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new GoogleMap();
        map.setView(this);
    }

    /** The view of a map fragment, showing the fragment's map. */
    MapView(Context context, GoogleMap map) {
        super(context);
        this.map = map;
        map.setView(this);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.stop();
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
