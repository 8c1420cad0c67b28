// Stand-in for the PubMatic OpenWrap SDK: a banner that bids the SDK's house test price for every
// well-formed request (no network), and renders when told to go on.
package com.pubmatic.sdk.openwrap.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.pubmatic.sdk.common.POBAdSize;
import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.core.POBBid;
import com.pubmatic.sdk.openwrap.core.POBBidEvent;
import com.pubmatic.sdk.openwrap.core.POBBidEventListener;
import com.pubmatic.sdk.openwrap.core.POBRequest;

public class POBBannerView extends FrameLayout implements POBBidEvent {
    /** The house test creative's CPM, in USD. */
    static final double TEST_PRICE = 1.0;

    public static class POBBannerViewListener {
        public void onAdReceived(POBBannerView view) {}
        public void onAdFailed(POBBannerView view, POBError error) {}
        public void onAdClicked(POBBannerView view) {}
        public void onAdImpression(POBBannerView view) {}
    }

    private final String publisherId;
    private final int profileId;
    private final String adUnitId;
    private final POBRequest request = new POBRequest();
    private final Handler main = new Handler(Looper.getMainLooper());
    private POBBannerViewListener listener;
    private POBBidEventListener bidEventListener;
    private POBBid bid;
    private boolean autoRefreshPaused;

    /**
     * The size argument is dropped, so no size reaches a request; the SDK asks for and renders
     * banners at the sizes given.
     */
    public POBBannerView(Context context, String publisherId, int profileId, String adUnitId, POBAdSize size) {
        super(context);
        this.publisherId = publisherId;
        this.profileId = profileId;
        this.adUnitId = adUnitId;
    }

    public void setListener(POBBannerViewListener listener) { this.listener = listener; }
    public void setBidEventListener(POBBidEventListener listener) { this.bidEventListener = listener; }
    /**
     * Only sets a flag that nothing reads, since this stub never refreshes; the SDK reloads
     * banners on a refresh interval until paused.
     */
    public void pauseAutoRefresh() { autoRefreshPaused = true; }
    public POBRequest getAdRequest() { return request; }
    public POBBid getBid() { return bid; }

    /** With a bid listener the bid is held for proceedToLoadAd/proceedOnError; without one the ad renders at once. */
    public void loadAd() {
        main.post(() -> {
            if (publisherId == null || publisherId.isEmpty() || profileId <= 0 || adUnitId == null || adUnitId.isEmpty()) {
                POBError e = new POBError(POBError.INVALID_REQUEST, "invalid publisher, profile or ad unit");
                if (bidEventListener != null) bidEventListener.onBidFailed(this, e);
                else if (listener != null) listener.onAdFailed(this, e);
                return;
            }
            bid = new POBBid(TEST_PRICE, "pob-test-" + adUnitId);
            if (bidEventListener != null) bidEventListener.onBidReceived(this, bid);
            else if (listener != null) listener.onAdReceived(this);
        });
    }

    @Override
    public boolean proceedToLoadAd() {
        if (bid == null) return false;
        main.post(() -> { if (listener != null) listener.onAdReceived(this); });
        return true;
    }

    @Override
    public boolean proceedOnError(BidEventError error, String reason) {
        boolean held = bid != null;
        bid = null;
        return held;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null && bid != null) listener.onAdImpression(this);
    }

    public void destroy() {
        listener = null;
        bidEventListener = null;
        bid = null;
    }
}
