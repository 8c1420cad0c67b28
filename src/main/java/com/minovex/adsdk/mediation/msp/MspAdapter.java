/*
 * Connects the MSP ad SDK to the mediation layer. initAdapter starts the SDK from the app id and
 * key found in the init extras. The two load methods each build an AdRequest and an AdLoader whose
 * listener turns SDK callbacks into the base class's notify calls, and the show methods put a
 * loaded ad on screen. A ready ad goes through onAdReady into the inherited pendingAds map; the
 * base class's show methods take it out and pass it here to be displayed. Once an ad is ready, a
 * one-hour timer may be scheduled for its placement and is cancelled when that placement is shown,
 * while request ids saved at load time are read back by reportRevenue.
 */
package com.minovex.adsdk.mediation.msp;

import an.AdExtras;
import an.AdLayouts;
import an.AdTracker;
import an.AdUtils;
import an.MspAdapterInstance;
import an.NativeAdIds;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;
import com.almevia.msp.api.AdFormat;
import com.almevia.msp.api.AdListener;
import com.almevia.msp.api.AdLoader;
import com.almevia.msp.api.AdRequest;
import com.almevia.msp.api.BannerAdView;
import com.almevia.msp.api.InterstitialAd;
import com.almevia.msp.api.MSPAd;
import com.almevia.msp.api.MSPInitStatus;
import com.almevia.msp.api.MSPInitializationParameters;
import com.almevia.msp.api.NativeAd;
import com.almevia.msp.api.NativeAdView;
import com.almevia.msp.api.NativeAdViewBinder;
import com.almevia.msp.util.Logger;
import com.almevia.prebidadapter.MSP;

import adlistener.AdLoadListener2;
import adlistener.AdapterInitCallback;
import ads.core.DebugConfig;
import em.AdapterInstance;
import ads.core.MediationType;

