package com.minovex.adsdk.inhouse.mediation.adapter;

import android.app.Application;
import android.os.Bundle;

import com.minovex.adsdk.inhouse.AdOptions;
import com.minovex.adsdk.inhouse.core.RequestAd;
import com.minovex.adsdk.inhouse.core.config.model.AdUnit;
import com.minovex.adsdk.inhouse.mediation.AdError;
import com.minovex.adsdk.inhouse.mediation.ResponseBidResult;
import com.minovex.adsdk.inhouse.mediation.listener.IAdLoadListener;
import com.minovex.adsdk.inhouse.mediation.listener.IBiddingListener;
import com.minovex.adsdk.inhouse.mediation.listener.IAdShowListener;
import com.minovex.adsdk.inhouse.mediation.listener.IInitListener;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import tracking.Logger;

/**
 * Base of a network adapter of the in-house mediation. It keeps each unit's request id and load or
 * bid listener, hands loads to the network's base (startLoad), and passes the network's notify
 * calls back (load and bid results to their listeners, show events to the event log).
 */
public abstract class NetworkAdapter extends Adapter {
    /**
     * Last request id per unit; a new load or bid overwrites it and nothing here removes it, so
     * getAdRequestId still answers after the load has ended.
     */
    private final Map<String, String> requestIds = new ConcurrentHashMap<>();
    /**
     * A unit has an entry only while its load is pending; canLoad relies on this, and removal on
     * result or cancel means each listener hears at most one outcome.
     */
    private final Map<String, IAdLoadListener> loadListeners = new ConcurrentHashMap<>();
    /**
     * Pending bid listeners, removed by the first bid answer so each hears at most once.
     */
    private final Map<String, IBiddingListener> biddingListeners = new ConcurrentHashMap<>();
    /**
     * Loaded ads waiting to be shown; showAd removes the ad, so each loaded ad is shown at most
     * once.
     */
    private final Map<String, Object> loadedAds = new ConcurrentHashMap<>();
    /**
     * Read but not removed by the show notifications, so a unit's later events (impression, click,
     * close) keep reaching the listener until the next showAd replaces it.
     */
    private final Map<String, IAdShowListener> showListeners = new ConcurrentHashMap<>();
    private Application application;
    protected AdOptions adOptions;

    public abstract String getPlatform();

    public abstract String getPlatformVersion();

    /** Activities the network shows its full-screen ads in. */
    public abstract HashSet<String> getAdShowActivitySet();

    public abstract void initSdk(Application context, AdOptions options, String appId, Map<String, Object> params, IInitListener listener);

    /** Starts the network load of the request's unit; the network answers through notifyLoad*. */
    protected abstract void startLoad(RequestAd request);

    @Override
    public void init(Application application, AdOptions options, String accountId, Map<String, String> extras, IInitListener listener) {
        this.application = application;
        this.adOptions = options;
        // The copy turns the Map of strings into the Map of objects that initSdk takes.
        initSdk(application, options, accountId, new HashMap<>(extras), listener);
    }

    public Application getApplicationCtx() {
        return application;
    }

    @Override
    public boolean canLoad(String adUnitId) {
        // A unit with a pending load is refused until its result or cancelLoad clears the
        // listener.
        return !loadListeners.containsKey(adUnitId);
    }

    @Override
    public void loadAd(RequestAd request, IAdLoadListener listener) {
        AdUnit unit = request.getAdUnit();
        String id = unit.getId();
        // Request id and listener are recorded before startLoad because a network may answer
        // synchronously, e.g. WaterfallNetworkAdapter runs the load inline when already on the
        // main thread.
        requestIds.put(id, request.getAdRequestId());
        loadListeners.put(id, listener);
        startLoad(request);
    }

    /** Networks give no bids unless their base says otherwise. */
    @Override
    public void loadBidding(RequestAd request, IBiddingListener listener) {
        // Fails at once on the caller's thread, with the platform name added to the NotSupport
        // message.
        listener.onLoadBiddingFail(request.getAdUnit().getId(), request.getAdRequestId(),
                AdError.NotSupport.createExtraMsgError(getPlatform() + " does not bid"));
    }

    /**
     * Bidding subclasses call this before asking the network for a bid so
     * notifyBiddingSuccess/Fail can find the listener.
     */
    protected void registerBidding(RequestAd request, IBiddingListener listener) {
        requestIds.put(request.getAdUnit().getId(), request.getAdRequestId());
        biddingListeners.put(request.getAdUnit().getId(), listener);
    }

    /** The unit's pending load is dropped; its late answer then reaches no one. */
    @Override
    public void cancelLoad(AdUnit adUnit, boolean notify) {
        // Removing the listener first means a late notifyLoadSuccess or notifyLoadError for this
        // unit finds nothing and is dropped; with notify set, the listener gets Timeout with the
        // recorded request id.
        IAdLoadListener l = loadListeners.remove(adUnit.getId());
        if (notify && l != null) l.onLoadError(adUnit.getId(), getAdRequestId(adUnit.getId()), AdError.Timeout);
    }

    /** Waterfall networks have no bids to win or lose. */
    @Override
    public void notifyBidResult(AdUnit adUnit, boolean win, ResponseBidResult result) {
    }

    public String getAdRequestId(String adUnitId) {
        String id = requestIds.get(adUnitId);
        // An empty string, not null, for a unit never requested.
        return id == null ? "" : id;
    }

    protected void notifyNetworkRequest(String adUnitId, String adRequestId) {
        Logger.track("inhouse_network_request", "platform", getPlatform(), "unit", adUnitId, "request_id", adRequestId);
    }

