// Stand-in for the MSP ad SDK's public api (its engine in com/almevia/msp waits on its adapter and MES packages): no fill.
package com.almevia.msp.api;

import java.util.Map;

public interface AdListener {
    void onAdLoaded(String placement);

    void onAdLoaded(String placement, Map<String, ?> extras);

    void onError(String error);

    void onError(String error, Map<String, ?> extras);

    void onAdClicked(MSPAd ad);

    void onAdDismissed(MSPAd ad);

    void onAdImpression(MSPAd ad);
}
