// Stand-in for the Chartboost SDK: an ad event.
package com.chartboost.sdk.events;

import com.chartboost.sdk.ads.Ad;

public class ImpressionEvent extends ChartboostEvent {
    public ImpressionEvent(Ad ad) { super(ad); }
}
