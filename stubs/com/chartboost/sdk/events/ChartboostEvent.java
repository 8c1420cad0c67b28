// Stand-in for the Chartboost SDK: base of its ad events.
package com.chartboost.sdk.events;

import com.chartboost.sdk.ads.Ad;

public abstract class ChartboostEvent {
    private final Ad ad;

    protected ChartboostEvent(Ad ad) { this.ad = ad; }

    public Ad getAd() { return ad; }

    /** The creative's id. */
    public String getAdID() { return ad.getLocation() + "-creative"; }
}
