// Stand-in for the Chartboost SDK: an ad event.
package com.chartboost.sdk.events;

import com.chartboost.sdk.ads.Ad;

public class DismissEvent extends ChartboostEvent {
    public DismissEvent(Ad ad) { super(ad); }
}
