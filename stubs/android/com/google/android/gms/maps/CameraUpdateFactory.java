// Stand-in for CameraUpdateFactory of Google Play services' maps library, which can't be had
// here. Makes the camera updates the placeholder GoogleMap keeps.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }
}
