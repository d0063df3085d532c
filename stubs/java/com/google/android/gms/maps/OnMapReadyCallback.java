/*
 * Stand-in for Google Maps: a map renderer is not rebuilt here (see SupportMapFragment).
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
