// Stand-in for the FiveAd (LINE Ads) SDK: interstitial events.
package com.five_corp.ad;

public interface FiveAdInterstitialEventListener {
    void onClick(FiveAdInterstitial ad);

    void onFullScreenClose(FiveAdInterstitial ad);

    void onFullScreenOpen(FiveAdInterstitial ad);

    void onImpression(FiveAdInterstitial ad);

    void onPause(FiveAdInterstitial ad);

    void onPlay(FiveAdInterstitial ad);

    void onViewError(FiveAdInterstitial ad, FiveAdErrorCode errorCode);

    void onViewThrough(FiveAdInterstitial ad);
}
