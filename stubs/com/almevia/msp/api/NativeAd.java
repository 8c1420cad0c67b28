// Stand-in for the MSP ad SDK's public api (the engine in com/almevia/msp has no ad loaders here): no fill.
package com.almevia.msp.api;

public interface NativeAd extends MSPAd {
    String getTitle();

    String getBody();

    String getAdvertiser();

    /** The icon's address, or null when the ad has no icon. */
    String getIconUrl();

    String getCallToAction();
}
