/*
 * Holds, unchanged after construction, the bid id, bid type, priority, floor and bid token a
 * placement hands to its units; AdUnit has a setter for each of these five fields, so a unit can
 * take the values over one by one.
 */
package com.minovex.adsdk.inhouse.core.config.model;

/** The bid fields a placement gives every unit it loads. */
public class AdPlacementAdUnit {
    private final String bidId;
    private final int bidType;
    private final int priority;
    private final double floor;
    private final String bidToken;

    public AdPlacementAdUnit(String bidId, int bidType, int priority, double floor, String bidToken) {
        this.bidId = bidId;
        this.bidType = bidType;
        this.priority = priority;
        this.floor = floor;
        this.bidToken = bidToken;
    }

    public String getBidId() { return bidId; }
    public int getBidType() { return bidType; }
    public int getPriority() { return priority; }
    public double getFloor() { return floor; }
    public String getBidToken() { return bidToken; }
}
