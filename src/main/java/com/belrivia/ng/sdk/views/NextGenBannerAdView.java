/*
 * Configures the shared ad view for the banner format by supplying a log tag and two banner
 * request managers, one backed by an OpenRTB client and one built with no arguments.
 */
package com.belrivia.ng.sdk.views;

import android.content.Context;
import android.util.AttributeSet;

import com.belrivia.ng.sdk.api.BannerRequestManager;
import com.belrivia.ng.sdk.api.OpenRTBApiClient;
import com.belrivia.ng.sdk.api.RequestManager;
import com.belrivia.ng.sdk.models.OpenRTBAdRequestFactory;

public class NextGenBannerAdView extends NextGenAdView {

    public NextGenBannerAdView(Context context) {
        super(context);
    }

    public NextGenBannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NextGenBannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NextGenBannerAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override public String getLogTag() {
        // Yields "NextGenBannerAdView", the simple name of this class.
        return NextGenBannerAdView.class.getSimpleName();
    }

    @Override public RequestManager getORTBRequestManager() {
        // Each call builds a fresh manager, client and factory, and nothing is cached here; the
        // client takes the view's own context.
        return new BannerRequestManager(new OpenRTBApiClient(getContext()),
                new OpenRTBAdRequestFactory());
    }

    @Override public RequestManager getRequestManager() {
        // No-argument variant, with no client or factory passed in.
        return new BannerRequestManager();
    }
}