    protected void notifyLoadSuccess(Object ad, String adUnitId, String adRequestId, Bundle extras) {
        // A null ad is not stored, so hasLoadedAd stays false and a later showAd reports "no
        // loaded ad" even though the listener below is told the load succeeded.
        if (ad != null) loadedAds.put(adUnitId, ad);
        // Only the first answer reaches the listener; a second success still stores its ad but
        // notifies no one.
        IAdLoadListener l = loadListeners.remove(adUnitId);
        if (l != null) l.onLoadSuccess(adUnitId, adRequestId, extras);
    }

    protected void notifyLoadError(String adUnitId, String adRequestId, AdError error) {
        IAdLoadListener l = loadListeners.remove(adUnitId);
        if (l != null) l.onLoadError(adUnitId, adRequestId, error);
    }

    protected void notifyBiddingRequest(String adUnitId, String adRequestId) {
        Logger.track("inhouse_network_bid_request", "platform", getPlatform(), "unit", adUnitId, "request_id", adRequestId);
    }

    protected void notifyBiddingSuccess(String adUnitId, String adRequestId, Bundle bid) {
        IBiddingListener l = biddingListeners.remove(adUnitId);
        if (l != null) l.onLoadBiddingSuccess(adUnitId, adRequestId, bid);
    }

    protected void notifyBiddingFail(String adUnitId, String adRequestId, AdError error) {
        IBiddingListener l = biddingListeners.remove(adUnitId);
        if (l != null) l.onLoadBiddingFail(adUnitId, adRequestId, error);
    }

    /** Whether a loaded ad of the unit waits to be shown. */
    public boolean hasLoadedAd(String adUnitId) {
        // True from a non-null load success until showAd takes the ad.
        return loadedAds.containsKey(adUnitId);
    }

    /** Shows the unit's loaded ad (once) in the activity, or in the container for a banner. */
    public void showAd(Activity activity, String adUnitId, String adType, ViewGroup container, IAdShowListener listener) {
        // The listener is registered before the lookup so that the "no loaded ad" error below also
        // reaches it.
        showListeners.put(adUnitId, listener);
        // Removing the ad here makes a second showAd of the same unit fail instead of showing it
        // twice.
        Object ad = loadedAds.remove(adUnitId);
        if (ad == null) {
            notifyShowError(adUnitId, AdError.AdShowFail.createExtraMsgError("no loaded ad"));
        } else {
            doShow(activity, adUnitId, adType, ad, container);
        }
    }

    /** Networks that can't show the ad type say so. */
    protected void doShow(Activity activity, String adUnitId, String adType, Object ad, ViewGroup container) {
        // The default for any network or ad type a subclass does not handle.
        notifyShowError(adUnitId, AdError.NotSupport.createExtraMsgError(getPlatform() + " " + adType));
    }

    protected void notifyCallAdShow(String adUnitId, String adRequestId, boolean cached) {
        // Logged first, then passed on; the cached flag does not affect either.
        Logger.track("inhouse_show", "platform", getPlatform(), "unit", adUnitId, "request_id", adRequestId);
        IAdShowListener l = showListeners.get(adUnitId);
        if (l != null) l.onAdShow(adUnitId, adRequestId);
    }

    protected void notifyAdShowReceived(String adUnitId, String adRequestId, boolean shown, Bundle extras) {
        Logger.track("inhouse_impression", "platform", getPlatform(), "unit", adUnitId, "request_id", adRequestId);
        IAdShowListener l = showListeners.get(adUnitId);
        if (l != null) l.onAdImpression(adUnitId, adRequestId, extras);
    }

    protected void notifyAdClick(String adUnitId, String adRequestId, Bundle extras) {
        Logger.track("inhouse_click", "platform", getPlatform(), "unit", adUnitId, "request_id", adRequestId);
        IAdShowListener l = showListeners.get(adUnitId);
        if (l != null) l.onAdClick(adUnitId, adRequestId, extras);
    }

    protected void notifyAdClick(String adUnitId, String adRequestId) {
        // Clicks without network details are passed on with an empty Bundle.
        notifyAdClick(adUnitId, adRequestId, new Bundle());
    }

    protected void notifyAdClose(String adUnitId, String adRequestId, Bundle extras) {
        Logger.track("inhouse_close", "platform", getPlatform(), "unit", adUnitId, "request_id", adRequestId);
        IAdShowListener l = showListeners.get(adUnitId);
        if (l != null) l.onAdClose(adUnitId, adRequestId, extras);
    }

    protected void notifyRewardedVideoCompleted(String adUnitId, String adRequestId, Bundle extras) {
        Logger.track("inhouse_reward", "platform", getPlatform(), "unit", adUnitId, "request_id", adRequestId);
        IAdShowListener l = showListeners.get(adUnitId);
        if (l != null) l.onAdReward(adUnitId, adRequestId, extras);
    }

    protected void notifyShowError(String adUnitId, String adRequestId, AdError error, Bundle extras) {
        // The error is logged as "code: message" via getErrorMessage; the extras Bundle is not
        // passed to the listener.
        Logger.track("inhouse_show_error", "platform", getPlatform(), "unit", adUnitId, "request_id", adRequestId, "error", error.getErrorMessage());
        IAdShowListener l = showListeners.get(adUnitId);
        if (l != null) l.onAdShowError(adUnitId, adRequestId, error);
    }

    protected void notifyShowError(String adUnitId, AdError error) {
        // Fills in the unit's recorded request id and an empty Bundle.
        notifyShowError(adUnitId, getAdRequestId(adUnitId), error, new Bundle());
    }
}
