// Stand-in for the Chartboost SDK: a rewarded video; it grants the reward when played through.
package com.chartboost.sdk.ads;

import com.chartboost.sdk.Mediation;
import com.chartboost.sdk.callbacks.RewardedCallback;
import com.chartboost.sdk.events.DismissEvent;
import com.chartboost.sdk.events.RewardEvent;

public class Rewarded extends FullScreen {
    private final RewardedCallback callback;

    public Rewarded(String location, RewardedCallback callback, Mediation mediation) {
        super(location, callback);
        this.callback = callback;
    }

    @Override void completed() {
        callback.onRewardEarned(new RewardEvent(this));
        callback.onAdDismiss(new DismissEvent(this));
    }
}
