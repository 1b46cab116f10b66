package com.obvinor.mapp.moiproject.other;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The Khmer typeface from assets/fonts/KhmerOS.ttf, loaded once and then shared.
 */
public class UnicodeFont {
    private static Typeface khFont;

    public static synchronized Typeface getKHFont(Context context) {
        if (khFont == null) {
            khFont = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/KhmerOS.ttf");
        }
        return khFont;
    }
}
