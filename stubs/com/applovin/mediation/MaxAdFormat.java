// Stand-in for the AppLovin MAX SDK (the served 13.1.0 lacks MaxAdViewConfiguration and would call its servers): called members only; a load fills while the device is online (no fill offline), a shown ad plays through to its revenue, reward and close.
package com.applovin.mediation;

import android.content.Context;

import com.applovin.sdk.AppLovinSdkUtils;

public final class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat(320, 50);
    public static final MaxAdFormat MREC = new MaxAdFormat(300, 250);

    private final AppLovinSdkUtils.Size size;

    private MaxAdFormat(int width, int height) {
        this.size = new AppLovinSdkUtils.Size(width, height);
    }

    public AppLovinSdkUtils.Size getSize() { return size; }

    /** Banners grow with wide screens: 90 dp from 728 dp of width on. */
    public AppLovinSdkUtils.Size getAdaptiveSize(Context context) {
        int w = context.getResources().getConfiguration().screenWidthDp;
        return this == BANNER ? new AppLovinSdkUtils.Size(w, w >= 728 ? 90 : 50) : size;
    }
}
