// Stand-in for Google Mobile Ads' AdSize (its classes are in play-services-ads-api, which is not served): the sizes the callers ask for.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    /** An anchored adaptive banner: 15% of the width, kept between 50 and 90 dp. */
    public static AdSize getLargeAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        return new AdSize(widthDp, Math.max(50, Math.min(Math.round(widthDp * 0.15f), 90)));
    }
}
