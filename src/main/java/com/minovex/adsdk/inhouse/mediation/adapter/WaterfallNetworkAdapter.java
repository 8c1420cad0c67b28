/*
 * Routes a waterfall network's loads and shows by ad type string ("banner", "rewarded",
 * "interstitial") to typed per-network methods. A load is dispatched either on the main thread or
 * on the caller's thread, as runLoadOnMainThread decides; an unknown type fails the load through
 * notifyLoadError or the show through the base doShow.
 */
package com.minovex.adsdk.inhouse.mediation.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.minovex.adsdk.inhouse.core.RequestAd;
import com.minovex.adsdk.inhouse.core.tasks.TaskDispatcher;
import com.minovex.adsdk.inhouse.mediation.AdError;
import com.minovex.adsdk.inhouse.mediation.BannerSize;

import java.util.HashMap;
import java.util.Map;

/**
 * A waterfall network with banner, interstitial and rewarded ads, loaded by unit id.
 *
 * @param <B> the network's banner ad, <I> its interstitial, <R> its rewarded ad
 */
public abstract class WaterfallNetworkAdapter<B, I, R> extends NetworkAdapter {
    public abstract boolean runLoadOnMainThread();

    public abstract void doLoadBannerAd(String adUnitId, String adRequestId, BannerSize size, Map<String, Object> payload);

    public abstract void doLoadInterstitialAd(String adUnitId);

    public abstract void doLoadRewardAd(String adUnitId);

    public abstract void doDestroyAd(Object ad);

    public abstract void doShowBannerAd(String adUnitId, B ad, ViewGroup container);

    public abstract void doShowInterstitialAd(Activity activity, String adUnitId, I ad);

    public abstract void doShowRewardAd(Activity activity, String adUnitId, R ad);

    @Override
    @SuppressWarnings("unchecked")
    protected void doShow(Activity activity, String adUnitId, String adType, Object ad, ViewGroup container) {
        // The casts are unchecked under generic erasure, so they depend on the stored ad matching
        // the unit's ad type.
        if ("banner".equals(adType)) {
            doShowBannerAd(adUnitId, (B) ad, container);
        } else if ("rewarded".equals(adType)) {
            doShowRewardAd(activity, adUnitId, (R) ad);
        } else if ("interstitial".equals(adType)) {
            doShowInterstitialAd(activity, adUnitId, (I) ad);
        } else {
            super.doShow(activity, adUnitId, adType, ad, container);
        }
    }

    @Override
    protected void startLoad(RequestAd request) {
        // Id and type are read before the lambda so the deferred load sees the unit as it was when
        // startLoad ran.
        String id = request.getAdUnit().getId();
        String type = request.getAdUnit().getAdType();
        Runnable load = () -> {
            if ("banner".equals(type)) {
                // Banners are always requested at STANDARD (320x50 dp) with an empty payload; only
                // banner loads receive the request id.
                doLoadBannerAd(id, request.getAdRequestId(), BannerSize.STANDARD, new HashMap<>());
            } else if ("rewarded".equals(type)) {
                doLoadRewardAd(id);
            } else if ("interstitial".equals(type)) {
                doLoadInterstitialAd(id);
            } else {
                // String.valueOf turns a null type into "null" in the message; the error removes
                // the pending listener like any load failure.
                notifyLoadError(id, request.getAdRequestId(), AdError.NotSupport.createExtraMsgError(String.valueOf(type)));
            }
        };
        // With the main-thread option and a background caller, the load is posted and startLoad
        // returns before it begins; otherwise it runs inline on the caller's thread.
        if (runLoadOnMainThread()) TaskDispatcher.get().runTaskOnMainThread(load); else load.run();
    }
}
