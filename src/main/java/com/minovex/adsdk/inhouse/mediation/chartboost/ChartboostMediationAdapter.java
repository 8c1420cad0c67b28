package com.minovex.adsdk.inhouse.mediation.chartboost;

import com.chartboost.sdk.ads.Banner;
import com.chartboost.sdk.ads.Interstitial;
import com.chartboost.sdk.ads.Rewarded;
import com.minovex.adsdk.inhouse.mediation.adapter.WaterfallNetworkAdapter;

/** The Chartboost network's ad types. */
public abstract class ChartboostMediationAdapter extends WaterfallNetworkAdapter<Banner, Interstitial, Rewarded> {
}
