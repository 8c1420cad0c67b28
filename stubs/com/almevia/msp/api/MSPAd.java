// Stand-in for the MSP ad SDK's public api (the engine in com/almevia/msp has no ad loaders here): no fill.
package com.almevia.msp.api;

import java.util.Map;

public interface MSPAd {
    /** What the SDK knows of the ad: price, bidder, load time... */
    Map<String, Object> getAdInfo();

    /** Reports to MES that this ad lost to another bidder's price. */
    void sendBidLossEvent(String winnerBidder, float winnerPrice, String requestId);

    /** Reports to MES that the user hid the ad, with the reason and optional screenshots. */
    void sendHideAdEvent(String reason, byte[] adScreenshot, byte[] fullScreenshot);

    default void sendHideAdEvent(String reason) { sendHideAdEvent(reason, null, null); }

    /** Reports the ad to MES, with the reason, a description and optional screenshots. */
    void sendReportAdEvent(String reason, String description, byte[] adScreenshot, byte[] fullScreenshot);

    default void sendReportAdEvent(String reason, String description) { sendReportAdEvent(reason, description, null, null); }

    double getPrice();

    String getNetworkName();

    String getCreativeId();

    boolean isExpired();

    void destroy();
}
