// Stand-in for the Chartboost SDK: an ad event.
package com.chartboost.sdk.events;

import com.chartboost.sdk.ads.Ad;

public class CacheEvent extends ChartboostEvent {
    public CacheEvent(Ad ad) { super(ad); }
}
