package com.minovex.adsdk.inhouse.mediation.line;

import com.five_corp.ad.FiveAdCustomLayout;
import com.five_corp.ad.FiveAdInterstitial;
import com.five_corp.ad.FiveAdVideoReward;
import com.minovex.adsdk.inhouse.mediation.adapter.WaterfallNetworkAdapter;

/** The LINE (FiveAd) network's ad types. */
public abstract class LineMediationAdapter extends WaterfallNetworkAdapter<FiveAdCustomLayout, FiveAdInterstitial, FiveAdVideoReward> {
}
