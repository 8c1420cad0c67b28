// Stand-in for the FiveAd (LINE Ads) SDK: the slot an ad is asked for.
package com.five_corp.ad;

public class AdSlotConfig {
    public final String slotId;

    public AdSlotConfig(String slotId) { this.slotId = slotId; }
}
