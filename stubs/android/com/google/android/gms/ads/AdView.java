// Stand-in for AdView of Google Mobile Ads (play-services-ads), which can't be had here. A plain,
// empty view that can sit in a layout; loadAd loads nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
