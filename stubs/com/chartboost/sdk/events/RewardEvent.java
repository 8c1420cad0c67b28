// Stand-in for the Chartboost SDK: an ad event.
package com.chartboost.sdk.events;

import com.chartboost.sdk.ads.Ad;

public class RewardEvent extends ChartboostEvent {
    public RewardEvent(Ad ad) { super(ad); }
}
