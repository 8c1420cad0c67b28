/*
 * Adapts the PubMatic OpenWrap SDK to this SDK's mediation layer for banner ads. initSdk stores
 * the publisher id and a profile id from the settings map, writes the CCPA string, sets app info,
 * COPPA and a UID2 external user id, then starts OpenWrap and relays the outcome to the caller's
 * listener. Waterfall banners are created and loaded in doLoadBannerAd. Bidding banners follow
 * three steps: doLoadBannerBiddingRequest gets a bid, doLoadBannerBiddingAd finishes loading that
 * same view, and setBiddingResult tells a losing view why it lost. doShowBannerAd attaches a
 * loaded view to the host container and releases the impression report held since the SDK's
 * impression callback.
 */
package com.minovex.adsdk.inhouse.mediation.pubmatic;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.minovex.adsdk.inhouse.AdOptions;
import com.minovex.adsdk.inhouse.core.Platform;
import com.minovex.adsdk.inhouse.core.RequestAd;
import com.minovex.adsdk.inhouse.mediation.AdError;
import com.minovex.adsdk.inhouse.mediation.BannerSize;
import com.minovex.adsdk.inhouse.mediation.LossReason;
import com.minovex.adsdk.inhouse.mediation.ResponseBidResult;
import com.minovex.adsdk.inhouse.mediation.SharedProxy;
import com.minovex.adsdk.inhouse.mediation.listener.IInitListener;
import com.minovex.adsdk.inhouse.mediation.utils.LogUtil;
import com.pubmatic.sdk.common.OpenWrapSDK;
import com.pubmatic.sdk.common.OpenWrapSDKConfig;
import com.pubmatic.sdk.common.OpenWrapSDKInitializer;
import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.common.models.POBApplicationInfo;
import com.pubmatic.sdk.common.models.POBExternalUserId;
import com.pubmatic.sdk.openwrap.banner.POBBannerView;
import com.pubmatic.sdk.openwrap.core.POBBid;
import com.pubmatic.sdk.openwrap.core.POBBidEvent;
import com.pubmatic.sdk.openwrap.core.POBBidEventListener;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;

