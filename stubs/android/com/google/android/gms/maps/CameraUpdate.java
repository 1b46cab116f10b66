// Stand-in for CameraUpdate of Google Play services' maps library, which can't be had here. Holds
// the target and zoom that GoogleMap.moveCamera keeps.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
