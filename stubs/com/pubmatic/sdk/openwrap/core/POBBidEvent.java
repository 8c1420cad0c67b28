// Stand-in for the PubMatic OpenWrap SDK: a held bid that the app either renders or gives up.
package com.pubmatic.sdk.openwrap.core;

public interface POBBidEvent {
    enum BidEventError { CLIENT_SIDE_AUCTION_LOSS, BID_EXPIRED, OTHER }

    boolean proceedToLoadAd();

    boolean proceedOnError(BidEventError error, String reason);
}