public class PubmaticAdapter extends PubmaticMediationAdapter {
    private static final String TAG = "PubmaticAdapter";
    /**
     * Publisher and profile ids set by initSdk and passed to every POBBannerView built here, so
     * banners must be loaded after initSdk has run.
     */
    private String PUB_ID = "";
    private int PROFILE_ID = 0;
    private AdOptions adOptions;
    /**
     * Held in a field because SharedPreferences keeps its change listeners only weakly; a lambda
     * held only by the preferences object could be collected.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener uid2TokenListener;

    @Override
    public void setBiddingResult(String adUnitId, boolean result, ResponseBidResult responseBidResult) {
        // Any throwable is caught, so a bad result never reaches the caller. The view is looked up
        // first among views still bidding, then among cached ones.
        try {
            Object obj = mBiddingMaps.get(adUnitId);
            if (obj == null) {
                obj = mCacheMaps.get(adUnitId);
            }
            if (obj instanceof POBBannerView) {
                POBBannerView bannerView = (POBBannerView) obj;
                // Only a loss is reported to the view; a win leaves it alone for
                // doLoadBannerBiddingAd to finish.
                if (!result) {
                    String lossReason;
                    if (LossReason.LOWER_THAN_BIDFLOOR.equals(responseBidResult.getLossReason())) {
                        lossReason = "lower_than_bidfloor";
                    } else {
                        // With no winning platform and an eCPM that prints as 1.5, the reason
                        // reads lower_than_highest:unknown:1.5.
                        lossReason = "lower_than_highest:" + (responseBidResult.getWinPlatform() != null ? responseBidResult.getWinPlatform() : "unknown") + ":" + responseBidResult.getWinEcpm();
                    }
                    bannerView.proceedOnError(POBBidEvent.BidEventError.CLIENT_SIDE_AUCTION_LOSS, lossReason);
                    if (LogUtil.isShowLog()) {
                        LogUtil.i(TAG, "setBiddingResult：adUnitId：" + adUnitId + " result：" + result + " Platform：" + responseBidResult.getWinPlatform() + " ecpm：" + responseBidResult.getWinEcpm() + " lossReason：" + lossReason);
                    }
                }
            } else {
                LogUtil.i(TAG, "setBiddingResult return ad:" + obj);
            }
        } catch (Throwable throwable) {
        }
    }

    @Override
    public String getPlatformVersion() {
        return "5.0.0.2";
    }

    @Override
    public String getPlatform() {
        return Platform.PUBMATIC.getName();
    }

    @Override
    public void initSdk(Application application, AdOptions adOptions, String appId, Map<String, Object> netSdkSetting, IInitListener listener) {
        LogUtil.i(TAG, "enter pubmatic init method ");
        // PUB_ID and adOptions are set before iABUSPrivacyInit and the SDK config, which both read
        // them.
        PUB_ID = appId;
        this.adOptions = adOptions;
        if (netSdkSetting != null) {
            // The profile id comes from the "appKey" entry. For example, "1234" gives PROFILE_ID
            // 1234. A missing, non-string or empty value leaves the field as it was, 0 on first
            // use.
            Object appKey = netSdkSetting.get("appKey");
            if (appKey instanceof String) {
                String postId = (String) appKey;
                if (!TextUtils.isEmpty(postId)) {
                    PROFILE_ID = Integer.valueOf(postId);
                }
            }
        }
        // The privacy string is written before OpenWrap is initialized, so it is in place when the
        // SDK starts.
        iABUSPrivacyInit(application);
        // The config holds just this one profile id, so PROFILE_ID must be resolved above first.
        OpenWrapSDKConfig config = new OpenWrapSDKConfig.Builder(appId, Collections.singletonList(PROFILE_ID)).build();
        POBApplicationInfo pobAppInfo = new POBApplicationInfo();
        String packageName = application.getPackageName();
        // The store URL is built from the package name. A malformed URL is ignored, and the app
        // info is still set without it.
        if (!TextUtils.isEmpty(packageName)) {
            try {
                pobAppInfo.setStoreURL(new URL("https://play.google.com/store/apps/details?id=" + packageName + "&hl=en"));
            } catch (MalformedURLException ignore) {
            }
        }
        OpenWrapSDK.setApplicationInfo(pobAppInfo);
        OpenWrapSDK.setCoppa(adOptions.isCoppa());
        // The UID2 id is attached, and its change listener registered, before initialize is
        // called.
        setUID2();
        // The caller's listener is told of success or failure only through these callbacks. A
        // failure is wrapped in AdapterInitFail with the SDK's message.
        OpenWrapSDK.initialize(application, config, new OpenWrapSDKInitializer.Listener() {
            @Override
            public void onSuccess() {
                LogUtil.i(TAG, "pubmatic Init onSuccess");
                listener.onSuccess();
            }

            @Override
            public void onFailure(POBError pobError) {
                LogUtil.i(TAG, "pubmatic Init error:" + pobError.getErrorMessage());
                listener.onError(AdError.AdapterInitFail.createExtraMsgError(pobError.getErrorMessage()));
            }
        });
    }

    @Override
    public void doLoadBannerAd(RequestAd entity, BannerSize waterFallBannerSize) {
        String adUnitId = entity.getUnitId();
        String requestId = entity.getAdRequestId();
        POBBannerView bannerView = new POBBannerView(getApplicationCtx(), PUB_ID, PROFILE_ID, adUnitId, Utils.getPOBAdSize(waterFallBannerSize));
        // Auto refresh is paused so the view reloads only when this adapter asks it to.
        bannerView.pauseAutoRefresh();
        bannerView.setListener(new POBBannerView.POBBannerViewListener() {
            @Override
            public void onAdReceived(POBBannerView pobBannerView) {
                LogUtil.i(TAG, "pubmatic banner onAdLoaded: " + adUnitId);
                Bundle bundle = new Bundle();
                // A creative id is added only when the view has a bid; otherwise the bundle goes
                // out empty.
                if (pobBannerView.getBid() != null) {
                    bundle.putString("creative_id", pobBannerView.getBid().getCreativeId());
                }
                notifyLoadSuccess(pobBannerView, adUnitId, requestId, bundle);
            }

            @Override
            public void onAdFailed(POBBannerView pobBannerView, POBError pobError) {
                LogUtil.i(TAG, "pubmatic banner load fail: " + adUnitId + "   :" + pobError.getErrorMessage());
                notifyLoadError(adUnitId, requestId, Utils.getAdLoadError(pobError));
            }

            @Override
            public void onAdClicked(POBBannerView pobBannerView) {
                LogUtil.i(TAG, "pubmatic banner clicked: " + adUnitId);
                notifyAdClick(adUnitId, requestId);
            }

            @Override
            public void onAdImpression(POBBannerView pobBannerView) {
                LogUtil.i(TAG, "pubmatic banner impression: " + adUnitId);
                // The impression is not reported here. It is queued under the ad unit id and runs
                // once doShowBannerAd calls PendingTaskManager.notify for that unit.
                PendingTaskManager.registerPendingTask(adUnitId, () -> notifyAdShowReceived(adUnitId, requestId, true, Utils.getAdUnitBundle(pobBannerView)));
            }
        });
        // Test and debug flags apply only when the view exposes an ad request.
        if (bannerView.getAdRequest() != null) {
            bannerView.getAdRequest().enableTestMode(adOptions.isTestMode());
            bannerView.getAdRequest().enableDebugState(adOptions.isDebug());
        }
        // The network request is reported before loadAd, so it is logged ahead of any load
        // callback.
        notifyNetworkRequest(adUnitId, requestId);
        bannerView.loadAd();
    }

    @Override
    public void destroyAd(Object ad) {
        // Objects that are not PubMatic banners are left untouched.
        if (ad instanceof POBBannerView) {
            ((POBBannerView) ad).destroy();
        }
    }

    @Override
    public void doLoadBannerBiddingAd(RequestAd entity, Object object) {

        String adUnitId = entity.getUnitId();
        String requestId = entity.getAdRequestId();
        // The object must be the view returned through notifyBiddingSuccess; anything else, null
        // included, ends as a load error.
        if (!(object instanceof POBBannerView)) {
            notifyLoadError(adUnitId, requestId, AdError.AdLoadFail.createExtraMsgError("ad is null"));
            return;
        }

        POBBannerView pobBannerView = (POBBannerView) object;
        // This replaces any listener on the view, so load, click and impression events go to this
        // request's ids.
        pobBannerView.setListener(new POBBannerView.POBBannerViewListener() {
            @Override
            public void onAdReceived(POBBannerView view) {
                LogUtil.i(TAG, "pubmatic banner onAdLoaded: " + adUnitId);
                notifyLoadSuccess(view, adUnitId, requestId, Utils.getAdUnitBundle(pobBannerView));
            }

            @Override
            public void onAdFailed(POBBannerView pobBannerView, POBError pobError) {
                LogUtil.i(TAG, "pubmatic banner load fail: " + adUnitId);
                notifyLoadError(adUnitId, requestId, Utils.getAdLoadError(pobError));
            }

            @Override
            public void onAdClicked(POBBannerView pobBannerView) {
                LogUtil.i(TAG, "pubmatic banner clicked: " + adUnitId);
                notifyAdClick(adUnitId, requestId);
            }

            @Override
            public void onAdImpression(POBBannerView pobBannerView) {
                LogUtil.i(TAG, "pubmatic banner impression: " + adUnitId);
                PendingTaskManager.registerPendingTask(adUnitId, () -> notifyAdShowReceived(adUnitId, requestId, true, Utils.getAdUnitBundle(pobBannerView)));
            }
        });
        notifyNetworkRequest(adUnitId, requestId);
        // proceedToLoadAd goes on with the won bid already held by the view instead of starting a
        // new auction.
        pobBannerView.proceedToLoadAd();
    }

    @Override
    public void doLoadBannerBiddingRequest(RequestAd entity, BannerSize bannerSize) {

        String adUnitId = entity.getUnitId();
        String requestId = entity.getAdRequestId();
        // The view built here carries the bid. It is the object later handed to
        // doLoadBannerBiddingAd or to setBiddingResult.
        POBBannerView pobBannerView = new POBBannerView(getApplicationCtx(), PUB_ID, PROFILE_ID, adUnitId, Utils.getPOBAdSize(bannerSize));
        pobBannerView.pauseAutoRefresh();
        // Only bid events are wired here; load callbacks are attached once the bid is chosen.
        pobBannerView.setBidEventListener(new POBBidEventListener() {
            @Override
            public void onBidReceived(POBBidEvent pobBidEvent, POBBid pobBid) {
                LogUtil.i(TAG, "banner bidding request suc: "+adUnitId);
                // The view itself is passed as the bidding object, together with a bundle built
                // from the bid.
                notifyBiddingSuccess(pobBannerView, adUnitId, requestId, Utils.getAdUnitBundle(pobBid));
            }

            @Override
            public void onBidFailed(POBBidEvent pobBidEvent, POBError pobError) {
                LogUtil.i(TAG, "banner bidding request fail: "+adUnitId);
                notifyBiddingFail(adUnitId, requestId, Utils.getAdLoadBiddingError(pobError));
            }
        });
        notifyBiddingRequest(adUnitId, requestId);
        pobBannerView.loadAd();
    }

    @Override
    public void doShowBannerAd(String adUnitId, POBBannerView pobBanner, ViewGroup adRootContainer) {
        LogUtil.i(TAG, "showBanner: " + adUnitId);
        pobBanner.setVisibility(View.VISIBLE);
        if (adRootContainer.getVisibility() != View.VISIBLE) {
            adRootContainer.setVisibility(View.VISIBLE);
        }
        // The container is cleared so the banner is its only child. It is set to match the
        // parent's width and is centered.
        adRootContainer.removeAllViews();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // The show call is reported before the view is attached.
        notifyCallAdShow(adUnitId, getAdRequestId(adUnitId), false);
        // A view can have only one parent, so the banner is detached from its old parent before
        // addView. Only the banner is removed; the old parent's other children stay.
        if (pobBanner.getParent() instanceof ViewGroup) {
            ((ViewGroup) pobBanner.getParent()).removeView(pobBanner);
        }
        adRootContainer.addView(pobBanner, params);
        // Run after addView, this releases the impression task queued by onAdImpression for this
        // ad unit.
        PendingTaskManager.notify(adUnitId);
    }

    @Override
    public void doShowBannerBiddingAd(String adUnitId, POBBannerView object, ViewGroup adContainer) {
        // Bidding banners are shown the same way as waterfall banners.
        doShowBannerAd(adUnitId, object, adContainer);
    }

    @Override
    public HashSet<String> getAdShowActivitySet() {
        // The class names of PubMatic's own full-screen, video and in-app browser activities; a
        // new set is built on each call.
        HashSet<String> set = new HashSet<>();
        set.add("com.pubmatic.sdk.webrendering.mraid.POBVideoPlayerActivity");
        set.add("com.pubmatic.sdk.webrendering.ui.POBFullScreenActivity");
        set.add("com.pubmatic.sdk.common.browser.POBInternalBrowserActivity");
        return set;
    }

    @Override
    public boolean runInitOnMainThread() {
        // Tells the mediation layer that init and bidding need not be moved onto the main thread.
        return false;
    }

    @Override
    public boolean runBidOnMainThread() {
        return false;
    }

    private void iABUSPrivacyInit(Context context) {
        // Needs adOptions, so this runs only after initSdk has assigned it. The CCPA string is
        // stored under the IAB US Privacy key in the default shared preferences proxy.
        String cCPAString = adOptions.getCCPAString();
        SharedProxy.getDefaultSharedProxy(context).setString("IABUSPrivacy_String", cCPAString);
        LogUtil.i(TAG, "init ccpaString : " + cCPAString);
    }

    private void setUID2() {
        try {
            // Throwables from registration or from adding the id are swallowed, so UID2 setup
            // never blocks initialization.
            registerOnSharedPreferenceChange();
            doAddExternalUserId();
        } catch (Throwable ignored) {
        }
    }

    // Re-adds the UID2 external user id whenever the stored token changes.
    private void registerOnSharedPreferenceChange() {
        try {
            uid2TokenListener = (sharedPreferences, key) -> {
                // Only changes to "uid2_token" cause a re-add; other keys in the same preferences
                // are ignored.
                if ("uid2_token".equals(key)) {
                    doAddExternalUserId();
                }
            };
            SharedProxy.getAdSdkSharedProxy(getApplicationCtx()).getSp().registerOnSharedPreferenceChangeListener(uid2TokenListener);
        } catch (Throwable ignored) {
        }
    }

    private void doAddExternalUserId() {
        // The token is read fresh on each call, so each change listened for above sends OpenWrap
        // the current value.
        OpenWrapSDK.addExternalUserId(new POBExternalUserId("uidapi.com", Utils.getUI2Token(getApplicationCtx())));
    }
}
