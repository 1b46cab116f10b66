// Stand-in for EMVideoView of the ExoMedia library, whose releases with this class can't be had
// here. Plays through android.widget.VideoView; release stops playback and frees the player.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class EMVideoView extends VideoView {
    public EMVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void release() {
        stopPlayback();
    }
}
