package com.minovex.adsdk.inhouse.mediation.adapter;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.ViewGroup;

import com.minovex.adsdk.inhouse.AdOptions;
import com.minovex.adsdk.inhouse.core.RequestAd;
import com.minovex.adsdk.inhouse.core.config.model.AdUnit;
import com.minovex.adsdk.inhouse.core.tasks.TaskDispatcher;
import com.minovex.adsdk.inhouse.mediation.AdError;
import com.minovex.adsdk.inhouse.mediation.BannerSize;
import com.minovex.adsdk.inhouse.mediation.listener.IAdLoadListener;
import com.minovex.adsdk.inhouse.mediation.listener.IBiddingListener;
import com.minovex.adsdk.inhouse.mediation.listener.IInitListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import tracking.Logger;

/**
 * Base of a network adapter of the in-house mediation (a waterfall network, no bidding). It turns
 * the mediation's load requests into the network's doLoad calls, keeps each unit's request id and
 * listener, and passes the network's notify calls back (load results to the listener, show events
 * to the event log).
 *
 * @param <B> the network's banner ad, <I> its interstitial, <R> its rewarded ad
 */
public abstract class NetworkAdapter<B, I, R> extends Adapter {
    private final Map<String, String> requestIds = new ConcurrentHashMap<>();
    private final Map<String, IAdLoadListener> loadListeners = new ConcurrentHashMap<>();

    public abstract String getPlatform();

    public abstract String getPlatformVersion();

    /** Activities the network shows its full-screen ads in. */
    public abstract HashSet<String> getAdShowActivitySet();

    public abstract void initSdk(Application context, AdOptions options, String appId, Map<String, Object> params, IInitListener listener);

    public abstract boolean runLoadOnMainThread();

    public abstract void doLoadBannerAd(String adUnitId, String adRequestId, BannerSize size, Map<String, Object> payload);

    public abstract void doLoadInterstitialAd(String adUnitId);

    public abstract void doLoadRewardAd(String adUnitId);

    public abstract void doDestroyAd(Object ad);

    public abstract void doShowBannerAd(String adUnitId, B ad, ViewGroup container);

    public abstract void doShowInterstitialAd(Activity activity, String adUnitId, I ad);

    public abstract void doShowRewardAd(Activity activity, String adUnitId, R ad);

    @Override
    public void init(Application application, AdOptions options, String accountId, Map<String, String> extras, IInitListener listener) {
        initSdk(application, options, accountId, new HashMap<>(extras), listener);
    }

    @Override
    public boolean canLoad(String adUnitId) {
        return !loadListeners.containsKey(adUnitId);
    }

    @Override
    public void loadAd(RequestAd request, IAdLoadListener listener) {
        AdUnit unit = request.getAdUnit();
        String id = unit.getId();
        requestIds.put(id, request.getAdRequestId());
        loadListeners.put(id, listener);
        Runnable load = () -> {
            String type = unit.getAdType();
            if ("banner".equals(type)) {
                doLoadBannerAd(id, request.getAdRequestId(), BannerSize.STANDARD, new HashMap<>());
            } else if ("rewarded".equals(type)) {
                doLoadRewardAd(id);
            } else if ("interstitial".equals(type)) {
                doLoadInterstitialAd(id);
            } else {
                notifyLoadError(id, request.getAdRequestId(), AdError.NotSupport.createExtraMsgError(String.valueOf(type)));
            }
        };
        if (runLoadOnMainThread()) TaskDispatcher.get().runTaskOnMainThread(load); else load.run();
    }

    /** Waterfall networks give no bids. */
    @Override
    public void loadBidding(RequestAd request, IBiddingListener listener) {
        listener.onLoadBiddingFail(request.getAdUnit().getId(), request.getAdRequestId(),
                AdError.NotSupport.createExtraMsgError(getPlatform() + " does not bid"));
    }

    /** The unit's pending load is dropped; its late answer then reaches no one. */
    @Override
    public void cancelLoad(AdUnit adUnit, boolean notify) {
        IAdLoadListener l = loadListeners.remove(adUnit.getId());
        if (notify && l != null) l.onLoadError(adUnit.getId(), getAdRequestId(adUnit.getId()), AdError.Timeout);
    }

    /** Waterfall networks have no bids to win or lose. */
    @Override
    public void notifyBidResult(AdUnit adUnit, boolean win) {
    }

    public String getAdRequestId(String adUnitId) {
        String id = requestIds.get(adUnitId);
        return id == null ? "" : id;
    }

    protected void notifyNetworkRequest(String adUnitId, String adRequestId) {
        Logger.track("inhouse_network_request", "platform", getPlatform(), "unit", adUnitId, "request_id", adRequestId);
    }

    protected void notifyLoadSuccess(Object ad, String adUnitId, String adRequestId, Bundle extras) {
        IAdLoadListener l = loadListeners.remove(adUnitId);
        if (l != null) l.onLoadSuccess(adUnitId, adRequestId, extras);
    }

    protected void notifyLoadError(String adUnitId, String adRequestId, AdError error) {
        IAdLoadListener l = loadListeners.remove(adUnitId);
        if (l != null) l.onLoadError(adUnitId, adRequestId, error);
    }

    protected void notifyCallAdShow(String adUnitId, String adRequestId, boolean cached) {
        Logger.track("inhouse_show", "platform", getPlatform(), "unit", adUnitId, "request_id", adRequestId);
    }

    protected void notifyAdShowReceived(String adUnitId, String adRequestId, boolean shown, Bundle extras) {
        Logger.track("inhouse_impression", "platform", getPlatform(), "unit", adUnitId, "request_id", adRequestId);
    }

    protected void notifyAdClick(String adUnitId, String adRequestId, Bundle extras) {
        Logger.track("inhouse_click", "platform", getPlatform(), "unit", adUnitId, "request_id", adRequestId);
    }

    protected void notifyAdClose(String adUnitId, String adRequestId, Bundle extras) {
        Logger.track("inhouse_close", "platform", getPlatform(), "unit", adUnitId, "request_id", adRequestId);
    }

    protected void notifyRewardedVideoCompleted(String adUnitId, String adRequestId, Bundle extras) {
        Logger.track("inhouse_reward", "platform", getPlatform(), "unit", adUnitId, "request_id", adRequestId);
    }

    protected void notifyShowError(String adUnitId, String adRequestId, AdError error, Bundle extras) {
        Logger.track("inhouse_show_error", "platform", getPlatform(), "unit", adUnitId, "request_id", adRequestId, "error", error.getErrorMessage());
    }

    protected void notifyShowError(String adUnitId, AdError error) {
        notifyShowError(adUnitId, getAdRequestId(adUnitId), error, new Bundle());
    }
}