import aderror.AdError2;
import ads.util.AdLog;
import ads.util.BackgroundExecutor;
import fm.DeviceUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class MspAdapter extends MspMediationAdapter {
    private static final String TAG = "ADSDK_MspAdapter";

    /**
     * Read from the init extras and handed to the SDK as its prebid API key; set to an empty
     * string when the extras have no "appKey" entry.
     */
    private String appKey;
    /**
     * Parsed from the appid string; stays -1 when parsing fails, which makes initAdapter report
     * INVALID_PARAMS instead of starting the SDK.
     */
    private int appId = -1;

    /**
     * Timer callback that reports how long the placement has waited since scheduleTimeout ran; for
     * example, a start of 1,000 ms and a fire at 3,601,000 ms gives 3,600,000 ms elapsed.
     */
    private void onTimedResult(String placementId, AdLoadListener2 listener, long startTime, String timerId) {
        long elapsed = System.currentTimeMillis() - startTime;
        reportLoadTime(placementId, listener, elapsed);
    }

    @Override
    public void initAdapter(Application app, String appid, Map<String, Object> extras, AdapterInitCallback callback) {
        // Any failure here, such as a non-numeric appid like "abc" or a null extras map, is
        // swallowed, and the field values left behind decide the outcome of the check below.
        try {
            appKey = extras.containsKey("appKey") ? (String) extras.get("appKey") : "";
            appId = Integer.parseInt(appid);
        } catch (Throwable ex) {
            // ignore
        }
        // Both values must be usable: a non-empty key and an id of zero or more. Otherwise the
        // callback gets INVALID_PARAMS on a background thread and the SDK is never called.
        if (!TextUtils.isEmpty(appKey) && appId >= 0) {
            if (AdLog.isEnabled()) {
                AdLog.debug(TAG, "init msp appId = " +  appId + ", appKey = " + appKey);
            }
            // Parameters the SDK reads at init. The key and id getters read this adapter's fields,
            // so they return the values just parsed, and the two host getters defer to the
            // interface's default implementations.
            MSPInitializationParameters params = new MSPInitializationParameters() {
                @Override
                public Map<String, Object> getParameters() {
                    return new HashMap<>();
                }

                @Override
                public String getPrebidAPIKey() {
                    return appKey;
                }

                @Override
                public String getPrebidHostUrl() {
                    return "https://msp.newsbreak.com/openrtb2/auction";
                }

                @Override
                public String getMesHostUrl() {
                    return MSPInitializationParameters.DefaultImpls.getMesHostUrl(this);
                }

                @Override
                public String getNovaServerApiHost() {
                    return MSPInitializationParameters.DefaultImpls.getNovaServerApiHost(this);
                }

                @Override
                public int getAppId() {
                    return appId;
                }

                @Override
                public int getOrgId() {
                    return 1060;
                }

                @Override
                public String getConsentString() {
                    return "";
                }

                @Override
                public boolean hasUserConsent() {
                    return true;
                }

                @Override
                public boolean isAgeRestrictedUser() {
                    return false;
                }

                @Override
                public boolean isDoNotSell() {
                    return false;
                }

                @Override
                public boolean isInTestMode() {
                    return false;
                }
            };

            // SDK log level is 2 in debug builds and Integer.MAX_VALUE otherwise.
            Logger.INSTANCE.setLogLevel(DebugConfig.isDebug() ? 2 : Integer.MAX_VALUE);
            // Both outcomes are handed to BackgroundExecutor, so the init callback never runs
            // directly on the thread the SDK reports from. On failure, the SDK's error text
            // becomes the INVALID_PARAMS message.
            MSP.INSTANCE.init(app, params, (status, error) -> {
                if (status == MSPInitStatus.SUCCESS) {
                    AdLog.debug(TAG, "init msp success: ");
                    BackgroundExecutor.execute(callback::onSuccess);
                } else {
                    if (AdLog.isEnabled()) {
                        AdLog.debug(TAG, "init msp fail: " + error);
                    }
                    BackgroundExecutor.execute(() -> callback.onError(AdError2.INVALID_PARAMS.withMessage(error)));
                }
            }, false);
        } else {
            BackgroundExecutor.execute(() -> callback.onError(AdError2.INVALID_PARAMS.withMessage("appKey or appId error")));
        }
    }

    @Override
    public String getName() {
        return MediationType.MSP.value;
    }


    /**
     * Removes the placement's timer by its id, so onTimedResult does not fire for an ad that has
     * already been shown.
     */
    protected void cancelTimeout(String placementId) {
        SyncScheduler.cancel(placementId);
    }

    /**
     * Starts a timer keyed by placement id that fires after 3600 * 1000 ms, which is one hour. The
     * start time is captured now, so the elapsed value measures from the moment the ad became
     * ready.
     */
    protected void scheduleTimeout(String placementId, AdLoadListener2 listener) {
        long start = System.currentTimeMillis();
        SyncScheduler.schedule(placementId, 3600 * 1000L, timerId -> onTimedResult(placementId, listener, start, timerId));
    }

    @Override
    public HashSet<String> getAllowedActivities() {
        // Fully qualified activity names the SDK and its renderers may open; a new set is built on
        // every call.
        HashSet<String> set = new HashSet<>();
        set.add("org.prebid.mobile.rendering.views.browser.AdBrowserActivity");
        set.add("com.almevia.android.ads.browser.BrowserActivity");
        set.add("com.almevia.android.ads.AdActivity");
        set.add("com.facebook.ads.AudienceNetworkActivity");
        return set;
    }

    @Override
    public void loadInterstitial(String placementId, AdLoadListener2 listener) {
        if (AdLog.isEnabled()) {
            AdLog.debug(TAG, "loadInterstitialAd：" + placementId );
        }

        // Interstitial request for this placement; shared request options are applied by AdUtils
        // before build.
        AdRequest.Builder builder = new AdRequest.Builder(AdFormat.INTERSTITIAL)
                .setContext(getContext())
                .setPlacement(placementId);
        AdUtils.applyRequestOptions(builder);
        AdRequest request = builder.build();
        AdLoader loader = new AdLoader();
        // The two-argument onAdLoaded and onError carry the load result; the one-argument variants
        // are left empty.
        loader.loadAd(placementId, new AdListener() {
            @Override
            public void onAdLoaded(String placement) {
            }

            @Override
            public void onError(String s) {

            }

            @Override
            public void onAdClicked(MSPAd mspAd) {
                if (AdLog.isEnabled()) {
                    AdLog.debug(TAG, "InterstitialAd onAdClicked " + placementId);
                }
                // Click, dismiss and impression events are notified on the SDK's callback thread,
                // unlike load results, which are posted to BackgroundExecutor.
                notifyClicked(placementId, listener, AdUtils.buildAdInfo(mspAd));
            }

            @Override
            public void onAdDismissed(MSPAd mspAd) {
                if (AdLog.isEnabled()) {
                    AdLog.debug(TAG, "InterstitialAd onAdDismissed " + placementId);
                }
                notifyDismissed(placementId, listener, AdUtils.buildAdInfo(mspAd));
            }

            @Override
            public void onAdImpression(MSPAd mspAd) {
                if (AdLog.isEnabled()) {
                    AdLog.debug(TAG, "InterstitialAd onAdImpression " + placementId);
                }
                // The impression goes to AdTracker first and then to the mediation listener, both
                // with the same MSPAd.
                AdTracker.getInstance().trackImpression(mspAd);
                notifyImpression(placementId, listener, AdUtils.buildAdInfo(mspAd));
            }

            @Override
            public void onAdLoaded(String placement, Map<String, Object> map) {
                // The SDK's request id is stored per placement for reportRevenue. A missing or
                // non-string value is skipped, and a later load for the same placement overwrites
                // the stored id.
                Object requestId = map.get("request_id");
                if (requestId instanceof String) {
                    saveRequestId(placementId, (String) requestId);
                    if (AdLog.isEnabled()) {
                        AdLog.debug(TAG, "InterstitialAd onAdLoaded msp request id : " + requestId);
                    }
                }
                if (AdLog.isEnabled()) {
                    AdLog.debug(TAG, "InterstitialAd onAdLoaded: " + placementId);
                }
                // The ad is fetched from this loader by the placement name the SDK passed back;
                // null means nothing was cached and becomes a NO_CACHE error.
                MSPAd mspAd = loader.getAd(placement);
                if (mspAd == null) {
                    BackgroundExecutor.execute(() -> notifyNoCache(placementId, listener));
                } else {
                    // Only ads that AdUtils marks as expirable get the one-hour timer on this
                    // path; the native path schedules it for every ad.
                    if (AdUtils.isExpirable(mspAd)) {
                        scheduleTimeout(placementId, listener);
                    }
                    BackgroundExecutor.execute(() -> notifyReady(mspAd, placementId, listener));
                }
            }

            @Override
            public void onError(String error, Map<String, Object> map) {
                if (AdLog.isEnabled()) {
                    AdLog.debug(TAG, "InterstitialAd onError: " + error);
                }
                // Load errors are reported as NO_CACHE, carrying the SDK's message.
                BackgroundExecutor.execute(() -> notifyLoadError(placementId, listener, error));
            }

            // Calls the outer adapter's notifyError explicitly through MspAdapter.this.
            private void notifyNoCache(String placementId, AdLoadListener2 listener) {
                MspAdapter.this.notifyError(placementId, listener, AdError2.NO_CACHE.withMessage("no cache ad"));
            }

            private void notifyReady(MSPAd ad, String placementId, AdLoadListener2 listener) {
                // AdExtras.from turns the ad into the Bundle sent with the loaded event; onAdReady
                // drops the result if the placement is no longer tracked.
                onAdReady(ad, placementId, listener, AdExtras.from(ad));
            }

            private void notifyLoadError(String placementId, AdLoadListener2 listener, String error) {
                MspAdapter.this.notifyError(placementId, listener, AdError2.NO_CACHE.withMessage(error));
            }
        }, request);
        // Sent right after loadAd is started, on the calling thread.
        notifyRequested(placementId, listener);
    }

    @Override
    public void loadNative(String placementId, AdLoadListener2 listener, Map<String, Object> localExtra) {
        if (AdLog.isEnabled()) {
            AdLog.debug(TAG, "loadNativeAd：" + placementId);
        }

        // The adaptive size is the large anchored adaptive banner size for the full screen width
        // in dp. For example, a 411 dp wide screen asks for a 411 dp slot whose height the helper
        // picks.
        Context context = getContext();
        int adWidth = DeviceUtils.getScreenWidthDp(context);
        AdSize suggestAdSize = AdSize.getLargeAnchoredAdaptiveBannerAdSize(context, adWidth);

        // A multi-format request can return either a BannerAdView or a NativeAd; showNativeAd
        // handles the two separately.
        AdRequest.Builder builder = new AdRequest.Builder(AdFormat.MULTI_FORMAT)
                .setContext(getContext())
                .setPlacement(placementId)
                .setAdaptiveBannerSize(new com.almevia.msp.api.AdSize(suggestAdSize.getWidth(), suggestAdSize.getHeight(), false, true));
        // The fixed size is 320x50 when localExtra marks a banner size, and 300x250 otherwise.
        if (AdUtils.isBannerSize(localExtra)) {
            builder.setAdSize(new com.almevia.msp.api.AdSize(320, 50, false, false));
        } else {
            builder.setAdSize(new com.almevia.msp.api.AdSize(300, 250, false, false));
        }
        AdUtils.applyRequestOptions(builder);
        AdRequest request = builder.build();
        AdLoader loader = new AdLoader();
        loader.loadAd(placementId, new AdListener() {
            @Override
            public void onAdLoaded(String placement) {
            }

            @Override
            public void onError(String s) {

            }

            // Dismiss events are ignored for this format.
            @Override
            public void onAdDismissed(MSPAd mspAd) {

            }

            @Override
            public void onAdClicked(MSPAd mspAd) {
                if (AdLog.isEnabled()) {
                    AdLog.debug(TAG, "NativeAd onAdClicked " + placementId);
                }
                notifyClicked(placementId, listener, AdUtils.buildAdInfo(mspAd));
            }

            @Override
            public void onAdImpression(MSPAd mspAd) {
                if (AdLog.isEnabled()) {
                    AdLog.debug(TAG, "NativeAd onAdImpression " + placementId);
                }
                AdTracker.getInstance().trackImpression(mspAd);
                notifyImpression(placementId, listener, AdUtils.buildAdInfo(mspAd));
            }

            @Override
            public void onAdLoaded(String placement, Map<String, Object> map) {
                Object requestId = map.get("request_id");
                if (requestId instanceof String) {
                    saveRequestId(placementId, (String) requestId);
                }
                if (AdLog.isEnabled()) {
                    AdLog.debug(TAG, "NativeAd onAdLoaded: " + placementId);
                }
                MSPAd mspAd = loader.getAd(placement);
                if (mspAd == null) {
                    BackgroundExecutor.execute(() -> notifyNoCache(placementId, listener));
                } else {
                    // Every loaded ad on this path gets the one-hour timer, whether or not it is
                    // expirable.
                    scheduleTimeout(placementId, listener);
                    BackgroundExecutor.execute(() -> notifyReady(mspAd, placementId, listener));
                }
            }

            @Override
            public void onError(String error, Map<String, Object> map) {
                if (AdLog.isEnabled()) {
                    AdLog.debug(TAG, "NativeAd onError: " + error);
                }
                BackgroundExecutor.execute(() -> notifyLoadError(placementId, listener, error));
            }

            private void notifyNoCache(String placementId, AdLoadListener2 listener) {
                MspAdapter.this.notifyError(placementId, listener, AdError2.NO_CACHE.withMessage("no cache ad"));
            }

            private void notifyReady(MSPAd ad, String placementId, AdLoadListener2 listener) {
                onAdReady(ad, placementId, listener, AdExtras.from(ad));
            }

            private void notifyLoadError(String placementId, AdLoadListener2 listener, String error) {
                MspAdapter.this.notifyError(placementId, listener, AdError2.NO_CACHE.withMessage(error));
            }
        }, request);
        notifyRequested(placementId, listener);
    }

    @Override
    public void showInterstitialAd(String placementId, AdLoadListener2 listener, InterstitialAd ad) {
        if (AdLog.isEnabled()) {
            AdLog.debug(TAG, "showInterstitialAd: " + placementId);
        }

        // Showing needs a current activity. Without one, a NOT_READY show error is sent, and the
        // ad is neither shown nor tracked.
        Activity activity = getActivity();
        if (activity == null) {
            notifyShowError(placementId, AdError2.NOT_READY.withMessage("home activity is null"));
        } else {
            // The ad is shown first; the timer is cancelled, and tracking and notification happen,
            // only after show returns.
            ad.show(activity);
            cancelTimeout(placementId);
            AdTracker.getInstance().trackShow(ad);
            notifyShown(placementId, listener, false, AdUtils.buildAdInfo(ad));
        }
    }

    @Override
    public void showNativeAd(String placementId, AdLoadListener2 listener, MSPAd ad, ViewGroup container, int layoutId) {
        // A layoutId of -100 is replaced by ad_msp_native_banner_90 on tablets or
        // ad_msp_native_banner_50 otherwise; any other id is used as given.
        if (layoutId == -100) {
            if (DeviceUtils.isTablet(getContext())) {
                layoutId = AdLayouts.ad_msp_native_banner_90;
            } else {
                layoutId = AdLayouts.ad_msp_native_banner_50;
            }
        }

        if (AdLog.isEnabled()) {
            AdLog.debug(TAG, "showNativeAd: " + placementId);
        }

        View adView = null;
        // A BannerAdView supplies its own view. A NativeAd is instead bound into layoutId through
        // a binder that maps the title, body, call-to-action and media view ids. Any other type
        // leaves adView null.
        if (ad instanceof BannerAdView) {
            AdLog.debug(TAG, "showNativeAd: banner");
            adView = ((BannerAdView) ad).getAdView();
        }
        if (ad instanceof NativeAd) {
            AdLog.debug(TAG, "showNativeAd: native");
            NativeAdViewBinder binder = new NativeAdViewBinder.Builder()
                    .layoutResourceId(layoutId)
                    .titleTextViewId(NativeAdIds.adTitleTv)
                    .bodyTextViewId(NativeAdIds.adDescTv)
                    .callToActionViewId(NativeAdIds.adBtn)
                    .mediaViewId(NativeAdIds.adMediaView)
                    .build();
            adView = new NativeAdView((NativeAd) ad, binder, getContext());
        }
        // No usable view means a NOT_READY show error, and the timer keeps running.
        if (adView == null) {
            notifyShowError(placementId, AdError2.NOT_READY.withMessage("ad is null"));
            return;
        }

        // The container is cleared and made visible before the ad view is added, so it holds only
        // this ad.
        container.removeAllViews();
        container.setVisibility(View.VISIBLE);
        container.addView(adView);
        cancelTimeout(placementId);
        AdTracker.getInstance().trackShow(ad);
        notifyShown(placementId, listener, false, AdUtils.buildAdInfo(ad));
    }

    @Override
    public Bundle getAdInfo(String placementId) {
        // Extras come from the pending instance. Once a show has removed that instance from
        // pendingAds, an empty Bundle is returned.
        AdapterInstance adapterInstance = pendingAds.get(placementId);
        if (adapterInstance instanceof MspAdapterInstance) {
            return ((MspAdapterInstance) adapterInstance).getExtras();
        }
        return new Bundle();
    }

    /**
     * Tells MSP that its ad lost to another bidder.
     */
    @Override
    public void reportRevenue(String placementId, String winnerAdapter, double winnerPayout) {
        // The request id defaults to an empty string when none was saved. If no instance is
        // pending, instance.getAd() throws inside the try, and the failure is only logged. The
        // payout is narrowed to float for the SDK call.
        MspAdapterInstance instance = (MspAdapterInstance) pendingAds.get(placementId);
        String mspRequestId = requestIds.getOrDefault(placementId, "");
        try {
            MSP.INSTANCE.notifyLoss(winnerAdapter, (float) winnerPayout, mspRequestId, (MSPAd) instance.getAd());
            if (AdLog.isEnabled()) {
                AdLog.debug(TAG, "notifyLoss sent, mediationId=" + placementId
                        + ", winnerBidder=" + winnerAdapter
                        + ", winnerPrice=" + winnerPayout
                        + ", mspRequestId=" + mspRequestId);
            }
        } catch (Throwable e) {
            AdLog.error(TAG, "notifyLoss error: " + e.getMessage());
        }
    }
}
