// Stand-in for GoogleMap of Google Play services' maps library, which can't run here. Draws
// nothing; it keeps the markers added to it and the last camera move.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    private final List<Marker> markers = new ArrayList<>();
    private CameraUpdate camera;

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition(), options.getTitle());
        markers.add(marker);
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }

    /** Not in the library: lets a test see the markers, which this placeholder does not draw. */
    public List<Marker> getMarkers() {
        return markers;
    }
}
