// Stand-in for the Chartboost SDK: an ad event.
package com.chartboost.sdk.events;

import com.chartboost.sdk.ads.Ad;

public class ShowEvent extends ChartboostEvent {
    public ShowEvent(Ad ad) { super(ad); }
}
