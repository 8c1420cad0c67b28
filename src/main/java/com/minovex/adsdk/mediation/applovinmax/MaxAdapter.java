/*
 * Adapts the AppLovin MAX SDK to the host ad layer. Each load method builds a MAX ad object for
 * one ad unit id (banners reuse a cached view), applies shared configuration and extra parameters,
 * registers listeners, records a load start and then starts the MAX load. Listener callbacks
 * forward MAX events to the inherited track methods, looking up the unit's load or show listener
 * when each event fires, so those listeners can change between load and show. Interstitial,
 * rewarded and banner loads first wait for an Amazon bid request and pass its response or error to
 * MAX as local extra parameters, while app open and native loads start at once. The show and
 * render methods present the loaded ad and report the show with the load info stored for the unit,
 * removing that info as they read it.
 */
package com.minovex.adsdk.mediation.applovinmax;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdResponse;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxAdViewConfiguration;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;

import ads.core.AdType;
import ads.core.AdHeight;
import adlistener.AdapterInitCallback;
import em.AdapterInstance;
import adlistener.AdLoadListener2;
import ads.core.DebugConfig;
import ads.core.MediationType;

import aderror.AdError2;
import ads.util.AdLog;
import fm.DeviceUtils;
import fm.ScreenUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import ym.AdEventHelper;
import ym.AdInfoBuilder;
import ym.BiddingInfo;
import ym.NativeLayouts;
import ym.SdkInitializer;
import ym.ViewIds;

/**
 * Every map this class reads or writes, such as adapterInstances, loadListeners, showListeners,
 * bannerViews, loadInfos and loadTimes, is keyed by ad unit id, so all state for one unit is found
 * through that id.
 */
public class MaxAdapter extends MaxMediationAdapter {
    /**
     * Holds the elapsed-realtime timestamp of the latest native load for each ad unit id.
     * onNativeAdLoaded writes it and onNativeAdExpired removes it to compute how long the ad
     * lived, so a second load for the same unit overwrites the earlier time.
     */
    private final HashMap<String, Long> loadTimes = new HashMap<>();

    @Override
    public String getNetworkName() {
        return MediationType.MAX.networkName;
    }

    @Override
    public void initialize(Application application, String versionType, Map<String, Object> data, AdapterInitCallback callback) {
        // Initialization is delegated entirely to SdkInitializer, which is handed the application,
        // version type, data map and callback unchanged.
        SdkInitializer.init(application, versionType, data, callback);
    }

    @Override
    public HashSet<String> getRequiredKeys() {
        return AdEventHelper.requiredKeys();
    }

    @Override
    public Bundle getInfoBundle(String adUnitId) {
        // Only an instance that also implements BiddingInfo contributes data. Any other instance,
        // or no instance for the unit, yields an empty Bundle rather than null.
        AdapterInstance instance = adapterInstances.get(adUnitId);
        if (instance instanceof BiddingInfo) {
            return ((BiddingInfo) instance).toBundle(getContext());
        }
        return new Bundle();
    }

    /**
     * Opens the AppLovin mediation debugger for the SDK instance obtained from the given activity;
     * it is static, so it needs no adapter object.
     */
    public static void showMediationDebugger2(Activity activity) {
        AppLovinSdk.getInstance(activity).showMediationDebugger();
    }

    /**
     * Both bidding and collapsible banners are reported as unsupported by this adapter.
     */
    @Override
    public boolean supportsBidding() {
        return false;
    }

    @Override
    public boolean supportsCollapsibleBanner() {
        return false;
    }

    @Override
    public boolean isAdReady(String adUnitId) {
        // A unit with no stored instance counts as not ready; otherwise the stored instance
        // decides.
        AdapterInstance adapterInstance = adapterInstances.get(adUnitId);
        if (adapterInstance == null) {
            return false;
        }

        return adapterInstance.isReady();
    }


