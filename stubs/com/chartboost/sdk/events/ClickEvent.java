// Stand-in for the Chartboost SDK: an ad event.
package com.chartboost.sdk.events;

import com.chartboost.sdk.ads.Ad;

public class ClickEvent extends ChartboostEvent {
    public ClickEvent(Ad ad) { super(ad); }
}
