// Stand-in for the MSP ad SDK's public api (the engine in com/almevia/msp has no ad loaders here): no fill.
package com.almevia.msp.api;

import java.util.Map;

public interface AdListener {
    default void onAdLoaded(String placement) {}

    void onAdLoaded(String placement, Map<String, Object> extras);

    default void onError(String error) {}

    void onError(String error, Map<String, Object> extras);

    void onAdClicked(MSPAd ad);

    void onAdDismissed(MSPAd ad);

    void onAdImpression(MSPAd ad);
}
