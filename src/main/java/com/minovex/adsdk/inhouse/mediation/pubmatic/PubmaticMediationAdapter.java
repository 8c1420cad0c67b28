/*
 * Makes PubMatic a bidding banner network. loadBidding registers the listener and asks for a bid;
 * the bid's banner is parked in mBiddingMaps; notifyBidResult either keeps it (win) or releases it
 * (loss); the following load then reuses the parked banner instead of requesting a new one. A
 * loaded banner goes into mCacheMaps as well as the base class's loaded ads.
 */
package com.minovex.adsdk.inhouse.mediation.pubmatic;

import android.os.Bundle;
import android.view.ViewGroup;

import com.minovex.adsdk.inhouse.core.RequestAd;
import com.minovex.adsdk.inhouse.core.config.model.AdUnit;
import com.minovex.adsdk.inhouse.core.tasks.TaskDispatcher;
import com.minovex.adsdk.inhouse.mediation.BannerSize;
import com.minovex.adsdk.inhouse.mediation.ResponseBidResult;
import com.minovex.adsdk.inhouse.mediation.adapter.NetworkAdapter;
import com.minovex.adsdk.inhouse.mediation.listener.IBiddingListener;
import com.pubmatic.sdk.openwrap.banner.POBBannerView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The PubMatic (OpenWrap) network: a bidding banner network. A bid's banner waits in
 * mBiddingMaps for the auction; a load of that unit then goes on with the same banner, and a
 * loaded banner waits in mCacheMaps to be shown.
 */
public abstract class PubmaticMediationAdapter extends NetworkAdapter {
    /**
     * Bid banners keyed by unit id, held from a bid success until the unit's load takes them or a
     * lost bid releases them.
     */
    protected final Map<String, Object> mBiddingMaps = new ConcurrentHashMap<>();
    /**
     * Loaded banners by unit id, filled on each load success.
     */
    protected final Map<String, Object> mCacheMaps = new ConcurrentHashMap<>();

    public abstract boolean runBidOnMainThread();

    public abstract void doLoadBannerAd(RequestAd entity, BannerSize bannerSize);

    public abstract void doLoadBannerBiddingRequest(RequestAd entity, BannerSize bannerSize);

    public abstract void doLoadBannerBiddingAd(RequestAd entity, Object bid);

    public abstract void setBiddingResult(String adUnitId, boolean result, ResponseBidResult responseBidResult);

    public abstract void destroyAd(Object ad);

    public abstract void doShowBannerAd(String adUnitId, POBBannerView ad, ViewGroup container);

    public abstract void doShowBannerBiddingAd(String adUnitId, POBBannerView ad, ViewGroup container);

    @Override
    protected void startLoad(RequestAd request) {
        // The banner is taken out on the caller's thread before the main-thread post, so a later
        // lost-bid notice finds nothing to destroy; with no parked bid, a fresh STANDARD banner is
        // loaded instead.
        Object bid = mBiddingMaps.remove(request.getUnitId());
        // Loads always run on the main thread, whatever runBidOnMainThread says.
        TaskDispatcher.get().runTaskOnMainThread(() -> {
            if (bid != null) doLoadBannerBiddingAd(request, bid);
            else doLoadBannerAd(request, BannerSize.STANDARD);
        });
    }

    @Override
    public void loadBidding(RequestAd request, IBiddingListener listener) {
        // The listener is registered before the request starts so that a synchronous answer can
        // still reach it.
        registerBidding(request, listener);
        Runnable bid = () -> doLoadBannerBiddingRequest(request, BannerSize.STANDARD);
        if (runBidOnMainThread()) TaskDispatcher.get().runTaskOnMainThread(bid); else bid.run();
    }

    /** A lost bid's banner is released after the network is told why it lost. */
    @Override
    public void notifyBidResult(AdUnit adUnit, boolean win, ResponseBidResult result) {
        // The network is told the outcome before its banner is destroyed; a winning banner stays
        // parked for startLoad.
        setBiddingResult(adUnit.getId(), win, result);
        if (!win) {
            Object ad = mBiddingMaps.remove(adUnit.getId());
            if (ad != null) destroyAd(ad);
        }
    }

    protected void notifyBiddingSuccess(Object ad, String adUnitId, String adRequestId, Bundle bid) {
        // Parked before the listener is called, so the banner is already in place when the
        // listener, or any load it starts, runs.
        mBiddingMaps.put(adUnitId, ad);
        notifyBiddingSuccess(adUnitId, adRequestId, bid);
    }

    @Override
    protected void notifyLoadSuccess(Object ad, String adUnitId, String adRequestId, Bundle extras) {
        // Also stored in mCacheMaps; the base call then stores a non-null ad for showAd and
        // notifies the pending load listener.
        mCacheMaps.put(adUnitId, ad);
        super.notifyLoadSuccess(ad, adUnitId, adRequestId, extras);
    }
}
