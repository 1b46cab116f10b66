// Stand-in for OnMapReadyCallback of Google Play services' maps library, which can't be had here.
// SupportMapFragment.getMapAsync calls it with the placeholder map.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
