// Stand-in for the AppLovin MAX SDK (the served 13.1.0 lacks MaxAdViewConfiguration and would call its servers): called members only, every load ends in no fill.
package com.applovin.mediation;

import android.content.Context;

import com.applovin.sdk.AppLovinSdkUtils;

public final class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER", 320, 50);
    public static final MaxAdFormat MREC = new MaxAdFormat("MREC", 300, 250);
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("INTER", 0, 0);
    public static final MaxAdFormat REWARDED = new MaxAdFormat("REWARDED", 0, 0);
    public static final MaxAdFormat APP_OPEN = new MaxAdFormat("APPOPEN", 0, 0);
    public static final MaxAdFormat NATIVE = new MaxAdFormat("NATIVE", 0, 0);

    private final String label;
    private final AppLovinSdkUtils.Size size;

    private MaxAdFormat(String label, int width, int height) {
        this.label = label;
        this.size = new AppLovinSdkUtils.Size(width, height);
    }

    public String getLabel() { return label; }

    public AppLovinSdkUtils.Size getSize() { return size; }

    /** Banners grow with wide screens: 90 dp from 728 dp of width on. */
    public AppLovinSdkUtils.Size getAdaptiveSize(Context context) {
        int w = context.getResources().getConfiguration().screenWidthDp;
        return this == BANNER ? new AppLovinSdkUtils.Size(w, w >= 728 ? 90 : 50) : size;
    }
}
