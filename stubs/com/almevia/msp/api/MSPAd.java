// Stand-in for the MSP ad SDK's public api (its engine in com/almevia/msp waits on its adapter and MES packages): no fill.
package com.almevia.msp.api;

import java.util.Map;

public interface MSPAd {
    /** What the SDK knows of the ad: price, bidder, load time... */
    Map<String, Object> getAdInfo();

    /** Reports to MES that this ad lost to another bidder's price. */
    void sendBidLossEvent(String winnerBidder, float winnerPrice, String requestId);

    double getPrice();

    String getNetworkName();

    String getCreativeId();

    boolean isExpired();

    void destroy();
}
