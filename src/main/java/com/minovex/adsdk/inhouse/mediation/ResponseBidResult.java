package com.minovex.adsdk.inhouse.mediation;

/** The outcome of the auction as a losing bidder is told it: why it lost and to what. */
public class ResponseBidResult {
    private final LossReason lossReason;
    private final String winPlatform;
    private final double winEcpm;

    public ResponseBidResult(LossReason lossReason, String winPlatform, double winEcpm) {
        this.lossReason = lossReason;
        this.winPlatform = winPlatform;
        this.winEcpm = winEcpm;
    }

    public LossReason getLossReason() { return lossReason; }
    public String getWinPlatform() { return winPlatform; }
    public double getWinEcpm() { return winEcpm; }
}
