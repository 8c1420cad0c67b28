/*
 * Describes one network ad unit: fixed identity (id, network name, ad type, bidding flag) plus
 * mutable pricing, creative and bid fields that the mediation fills in as the unit is configured,
 * bid on and loaded. Its price is what AdCache compares when deciding which loaded unit a
 * placement keeps.
 */
package com.minovex.adsdk.inhouse.core.config.model;

import com.minovex.adsdk.inhouse.core.Platform;

/**
 * One network ad unit of a placement. A waterfall unit has a configured price; a bidding unit gets
 * its price (ecpm) from its bid.
 */
public class AdUnit {
    private final String id;
    private final String networkName;
    private final String adType;
    private final boolean bidding;
    /**
     * Starts as the configured price; setPrice and setEcpm both overwrite it, so for a bidding
     * unit it holds the latest bid's ecpm. AdCache.updateCache keeps a loaded unit when its price
     * is greater than or equal to the held one's, e.g. 2.5 replaces 2.5 but 2.4 does not.
     */
    private double price;
    private double value;
    private String currency;
    private int priceType;
    private String creativeId;
    private String cacheId;
    private int index;
    private String bidId;
    private int bidType;
    private int priority;
    private double floor;
    private String bidToken;

    /**
     * Price and floor are set here; every other mutable field starts at its Java default (0, null)
     * until a setter runs.
     */
    public AdUnit(String id, String networkName, String adType, boolean bidding, double price, double floor) {
        this.id = id;
        this.networkName = networkName;
        this.adType = adType;
        this.bidding = bidding;
        this.price = price;
        this.floor = floor;
    }

    public String getId() { return id; }
    public String getNetworkName() { return networkName; }
    /**
     * Derived on each call from the network name rather than stored, so it always follows
     * networkName.
     */
    public Platform getPlatform() { return Platform.fromValue(networkName); }
    public String getAdType() { return adType; }
    public boolean isBidding() { return bidding; }
    public double getPrice() { return price; }
    public void setPrice(double price) { this.price = price; }
    /** A bid's ecpm is the unit's price. */
    public void setEcpm(double ecpm) { this.price = ecpm; }
    public double getValue() { return value; }
    public void setValue(double value) { this.value = value; }
    public String getCurrency() { return currency; }
    public void setCurrency(String currency) { this.currency = currency; }
    public int getPriceType() { return priceType; }
    public void setPriceType(int priceType) { this.priceType = priceType; }
    public String getCreativeId() { return creativeId; }
    public void setCreativeId(String creativeId) { this.creativeId = creativeId; }
    public String getCacheId() { return cacheId; }
    public void setCacheId(String cacheId) { this.cacheId = cacheId; }
    public int getIndex() { return index; }
    public void setIndex(int index) { this.index = index; }
    public void setBidId(String bidId) { this.bidId = bidId; }
    public void setBidType(int bidType) { this.bidType = bidType; }
    public void setPriority(int priority) { this.priority = priority; }
    public double getFloor() { return floor; }
    public void setFloor(double floor) { this.floor = floor; }
    public void setBidToken(String bidToken) { this.bidToken = bidToken; }

    @Override
    public String toString() {
        // Only id, network name and price appear, which keeps log lines short.
        return "AdUnit{" + id + ", " + networkName + ", price=" + price + "}";
    }
}
