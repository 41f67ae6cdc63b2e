// Stand-in for Google Play services maps' OnMapReadyCallback: receives the stand-in GoogleMap once
// it is handed over.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
