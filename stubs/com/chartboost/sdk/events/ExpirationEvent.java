// Stand-in for the Chartboost SDK: an ad event.
package com.chartboost.sdk.events;

import com.chartboost.sdk.ads.Ad;

public class ExpirationEvent extends ChartboostEvent {
    public ExpirationEvent(Ad ad) { super(ad); }
}
