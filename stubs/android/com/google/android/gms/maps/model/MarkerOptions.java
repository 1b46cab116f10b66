// Stand-in for MarkerOptions of Google Play services' maps library, which can't be had here.
// Collects a marker's position and title for the placeholder GoogleMap.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    private LatLng position;
    private String title;

    public MarkerOptions position(LatLng latLng) {
        position = latLng;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
