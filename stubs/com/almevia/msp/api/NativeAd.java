// Stand-in for the MSP ad SDK's public api (its engine in com/almevia/msp waits on its adapter and MES packages): no fill.
package com.almevia.msp.api;

public interface NativeAd extends MSPAd {
    String getTitle();

    String getBody();

    String getAdvertiser();

    String getCallToAction();
}
