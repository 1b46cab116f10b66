// Stand-in for AdRequest of Google Mobile Ads (play-services-ads), which can't be had here. An
// empty request, made by its Builder, that the stand-in AdView ignores.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
