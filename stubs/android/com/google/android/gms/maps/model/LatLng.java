// Stand-in for LatLng of Google Play services' maps library, which can't be had here. A plain
// latitude/longitude pair in degrees.
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