    @Override
    public MaxInterstitialAd loadInterstitialAd(final String adUnitId, final AdLoadListener2 originListener, Map<String, Object> map) {
        if (AdLog.isEnabled()) {
            AdLog.log("ADSDK_ApplovinMax", "loadInterAd：" + adUnitId);
        }
        final Context context = getContext();
        // The placement is read once here and captured by every listener below, so revenue, click,
        // hide and display-fail events all report the placement that was in the map at load time.
        final String placement = AdLoadHelper.getPlacement(AdType.INTERSTITIAL, map);
        // A new MaxInterstitialAd is created on each call, so each load gets its own object with
        // its own listeners.
        final MaxInterstitialAd interstitialAd = new MaxInterstitialAd(adUnitId);
        AdEventHelper.configureInterstitialAd(context, interstitialAd);

        // When the request map asks for it, MAX's own retries after a failed load are switched off
        // for this ad through the disable_auto_retries extra parameter.
        if (AdEventHelper.isAutoRetryDisabled(map)) {
            interstitialAd.setExtraParameter("disable_auto_retries", "true");
            if (AdLog.isEnabled()) {
                AdLog.log("ADSDK_ApplovinMax", "disable inter auto retry, adUnitId:" + adUnitId);
            }
        }

        if (DebugConfig.isTestMode()){
            interstitialAd.setLocalExtraParameter("pm_test_mode", Boolean.TRUE);
        }

        interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(final MaxAd ad) {
                if (AdLog.isEnabled()) {
                    AdLog.log("ADSDK_ApplovinMax", "InterstitialAd onAdRevenuePaid " + adUnitId + " adValue：" + ad.getRevenue() + " Precision：" + ad.getRevenuePrecision());
                }
                // The show listener is looked up when the revenue event arrives, not captured at
                // load time, so the event reaches whichever listener is registered for the unit at
                // that moment.
                trackRevenue(adUnitId, getShowCallback(adUnitId), AdEventHelper.buildEventInfo(getContext(), ad, placement));
            }
        });

        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad) {
                if (AdLog.isEnabled()) {
                    AdLog.log("ADSDK_ApplovinMax", "InterstitialAd onAdLoaded " + adUnitId + " adValue：" + ad.getRevenue() + " precision：" + ad.getRevenuePrecision());
                }
                // trackLoaded gets the ad object to keep for showing, the load info built from the
                // MaxAd, and a Pair of that MaxAd with its placement.
                trackLoaded(adUnitId, getLoadCallback(adUnitId), interstitialAd, AdInfoBuilder.buildLoadInfo(getContext(), ad, placement),
                        new Pair<>(ad, placement));
            }

            @Override
            public void onAdLoadFailed(final String unitId, final MaxError maxError) {
                if (AdLog.isEnabled()) {
                    AdLog.log("ADSDK_ApplovinMax", "InterstitialAd onAdLoadFailed " + unitId);
                }
                // This callback keys both the listener lookup and the reported failure off the
                // unit id MAX passes in.
                trackLoadFailed(unitId, getLoadCallback(unitId), AdEventHelper.toLoadError(maxError));
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {
                // Display only logs here; the show itself is recorded by showInterstitialAd before
                // showAd is called.
                AdLog.log("ADSDK_ApplovinMax","InterstitialAd onAdDisplayed " + adUnitId);
            }


            @Override
            public void onAdClicked(final MaxAd ad) {
                AdLog.log("ADSDK_ApplovinMax","InterstitialAd onAdClicked " + adUnitId);
                trackClick(adUnitId, getShowCallback(adUnitId), AdEventHelper.buildEventInfo(getContext(), ad, placement));
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError maxError) {
                if (AdLog.isEnabled()) {
                    AdLog.log("ADSDK_ApplovinMax", "InterstitialAd onAdDisplayFailed " + adUnitId);
                }
                trackDisplayFailed(adUnitId, getShowCallback(adUnitId), AdEventHelper.toShowError(maxError),
                        AdEventHelper.buildDisplayFailInfo(ad, placement, maxError));
            }


            @Override
            public void onAdHidden(final MaxAd ad) {
                AdLog.log("ADSDK_ApplovinMax","InterstitialAd onAdHidden " + adUnitId);
                // The unit leaves shownAdUnits before the hidden event is reported, so anything
                // that checks shownAdUnits during trackHidden already sees the unit as no longer
                // shown.
                shownAdUnits.remove(adUnitId);
                trackHidden(adUnitId, getShowCallback(adUnitId), AdEventHelper.buildEventInfo(getContext(), ad, placement));
            }
        });

        // The load start is recorded before the bid request is made, so it precedes every load
        // callback.
        trackLoadStart(adUnitId, originListener);
        // the MAX load starts once the Amazon bid request has finished, whatever its outcome
        AdLoadHelper.requestInterstitialBid(getContext(), placement, new AdLoadHelper.AmazonBidListener() {
            @Override
            public void onReady() {
                interstitialAd.loadAd();
            }

            @Override
            public void onFailure(AdError error) {
                // A failed bid does not stop the load: the Amazon error is attached under
                // amazon_ad_error, a successful response goes under amazon_ad_response, and
                // onReady loads with neither.
                interstitialAd.setLocalExtraParameter("amazon_ad_error", error);
                interstitialAd.loadAd();
            }

            @Override
            public void onSuccess(DTBAdResponse response) {
                interstitialAd.setLocalExtraParameter("amazon_ad_response", response);
                interstitialAd.loadAd();
            }
        });
        // The ad object is returned at once, before the bid or the MAX load has finished; its
        // result arrives later through the listener.
        return interstitialAd;
    }


    @Override
    public MaxAppOpenAd loadAppOpenAd(final String adUnitId, final AdLoadListener2 originListener, Map<String, Object> map) {
        if (AdLog.isEnabled()) {
            AdLog.log("ADSDK_ApplovinMax", "loadAppOpenAd：" + adUnitId);
        }

        final Context context = getContext();
        // App open loads do no placement lookup and no Amazon bid; their events and load info use
        // a null placement and the load Pair an empty string.
        final MaxAppOpenAd appOpenAd = new MaxAppOpenAd(adUnitId);
        AdEventHelper.configureAppOpenAd(context, appOpenAd);

        if (AdEventHelper.isAutoRetryDisabled(map)) {
            appOpenAd.setExtraParameter("disable_auto_retries", "true");
            if (AdLog.isEnabled()) {
                AdLog.log("ADSDK_ApplovinMax", "disable app open auto retry, adUnitId:" + adUnitId);
            }
        }

        appOpenAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(final MaxAd ad) {
                if (AdLog.isEnabled()) {
                    AdLog.log("ADSDK_ApplovinMax", "AppOpenAd onAdRevenuePaid " + adUnitId + " adValue：" + ad.getRevenue() + " Precision：" + ad.getRevenuePrecision());
                }
                trackRevenue(adUnitId, getShowCallback(adUnitId), AdEventHelper.buildEventInfo(getContext(), ad, null));
            }
        });

        appOpenAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad) {
                if (AdLog.isEnabled()) {
                    AdLog.log("ADSDK_ApplovinMax", "AppOpenAd onAdLoaded " + adUnitId + " adValue：" + ad.getRevenue() + " precision：" + ad.getRevenuePrecision());
                }
                trackLoaded(adUnitId, getLoadCallback(adUnitId), appOpenAd, AdInfoBuilder.buildLoadInfo(getContext(), ad, null),  new Pair<>(ad, ""));
            }

            @Override
            public void onAdLoadFailed(final String unitId, final MaxError maxError) {
                if (AdLog.isEnabled()) {
                    AdLog.log("ADSDK_ApplovinMax", "AppOpenAd onAdLoadFailed " + adUnitId);
                }
                trackLoadFailed(adUnitId, getLoadCallback(adUnitId), AdEventHelper.toLoadError(maxError));
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {
                if (AdLog.isEnabled()) {
                    AdLog.log("ADSDK_ApplovinMax", "AppOpenAd onAdDisplayed " + adUnitId);
                }
            }

            @Override
            public void onAdHidden(final MaxAd ad) {
                if (AdLog.isEnabled()) {
                    AdLog.log("ADSDK_ApplovinMax", "AppOpenAd onAdHidden " + adUnitId);
                }
                trackHidden(adUnitId, getShowCallback(adUnitId), AdEventHelper.buildEventInfo(getContext(), ad, null));
            }

            @Override
            public void onAdClicked(final MaxAd ad) {
                if (AdLog.isEnabled()) {
                    AdLog.log("ADSDK_ApplovinMax", "AppOpenAd onAdClicked " + adUnitId);
                }
                trackClick(adUnitId, getShowCallback(adUnitId), AdEventHelper.buildEventInfo(getContext(), ad, null));
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError maxError) {
                if (AdLog.isEnabled()) {
                    AdLog.log("ADSDK_ApplovinMax", "AppOpenAd onAdDisplayFailed " + adUnitId);
                }
                trackDisplayFailed(adUnitId, getShowCallback(adUnitId), AdEventHelper.toShowError(maxError),
                        AdEventHelper.buildDisplayFailInfo(ad, null, maxError));
            }
        });

        trackLoadStart(adUnitId, originListener);
        // With no bid step, the MAX load starts straight after the load start is recorded.
        appOpenAd.loadAd();
        return appOpenAd;
    }


    @Override
    public MaxRewardedAd loadRewardedAd(final String adUnitId, final AdLoadListener2 originListener, Map<String, Object> map) {
        if (AdLog.isEnabled()) {
            AdLog.log("ADSDK_ApplovinMax", "loadRewardAd：" + adUnitId);
        }

        final Context context = getContext();
        final String placement = AdLoadHelper.getPlacement(AdType.REWARDED, map);
        // Unlike the interstitial path, the rewarded ad comes from MaxRewardedAd.getInstance for
        // the unit id rather than a constructor; the setters below replace any revenue listener or
        // ad listener already set on that object.
        final MaxRewardedAd rewardedAd = MaxRewardedAd.getInstance(adUnitId);
        AdEventHelper.configureRewardedAd(context, rewardedAd);

        if (AdEventHelper.isAutoRetryDisabled(map)) {
            rewardedAd.setExtraParameter("disable_auto_retries", "true");
            if (AdLog.isEnabled()) {
                AdLog.log("ADSDK_ApplovinMax", "disable reward auto retry, adUnitId:" + adUnitId);
            }
        }

        if (DebugConfig.isTestMode()){
            rewardedAd.setLocalExtraParameter("pm_test_mode", Boolean.TRUE);
        }

        rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(final MaxAd ad) {
                if (AdLog.isEnabled()) {
                    AdLog.log("ADSDK_ApplovinMax", "RewardedAd onAdRevenuePaid " + adUnitId + " adValue：" + ad.getRevenue() + " Precision：" + ad.getRevenuePrecision());
                }
                trackRevenue(adUnitId, getShowCallback(adUnitId), AdEventHelper.buildEventInfo(getContext(), ad, placement));
            }
        });

        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad) {
                if (AdLog.isEnabled()) {
                    AdLog.log("ADSDK_ApplovinMax", "RewardedAd onAdLoaded " + adUnitId + " adValue：" + ad.getRevenue() + " precision：" + ad.getRevenuePrecision());
                }
                trackLoaded(adUnitId, getLoadCallback(adUnitId), rewardedAd, AdInfoBuilder.buildLoadInfo(getContext(), ad, placement),
                        new Pair<>(ad, placement));
            }

            @Override
            public void onAdLoadFailed(final String unitId, final MaxError maxError) {
                AdLog.log("ADSDK_ApplovinMax", "RewardedAd onAdLoadFailed " + adUnitId);
                trackLoadFailed(adUnitId, getLoadCallback(adUnitId), AdEventHelper.toLoadError(maxError));
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {
                if (AdLog.isEnabled()) {
                    AdLog.log("ADSDK_ApplovinMax", "RewardedAd onAdDisplayed " + adUnitId);
                }
            }

            @Override
            public void onAdHidden(final MaxAd ad) {
                if (AdLog.isEnabled()) {
                    AdLog.log("ADSDK_ApplovinMax", "RewardedAd onAdHidden " + adUnitId);
                }
                shownAdUnits.remove(adUnitId);
                trackHidden(adUnitId, getShowCallback(adUnitId), AdEventHelper.buildEventInfo(getContext(), ad, placement));
            }

            @Override
            public void onAdClicked(final MaxAd ad) {
                if (AdLog.isEnabled()) {
                    AdLog.log("ADSDK_ApplovinMax", "RewardedAd onAdClicked " + adUnitId);
                }
                trackClick(adUnitId, getShowCallback(adUnitId), AdEventHelper.buildEventInfo(getContext(), ad, placement));
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError maxError) {
                if (AdLog.isEnabled()) {
                    AdLog.log("ADSDK_ApplovinMax", "RewardedAd onAdDisplayFailed " + adUnitId);
                }
                trackDisplayFailed(adUnitId, getShowCallback(adUnitId), AdEventHelper.toShowError(maxError),
                        AdEventHelper.buildDisplayFailInfo(ad, placement, maxError));
            }

            @Override
            public void onUserRewarded(final MaxAd ad, final MaxReward reward) {
                if (AdLog.isEnabled()) {
                    AdLog.log("ADSDK_ApplovinMax", "RewardedAd onUserRewarded " + adUnitId);
                }
                // The reward is reported through the show listener looked up when MAX grants it.
                // Only the event info built from the ad and placement is passed on, not the
                // MaxReward amount or label.
                trackReward(adUnitId, getShowCallback(adUnitId), AdEventHelper.buildEventInfo(getContext(), ad, placement));
            }
        });

        trackLoadStart(adUnitId, originListener);
        // Same bid-then-load sequence as interstitials, using the rewarded bid request; loadAd
        // runs on each of the three outcomes.
        AdLoadHelper.requestRewardedBid(getContext(), placement, new AdLoadHelper.AmazonBidListener() {
            @Override
            public void onReady() {
                rewardedAd.loadAd();
            }

            @Override
            public void onFailure(AdError error) {
                rewardedAd.setLocalExtraParameter("amazon_ad_error", error);
                rewardedAd.loadAd();
            }

            @Override
            public void onSuccess(DTBAdResponse response) {
                rewardedAd.setLocalExtraParameter("amazon_ad_response", response);
                rewardedAd.loadAd();
            }
        });
        return rewardedAd;
    }

    /**
     * Builds a new banner view and picks its format from adHeight and the screen type. It also
     * applies auto-refresh, shared configuration, the auto-retry switch and test mode once, at
     * creation.
     */
    private MaxAdView createBannerView(final String adUnitId, AdHeight adHeight, Map<String, Object> map) {
        final MaxAdView bannerAdView;
        final Context context = getContext();
        // HEIGHT_LARGE gives an MREC with a fixed 300 by 250 dp size converted to pixels; at a
        // density of 2.0 that is 600 by 500 px.
        if (adHeight == AdHeight.HEIGHT_LARGE) {
            bannerAdView = new MaxAdView(adUnitId, MaxAdFormat.MREC);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    AppLovinSdkUtils.dpToPx(context, 300),
                    AppLovinSdkUtils.dpToPx(context, 250));
            bannerAdView.setLayoutParams(params);

        } else {
            final int heightDp;
            // Phones get the standard banner height; other screens get MAX's adaptive height with
            // an anchored adaptive configuration. The dp height is then converted, so 50 dp at a
            // density of 3.0 becomes 150 px.
            if (ScreenUtils.isPhoneScreen()) {
                heightDp = MaxAdFormat.BANNER.getSize().getHeight();
                bannerAdView = new MaxAdView(adUnitId);
            } else {
                heightDp = MaxAdFormat.BANNER.getAdaptiveSize(context).getHeight();
                MaxAdViewConfiguration maxAdViewConfiguration = MaxAdViewConfiguration.builder().setAdaptiveType(MaxAdViewConfiguration.AdaptiveType.ANCHORED).build();
                bannerAdView = new MaxAdView(adUnitId, maxAdViewConfiguration);
            }
            final int heightPx = AppLovinSdkUtils.dpToPx(context, heightDp);
            // -1 is MATCH_PARENT, so the banner spans the container's width while its height is
            // fixed in pixels.
            bannerAdView.setLayoutParams(new FrameLayout.LayoutParams(-1, heightPx));
        }
        // Auto-refresh is stopped right after creation, with this extra parameter letting the
        // pause apply at once, so new banner ads come from explicit loadAd calls such as those in
        // loadBannerAd.
        bannerAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
        bannerAdView.stopAutoRefresh();
        AdEventHelper.configureBannerView(context, bannerAdView);
        bannerAdView.setGravity(Gravity.CENTER);

        if (AdEventHelper.isAutoRetryDisabled(map)) {
            bannerAdView.setExtraParameter("disable_auto_retries", "true");
            if (AdLog.isEnabled()) {
                AdLog.log("ADSDK_ApplovinMax", "disable banner auto retry, adUnitId:" + adUnitId);
            }
        }

        if (DebugConfig.isTestMode()){
            bannerAdView.setLocalExtraParameter("pm_test_mode", Boolean.TRUE);
        }

        return bannerAdView;
    }

    /**
     * Installs the revenue and event listeners on a banner view. It runs for new and cached views
     * alike, so each loadBannerAd call replaces the previous listeners with ones that capture this
     * load's placement.
     */
    private void setupBannerListeners(final Context context, final MaxAdView bannerAdView, final String adUnitId, final AdLoadListener2 originListener, final String placement) {
        bannerAdView.setRevenueListener(new MaxAdRevenueListener() {
            private void reportRevenue(final String id, final MaxAd ad, final String placement) {
                if (AdLog.isEnabled()) {
                    AdLog.log("ADSDK_ApplovinMax", "Banner onAdRevenuePaid " + id + " adValue：" + ad.getRevenue() + " Precision：" + ad.getRevenuePrecision());
                }
                trackRevenue(id, getShowCallback(id), AdEventHelper.buildEventInfo(getContext(), ad, placement));
            }

            @Override
            public void onAdRevenuePaid(final MaxAd ad) {
                // Revenue is not reported inline: the report is posted to RevenueDispatcher under
                // the ad unit id, and showBannerAd calls RevenueDispatcher.onShown for the same
                // unit. When the queued report runs is decided by that dispatcher.
                RevenueDispatcher.post(adUnitId, () -> reportRevenue(adUnitId, ad, placement));
            }

        });

        bannerAdView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad) {
                trackLoaded(adUnitId, getLoadCallback(adUnitId), bannerAdView, AdInfoBuilder.buildLoadInfo(getContext(), ad, placement), new Pair<>(ad, placement));
                if (AdLog.isEnabled()) {
                    AdLog.log("ADSDK_ApplovinMax", "Banner onLoad " + adUnitId);
                }

                // The load is reported first, then configureBannerView is applied again after each
                // load, on top of the call made when the view was created.
                AdEventHelper.configureBannerView(context, bannerAdView);
            }

            @Override
            public void onAdLoadFailed(final String unitId, final MaxError maxError) {
                if (AdLog.isEnabled()) {
                    AdLog.log("ADSDK_ApplovinMax", "Banner onAdLoadFailed " + maxError);
                }
                // Like the interstitial failure callback, this keys the lookup and the failure off
                // the unit id MAX passes in.
                trackLoadFailed(unitId, getLoadCallback(unitId), AdEventHelper.toLoadError(maxError));
            }

            // Display, hide, collapse and expand need no action here; the show is recorded by
            // showBannerAd.
            @Override
            public void onAdDisplayed(final MaxAd ad) {

            }

            @Override
            public void onAdClicked(final MaxAd ad) {
                if (AdLog.isEnabled()) {
                    AdLog.log("ADSDK_ApplovinMax", "Banner onAdClicked " + adUnitId);
                }
                trackClick(adUnitId, getShowCallback(adUnitId), AdEventHelper.buildEventInfo(getContext(), ad, placement));
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError maxError) {
                if (AdLog.isEnabled()) {
                    AdLog.log("ADSDK_ApplovinMax", "Banner onAdDisplayFailed " + adUnitId);
                }
                trackDisplayFailed(adUnitId, getShowCallback(adUnitId), AdEventHelper.toShowError(maxError),
                        AdEventHelper.buildDisplayFailInfo(ad, placement, maxError));
            }

            @Override
            public void onAdHidden(final MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(final MaxAd ad) {

            }

            @Override
            public void onAdExpanded(final MaxAd ad) {

            }
        });
    }

    /**
     * Builds the native view for a layout by binding the layout's ViewIds views to MAX's title,
     * body, icon, media, options and call-to-action slots.
     */
    private MaxNativeAdView createNativeAdView(int layoutId) {
        MaxNativeAdViewBinder builder = new MaxNativeAdViewBinder.Builder(layoutId)
                .setTitleTextViewId(ViewIds.adTitleTv)
                .setBodyTextViewId(ViewIds.adDescTv)
                .setIconImageViewId(ViewIds.adIconImg)
                .setMediaContentViewGroupId(ViewIds.adMediaView)
                .setOptionsContentViewGroupId(ViewIds.adChoicesContainer)
                .setCallToActionButtonId(ViewIds.adBtn)
                .build();

        // A fresh native view is created for every render, so views are not shared between ads.
        return new MaxNativeAdView(builder, this.getContext());
    }

    private AdLoadListener2 getLoadCallback(String adUnitId) {
        // The stored listener is cast to AdLoadListener2. Every callback repeats this lookup, so
        // events reach whichever listener is registered when they fire.
        return (AdLoadListener2)this.loadListeners.get(adUnitId);
    }

    private AdLoadListener2 getShowCallback(String adUnitId) {
        return (AdLoadListener2)this.showListeners.get(adUnitId);
    }

    /**
     * Reuses the cached view for the unit when one exists, so adHeight and the map's auto-retry
     * and test-mode settings only take effect when the view is first created. The placement is
     * still read fresh and handed to the new listeners.
     */
    private MaxAdView getBannerAdView(final String adUnitId, final AdLoadListener2 originListener, AdHeight adHeight, Map<String, Object> map) {
        Object bannerView = bannerViews.get(adUnitId);
        final String placement = AdLoadHelper.getPlacement(AdType.BANNER, map);
        if (bannerView == null) {
            AdLog.log("ADSDK_ApplovinMax", "getBannerAdView create MaxAdView");
            final MaxAdView maxAdView = createBannerView(adUnitId, adHeight, map);
            // The view is cached before its listeners are installed; from then on every load for
            // this unit goes through the same MaxAdView.
            this.bannerViews.put(adUnitId, maxAdView);
            setupBannerListeners(this.getContext(), maxAdView, adUnitId, originListener, placement);
            return maxAdView;
        } else {
            final MaxAdView cachedAdView = (MaxAdView) bannerView;
            setupBannerListeners(this.getContext(), cachedAdView, adUnitId, originListener, placement);
            return cachedAdView;
        }
    }

    @Override
    public void loadBannerAd(final String adUnitId, final AdLoadListener2 originListener, AdHeight adHeight, Map<String, Object> map) {
        if (AdLog.isEnabled()) {
            AdLog.log("ADSDK_ApplovinMax", "loadBannerAd：" + adUnitId);
        }
        // The view comes back with freshly installed listeners whether it was just created or
        // taken from the cache.
        final MaxAdView maxAdView = getBannerAdView(adUnitId, originListener, adHeight,map);
        if (AdLog.isEnabled()) {
            AdLog.log("ADSDK_ApplovinMax", "loadBannerAd bannerAdView address: " + maxAdView.hashCode());
        }
        final String placement = AdLoadHelper.getPlacement(AdType.BANNER, map);
        trackLoadStart(adUnitId, originListener);
        // The banner bid request also receives adHeight. As with the full-screen formats, loadAd
        // runs on every outcome, with the response or error attached under the same keys.
        AdLoadHelper.requestBannerBid(getContext(), placement, adHeight, new AdLoadHelper.AmazonBidListener() {
            @Override
            public void onReady() {
                maxAdView.loadAd();
            }

            @Override
            public void onFailure(AdError error) {
                maxAdView.setLocalExtraParameter("amazon_ad_error", error);
                maxAdView.loadAd();
            }

            @Override
            public void onSuccess(DTBAdResponse response) {
                maxAdView.setLocalExtraParameter("amazon_ad_response", response);
                maxAdView.loadAd();
            }
        });
    }

    @Override
    public void showBannerAd(final String adUnitId, final AdLoadListener2 originListener, MaxAdView bannerAdView, ViewGroup adViewContainer) {
        if (AdLog.isEnabled()) {
            AdLog.log("ADSDK_ApplovinMax", "showBanner: " + adUnitId);
        }
        if (AdLog.isEnabled()) {
            AdLog.log("ADSDK_ApplovinMax", "showBanner bannerAdView address: " + bannerAdView.hashCode());
        }
        // Both the banner and its container are made visible, and the container's previous
        // children are removed, so the container ends up holding only this banner.
        bannerAdView.setVisibility(View.VISIBLE);
        if (adViewContainer.getVisibility() != View.VISIBLE) {
            adViewContainer.setVisibility(View.VISIBLE);
        }
        adViewContainer.removeAllViews();
        // Adding the banner with these params replaces the layout params set in createBannerView:
        // width MATCH_PARENT, height WRAP_CONTENT, centred.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2, Gravity.CENTER);
        // detach the banner from any previous container before adding it
        if (bannerAdView.getParent() instanceof ViewGroup) {
            ((ViewGroup) bannerAdView.getParent()).removeView(bannerAdView);
        }
        // addView throws IllegalStateException if the banner still has a parent, so the detach
        // above must come first. Only the banner is removed from the old parent; its other
        // children stay in place.
        adViewContainer.addView(bannerAdView, params);
        // The unit's load info is removed as it is reported, so each stored load info feeds a
        // single show event.
        trackShow(adUnitId, originListener, false,
                AdInfoBuilder.buildShowInfo(getContext(), loadInfos.remove(adUnitId)));
        // Tells the dispatcher that received the banner's posted revenue reports that this unit
        // has now been shown.
        RevenueDispatcher.onShown(adUnitId);
    }

    @Override
    public void showInterstitialAd(final String adUnitId, final AdLoadListener2 originListener, MaxInterstitialAd adapterInstance) {
        if (AdLog.isEnabled()) {
            AdLog.log("ADSDK_ApplovinMax", "showInterAd: " + adUnitId);
        }

        // Full-screen ads need the current activity. Without it the show fails through
        // trackShowFailed and returns before trackShow, so the load info stays stored and showAd
        // is never called.
        final Activity activity = getActivity();
        if (activity == null) {
            trackShowFailed(adUnitId, AdError2.activityMissing.create("home activity is null"));
            return;
        }
        // The show is recorded before MAX is asked to display the ad.
        trackShow(adUnitId, originListener, false,
                AdInfoBuilder.buildShowInfo(getContext(), loadInfos.remove(adUnitId)));
        adapterInstance.showAd(activity);
    }

    @Override
    public void showRewardedAd(final String adUnitId, final AdLoadListener2 originListener, MaxRewardedAd rewardedAd) {
        if (AdLog.isEnabled()) {
            AdLog.log("ADSDK_ApplovinMax", "showRewardAd: " + adUnitId);
        }

        final Activity activity = getActivity();
        if (activity == null) {
            trackShowFailed(adUnitId, AdError2.activityMissing.create("home activity is null"));
            return;
        }
        // Same order as interstitials: the activity check first, then the show is recorded, then
        // MAX displays the ad.
        trackShow(adUnitId, originListener, false,
                AdInfoBuilder.buildShowInfo(getContext(), loadInfos.remove(adUnitId)));
        rewardedAd.showAd(activity);
    }


    /**
     * App open ads are shown without an activity check, through the no-argument showAd, after the
     * show has been recorded.
     */
    @Override
    public void showAppOpenAd(final String adUnitId, final AdLoadListener2 originListener, MaxAppOpenAd appOpenAd) {
        if (AdLog.isEnabled()) {
            AdLog.log("ADSDK_ApplovinMax", "showAppOpenAd: " + adUnitId);
        }

        trackShow(adUnitId, originListener, false,
                AdInfoBuilder.buildShowInfo(getContext(), loadInfos.remove(adUnitId)));

        appOpenAd.showAd();
    }


    @Override
    public void renderNativeAd(String adUnitId, AdLoadListener2 originListener, MaxNativeAdLoader nativeAdLoader, MaxAd nativeAd, ViewGroup adViewContainer, int layoutId) {
        // -100 asks for the built-in native banner layout, sized by device type
        if (layoutId == -100) {
            // Tablets get the 90 layout and other devices the 50 one; any layoutId other than -100
            // is used as given.
            boolean isTablet = DeviceUtils.isTablet(getContext());
            if (isTablet) {
                layoutId = NativeLayouts.ad_max_native_banner_90;
            } else {
                layoutId = NativeLayouts.ad_max_native_banner_50;
            }
        }

        MaxNativeAdView maxNativeAdView = createNativeAdView(layoutId);
        // Render time is measured in wall-clock milliseconds and only logged; it does not affect
        // the show.
        long startTime = System.currentTimeMillis();

        // The loaded ad's assets are rendered into the bound views before the view is placed in
        // the container.
        nativeAdLoader.render(maxNativeAdView, nativeAd);
        if (AdLog.isEnabled()) {
            AdLog.log("ADSDK_ApplovinMax", "render native ad cost time:"+(System.currentTimeMillis()-startTime));
        }

        adViewContainer.removeAllViews();
        adViewContainer.setVisibility(View.VISIBLE);
        adViewContainer.addView(maxNativeAdView);

        // The show is reported only after the native view is in the container, and it consumes the
        // unit's stored load info.
        trackShow(adUnitId, originListener, false,
                AdInfoBuilder.buildShowInfo(getContext(), loadInfos.remove(adUnitId)));

    }


    @Override
    public MaxNativeAdLoader loadNativeAd(final String adUnitId, final AdLoadListener2 originListener, Map<String, Object> map) {
        final Context context = getContext();

        // Native loads do no placement lookup and no Amazon bid; a new loader is created on each
        // call and returned to the caller.
        final MaxNativeAdLoader nativeAdLoader = new MaxNativeAdLoader(adUnitId);
        AdEventHelper.configureNativeAdLoader(context, nativeAdLoader);

       if (AdEventHelper.isAutoRetryDisabled(map)){
           nativeAdLoader.setExtraParameter("disable_auto_retries", "true");
           if (AdLog.isEnabled()) {
               AdLog.log("ADSDK_ApplovinMax", "disable native auto retry, adUnitId:" + adUnitId);
           }
       }

        nativeAdLoader.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(final MaxAd ad) {
                if (AdLog.isEnabled()) {
                    AdLog.log("ADSDK_ApplovinMax", "Native onAdRevenuePaid " + adUnitId + "adValue：" + ad.getRevenue() + " Precision：" + ad.getRevenuePrecision());
                }
                trackRevenue(adUnitId, getShowCallback(adUnitId), AdEventHelper.buildEventInfo(getContext(), ad, null));
            }
        });

        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                if (AdLog.isEnabled()) {
                    AdLog.log("ADSDK_ApplovinMax", "native onNativeAdLoaded " + adUnitId);
                }

                // elapsedRealtime keeps counting through device sleep and ignores wall-clock
                // changes, so the age computed on expiry is not skewed by clock adjustments.
                loadTimes.put(adUnitId, SystemClock.elapsedRealtime());

                // The MaxAd itself, not the loader, is passed as the loaded instance, with an
                // empty placement in both the load info and the Pair.
                trackLoaded(adUnitId, getLoadCallback(adUnitId), ad, AdInfoBuilder.buildLoadInfo(getContext(), ad, ""), new Pair<>(ad, ""));
            }

            @Override
            public void onNativeAdLoadFailed(final String unitId, final MaxError error) {
                if (AdLog.isEnabled()) {
                    AdLog.log("ADSDK_ApplovinMax", "native onNativeAdLoadFailed " + adUnitId);
                }
                trackLoadFailed(adUnitId, getLoadCallback(adUnitId), AdEventHelper.toLoadError(error));
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
                if (AdLog.isEnabled()) {
                    AdLog.log("ADSDK_ApplovinMax", "native onAdClicked " + adUnitId);
                }
                trackClick(adUnitId, getShowCallback(adUnitId), AdEventHelper.buildEventInfo(getContext(), ad, null));
            }

            @Override
            public void onNativeAdExpired(MaxAd ad) {
                if (AdLog.isEnabled()) {
                    AdLog.log("ADSDK_ApplovinMax", "native onNativeAdExpired " + adUnitId);
                }
                // The expired ad is destroyed on its loader before the expiry is reported.
                nativeAdLoader.destroy(ad);

                // The age at expiry is the time elapsed since the stored load time: an ad loaded
                // at 1,000,000 ms and expiring at 4,600,000 ms reports 3,600,000 ms. If no time is
                // stored for the unit, for instance after an earlier expiry removed it, the
                // reported duration is 0.
                Long ts = loadTimes.remove(adUnitId);
                long duration = ts != null ? SystemClock.elapsedRealtime() - ts.longValue() : 0;
                trackExpired(adUnitId, getLoadCallback(adUnitId), duration);
            }
        });
        trackLoadStart(adUnitId, originListener);
        nativeAdLoader.loadAd();
        return nativeAdLoader;
    }
}
