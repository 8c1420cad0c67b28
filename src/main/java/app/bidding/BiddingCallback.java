/*
 * Receives the ad units whose bids were accepted, or null when no units were given.
 */
package app.bidding;

import com.minovex.adsdk.inhouse.core.config.model.AdUnit;

import java.util.List;

public interface BiddingCallback {
    void onBidFinished(List<AdUnit> units);
}
