// Stand-in for SupportMapFragment of Google Play services' maps library, which can't run here
// (it needs Google Play services on the device). Shows a plain placeholder instead of a map, and
// getMapAsync hands over a GoogleMap that only keeps its markers and camera.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        FrameLayout placeholder = new FrameLayout(inflater.getContext());
        placeholder.setBackgroundColor(Color.rgb(0xC8, 0xE6, 0xC9));
        TextView label = new TextView(inflater.getContext());
        label.setText("Map");
        label.setTextColor(Color.rgb(0x1B, 0x5E, 0x20));
        placeholder.addView(label, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return placeholder;
    }

    /** Calls back on the main thread, as the library does, with this fragment's one map. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
