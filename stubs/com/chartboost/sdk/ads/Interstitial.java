// Stand-in for the Chartboost SDK: an interstitial.
package com.chartboost.sdk.ads;

import com.chartboost.sdk.Mediation;
import com.chartboost.sdk.callbacks.InterstitialCallback;
import com.chartboost.sdk.events.DismissEvent;

public class Interstitial extends FullScreen {
    private final InterstitialCallback callback;

    /**
     * This stub ignores the mediation argument, which the Chartboost SDK reports with its ad
     * requests.
     */
    public Interstitial(String location, InterstitialCallback callback, Mediation mediation) {
        super(location, callback);
        this.callback = callback;
    }

    @Override void completed() { callback.onAdDismiss(new DismissEvent(this)); }
}
