// Stand-in for the PubMatic OpenWrap SDK: a bid (price is CPM in USD).
package com.pubmatic.sdk.openwrap.core;

public class POBBid {
    private final double price;
    private final String creativeId;

    public POBBid(double price, String creativeId) {
        this.price = price;
        this.creativeId = creativeId;
    }

    public double getPrice() { return price; }
    public String getCreativeId() { return creativeId; }
}
