// Stand-in for Marker of Google Play services' maps library, which can't be had here. A marker
// the placeholder GoogleMap keeps: its position and title.
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;
    private final String title;

    public Marker(LatLng position, String title) {
        this.position = position;
        this.title = title;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
