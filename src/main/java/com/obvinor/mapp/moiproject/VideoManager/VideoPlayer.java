/*
 * Full-screen activity that plays one video whose address arrives as the "url_video" intent extra.
 * Playback starts as soon as the activity is created. The player is released when the user goes
 * back or the activity is destroyed.
 */
package com.obvinor.mapp.moiproject.VideoManager;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.devbrackets.android.exomedia.ui.widget.EMVideoView;
import com.obvinor.mapp.moiproject.R;

public class VideoPlayer extends AppCompatActivity {
    EMVideoView emVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decor so the video can fill
        // the display; it is only set on KitKat and later.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        emVideoView=findViewById(R.id.video_view);
        Bundle extras = getIntent().getExtras();
        // Without extras the view stays empty and nothing is played.
        if (extras != null) {
            emVideoView.setVideoURI(Uri.parse(extras.getString("url_video")));
            emVideoView.start();
        }
    }

    @Override
    public void onBackPressed() {
        emVideoView.release();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        emVideoView.release();
        super.onDestroy();
    }
}
