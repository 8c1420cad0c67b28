/*
 * Connects the Chartboost SDK to the in-house mediation layer for banner, interstitial and
 * rewarded ads. initSdk checks the appKey from params, sets SDK logging and privacy consent, then
 * starts Chartboost. The doLoad methods create an ad object with a callback and cache it, and the
 * doShow methods place or show that cached object. Every callback becomes an inherited notify call
 * keyed by the ad unit id, so load, show, impression, click, close and reward events flow back
 * through the base class. One Mediation descriptor, created on first use, is shared by all ad
 * objects this adapter builds.
 */
package com.minovex.adsdk.inhouse.mediation.chartboost;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.LoggingLevel;
import com.chartboost.sdk.Mediation;
import com.chartboost.sdk.ads.Banner;
import com.chartboost.sdk.ads.Interstitial;
import com.chartboost.sdk.ads.Rewarded;
import com.chartboost.sdk.callbacks.BannerCallback;
import com.chartboost.sdk.callbacks.InterstitialCallback;
import com.chartboost.sdk.callbacks.RewardedCallback;
import com.chartboost.sdk.callbacks.StartCallback;
import com.chartboost.sdk.events.CacheError;
import com.chartboost.sdk.events.CacheEvent;
import com.chartboost.sdk.events.ClickError;
import com.chartboost.sdk.events.ClickEvent;
import com.chartboost.sdk.events.DismissEvent;
import com.chartboost.sdk.events.ExpirationEvent;
import com.chartboost.sdk.events.ImpressionEvent;
import com.chartboost.sdk.events.RewardEvent;
import com.chartboost.sdk.events.ShowError;
import com.chartboost.sdk.events.ShowEvent;
import com.chartboost.sdk.events.StartError;
import com.chartboost.sdk.privacy.model.CCPA;
import com.chartboost.sdk.privacy.model.COPPA;
import com.chartboost.sdk.privacy.model.GDPR;
import com.minovex.adsdk.inhouse.AdOptions;
import com.minovex.adsdk.inhouse.core.Platform;
import com.minovex.adsdk.inhouse.mediation.AdError;
import com.minovex.adsdk.inhouse.mediation.BannerSize;
import com.minovex.adsdk.inhouse.mediation.listener.IInitListener;
import com.minovex.adsdk.inhouse.mediation.utils.LogUtil;

import java.util.HashSet;
import java.util.Map;

public class ChartboostAdapter extends ChartboostMediationAdapter {
    private static final String TAG = "ChartboostAdapter";
    private Mediation mediation;

    /**
     * Maps the mediation size to a Chartboost size: HEIGHT_MEDIUM gives LEADERBOARD, HEIGHT_LARGE
     * gives MEDIUM, and any other value, including null, falls through to STANDARD.
     */
    private Banner.BannerSize getBannerSize(BannerSize size) {
        if (size == BannerSize.HEIGHT_MEDIUM) {
            return Banner.BannerSize.LEADERBOARD;
        } else if (size == BannerSize.HEIGHT_LARGE) {
            return Banner.BannerSize.MEDIUM;
        }
        return Banner.BannerSize.STANDARD;
    }

    /**
     * Creates the descriptor on the first call and returns that same instance afterwards, so every
     * banner, interstitial and rewarded object from this adapter reports identical mediation
     * details.
     */
    private Mediation getMediation() {
        if (mediation == null) {
            // mediation name, adapter version, Chartboost SDK version
            mediation = new Mediation("inhouse", "7.0.0.0", "9.11.1.2");
        }

        return mediation;
    }

    /**
     * Registers GDPR, CCPA and COPPA consent with Chartboost from the adOptions field rather than
     * from a parameter, so that field has to be set before initSdk reaches this call; the COPPA
     * flag is passed through unchanged.
     */
    private void setPrivacy() {
        // GDPR: behavioral when consent is given, otherwise non-behavioral
        GDPR gdpr = new GDPR((adOptions.isGDPRConsent() ? GDPR.GDPR_CONSENT.BEHAVIORAL : GDPR.GDPR_CONSENT.NON_BEHAVIORAL));
        Chartboost.addDataUseConsent(getApplicationCtx(), gdpr);

        // CCPA
        CCPA.CCPA_CONSENT usPrivacyConsent = adOptions.isUSPrivacyAgreed() ? CCPA.CCPA_CONSENT.OPT_IN_SALE : CCPA.CCPA_CONSENT.OPT_OUT_SALE;
        LogUtil.i(TAG, "init usPrivacyAgreed : " + adOptions.isUSPrivacyAgreed() + ", usPrivacyConsent : " + usPrivacyConsent);
        CCPA ccpa = new CCPA(usPrivacyConsent);
        Chartboost.addDataUseConsent(getApplicationCtx(), ccpa);

        // COPPA
        COPPA coppa = new COPPA(adOptions.isCoppa());
        Chartboost.addDataUseConsent(getApplicationCtx(), coppa);
    }

    /**
     * Releases an ad object by its type. A Banner is detached from its view and then has its cache
     * cleared, while interstitial and rewarded ads only clear their cache. Any other object, or
     * null, is ignored.
     */
    @Override
    public void doDestroyAd(Object objAd) {
        if (objAd instanceof Banner) {
            Banner banner = (Banner) objAd;
            banner.detach();
            banner.clearCache();
        } else if (objAd instanceof Interstitial) {
            Interstitial interstitial = (Interstitial) objAd;
            interstitial.clearCache();
        } else if (objAd instanceof Rewarded) {
            Rewarded rewarded = (Rewarded) objAd;
            rewarded.clearCache();
        }
    }

    /**
     * Unlike the interstitial and rewarded loaders, this uses the adRequestId argument for the
     * network request and the load result. Click, show error and impression still look the id up
     * with getAdRequestId.
     */
    @Override
    public void doLoadBannerAd(final String adUnitId, final String adRequestId, BannerSize size, Map<String, Object> payload) {
        LogUtil.i(TAG, "doLoadBannerAd: " + adUnitId);

        Banner banner = new Banner(getApplicationCtx(), adUnitId, getBannerSize(size),
                new BannerCallback() {
                    @Override
                    public void onAdClicked(ClickEvent event, ClickError error) {
                        LogUtil.i(TAG, "doLoadBannerAd onAdClicked: " + adUnitId);
                        notifyAdClick(adUnitId, getAdRequestId(adUnitId), new Bundle());
                    }

                    @Override
                    public void onAdExpired(ExpirationEvent event) {
                        LogUtil.i(TAG, "doLoadBannerAd onAdExpired: " + adUnitId);
                    }

                    @Override
                    public void onAdLoaded(CacheEvent event, CacheError error) {
                        // A non-null CacheError means caching failed. It is converted through
                        // Utils.getAdError before being reported, and event.getAd() is read only
                        // on success.
                        if (error == null) {
                            LogUtil.i(TAG, "doLoadBannerAd onAdLoaded: " + adUnitId);
                            notifyLoadSuccess(event.getAd(), adUnitId, adRequestId, new Bundle());
                        } else {
                            LogUtil.i(TAG, "doLoadBannerAd onAdLoadError: " + adUnitId + ", error code: " + error.getCode() + ",error message: " + error.toString());
                            notifyLoadError(adUnitId, adRequestId, Utils.getAdError(error));
                        }
                    }

                    @Override
                    public void onAdRequestedToShow(ShowEvent event) {
                        LogUtil.i(TAG, "doLoadBannerAd onAdRequestedToShow: " + adUnitId);
                    }

                    @Override
                    public void onAdShown(ShowEvent event, ShowError error) {
                        LogUtil.i(TAG, "doLoadBannerAd onAdShown: " + adUnitId);
                        // onAdShown logs every time but reports only failures; a successful
                        // display is reported through onImpressionRecorded instead.
                        if (error != null) {
                            LogUtil.i(TAG, "doLoadBannerAd onAdShowError: " + adUnitId + ",code: " + error.getCode() + ",message: " + error.toString());
                            notifyShowError(adUnitId, getAdRequestId(adUnitId), AdError.AdShowFail, Utils.getShowErrorBundle(error));
                        }
                    }

                    @Override
                    public void onImpressionRecorded(com.chartboost.sdk.events.ImpressionEvent event) {
                        LogUtil.i(TAG, "doLoadBannerAd onImpressionRecorded: " + adUnitId);
                        // The creative id is added under creative_id only when it is non-empty, so
                        // an impression without one is still reported, with an empty bundle.
                        String creativeId = event.getAdID();
                        Bundle bundle = new Bundle();
                        if (!TextUtils.isEmpty(creativeId)) {
                            bundle.putString("creative_id", creativeId);
                        }
                        notifyAdShowReceived(adUnitId, getAdRequestId(adUnitId), true, bundle);
                    }

                },
                getMediation()
        );

        // The network request is recorded before cache() starts the load, so it is logged ahead of
        // any load callback.
        notifyNetworkRequest(adUnitId, adRequestId);
        banner.cache();
    }

    @Override
    public void doLoadInterstitialAd(final String adUnitId) {
        LogUtil.i(TAG, "doLoadInterstitialAd: " + adUnitId);

        // The interstitial is built without a context, unlike the banner, and every notify call
        // resolves the request id from the ad unit id.
        Interstitial interstitial = new Interstitial(adUnitId, new InterstitialCallback() {
            @Override
            public void onAdClicked(ClickEvent event, ClickError error) {
                LogUtil.i(TAG, "doLoadInterstitialAd onClick: " + adUnitId);
                notifyAdClick(adUnitId, getAdRequestId(adUnitId), new Bundle());
            }

            @Override
            public void onAdDismiss(DismissEvent event) {
                LogUtil.i(TAG, "doLoadInterstitialAd onAdDismiss: " + adUnitId);
                // Dismissal is reported as an ad close. Expiry is only logged and sends no
                // notification.
                notifyAdClose(adUnitId, getAdRequestId(adUnitId), new Bundle());
            }

            @Override
            public void onAdExpired(ExpirationEvent event) {
                // 过期的广告
                LogUtil.i(TAG, "doLoadInterstitialAd onAdExpired: " + adUnitId);
            }

            @Override
            public void onAdLoaded(CacheEvent event, CacheError error) {
                if (error == null) {
                    // 加载广告无错误
                    LogUtil.i(TAG, "doLoadInterstitialAd onAdLoaded: " + adUnitId);
                    notifyLoadSuccess(event.getAd(), adUnitId, getAdRequestId(adUnitId), new Bundle());
                } else {
                    // 加载广告错误
                    LogUtil.i(TAG, "doLoadInterstitialAd onAdLoadError: " + adUnitId + ",code: " +error.getCode() + ",message: "+ error.toString());
                    notifyLoadError(adUnitId, getAdRequestId(adUnitId), Utils.getAdError(error));
                }
            }

            @Override
            public void onAdRequestedToShow(ShowEvent event) {
                LogUtil.i(TAG, "doLoadInterstitialAd onAdRequestedToShow: " + adUnitId);
            }

            @Override
            public void onAdShown(ShowEvent event, ShowError error) {
                LogUtil.i(TAG, "doLoadInterstitialAd onAdShown: " + adUnitId);
                if (error != null) {
                    // 展示广告错误
                    LogUtil.i(TAG, "doLoadInterstitialAd onViewError: " + adUnitId + ",code: " + error.getCode() + ",message: " + error.toString());
                    notifyShowError(adUnitId, getAdRequestId(adUnitId), AdError.AdShowFail, Utils.getShowErrorBundle(error));
                }
            }

            @Override
            public void onImpressionRecorded(com.chartboost.sdk.events.ImpressionEvent event) {
                // 记录曝光
                LogUtil.i(TAG, "doLoadInterstitialAd onImpressionRecorded: " + adUnitId);
                String creativeId = event.getAdID();
                Bundle bundle = new Bundle();
                if (!TextUtils.isEmpty(creativeId)) {
                    bundle.putString("creative_id", creativeId);
                }
                notifyAdShowReceived(adUnitId, getAdRequestId(adUnitId), true, bundle);
            }

        }, getMediation());

        // The request id comes from getAdRequestId for this ad unit, not from an argument, so
        // whatever that returns at this point labels the request and the later load result.
        notifyNetworkRequest(adUnitId, getAdRequestId(adUnitId));
        interstitial.cache();
    }

    @Override
    public void doLoadRewardAd(final String adUnitId) {
        LogUtil.i(TAG, "doLoadRewardAd: " + adUnitId);

        // Same callback shape as the interstitial, plus onRewardEarned, which is the only place a
        // reward is reported.
        Rewarded rewarded = new Rewarded(adUnitId, new RewardedCallback() {
            @Override
            public void onAdClicked(ClickEvent event, ClickError error) {
                LogUtil.i(TAG, "doLoadRewardAd onAdClicked: " + adUnitId);
                notifyAdClick(adUnitId, getAdRequestId(adUnitId), new Bundle());
            }

            @Override
            public void onAdDismiss(DismissEvent event) {
                LogUtil.i(TAG, "doLoadRewardAd onAdDismiss: " + adUnitId);
                notifyAdClose(adUnitId, getAdRequestId(adUnitId), new Bundle());
            }

            @Override
            public void onAdExpired(ExpirationEvent event) {
                LogUtil.i(TAG, "doLoadRewardAd onAdExpired: " + adUnitId);
            }

            @Override
            public void onAdLoaded(CacheEvent event, CacheError error) {
                if (error == null) {
                    LogUtil.i(TAG, "doLoadRewardAd onAdLoaded: " + adUnitId);
                    notifyLoadSuccess(event.getAd(), adUnitId, getAdRequestId(adUnitId), new Bundle());
                } else {
                    LogUtil.i(TAG, "doLoadRewardAd onAdLoadError: " + adUnitId + ", error code: " + error.getCode() + ",error message: " + error.toString());
                    notifyLoadError(adUnitId, getAdRequestId(adUnitId), Utils.getAdError(error));
                }
            }

            @Override
            public void onAdRequestedToShow(ShowEvent event) {
                LogUtil.i(TAG, "doLoadRewardAd onAdRequestedToShow: " + adUnitId);
            }

            @Override
            public void onAdShown(ShowEvent event, ShowError error) {
                LogUtil.i(TAG, "doLoadRewardAd onAdShown: " + adUnitId);
                if (error != null) {
                    LogUtil.i(TAG, "doLoadRewardAd onViewError: " + adUnitId + ",code: " + error.getCode() + ",message: " + error.toString());
                    notifyShowError(adUnitId, getAdRequestId(adUnitId), AdError.AdShowFail, Utils.getShowErrorBundle(error));
                }
            }

            @Override
            public void onImpressionRecorded(com.chartboost.sdk.events.ImpressionEvent event) {
                LogUtil.i(TAG, "doLoadRewardAd onImpressionRecorded: " + adUnitId);
                String creativeId = event.getAdID();
                Bundle bundle = new Bundle();
                if (!TextUtils.isEmpty(creativeId)) {
                    bundle.putString("creative_id", creativeId);
                }
                notifyAdShowReceived(adUnitId, getAdRequestId(adUnitId), true, bundle);
            }

            @Override
            public void onRewardEarned(RewardEvent event) {
                LogUtil.i(TAG, "doLoadRewardAd onRewardEarned: " + adUnitId);
                // A reward is reported as rewarded-video completion with an empty bundle; no
                // RewardEvent details are forwarded.
                notifyRewardedVideoCompleted(adUnitId, getAdRequestId(adUnitId), new Bundle());
            }
        }, getMediation());

        notifyNetworkRequest(adUnitId, getAdRequestId(adUnitId));
        rewarded.cache();
    }

    /**
     * Shows an already cached banner. The container is made visible and emptied, so afterwards the
     * banner is its only child. The banner is added full width and centered, then shown.
     */
    @Override
    public void doShowBannerAd(String adUnitId, Banner banner, ViewGroup adContainer) {
        LogUtil.i(TAG, "doShowBannerAd: " + adUnitId);

        banner.setVisibility(View.VISIBLE);
        if (adContainer.getVisibility() != View.VISIBLE) {
            adContainer.setVisibility(View.VISIBLE);
        }

        adContainer.removeAllViews();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // A view that already has a parent makes addView throw IllegalStateException, so the
        // banner is removed from its old parent first. That parent's other children stay.
        if (banner.getParent() instanceof ViewGroup) {
            // remove from parent
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
        // The show call is reported before the banner is attached and shown, with false as the
        // third argument, as in the other show paths.
        notifyCallAdShow(adUnitId, getAdRequestId(adUnitId), false);
        adContainer.addView(banner, layoutParams);
        banner.show();
    }

    @Override
    public void doShowInterstitialAd(Activity activity, String adUnitId, Interstitial interstitial) {
        LogUtil.i(TAG, "doShowInterstitialAd: " + adUnitId);

        // The activity is only checked for null, because Interstitial.show() takes no activity. A
        // null activity reports AdShowFail with an extra message through the two-argument
        // notifyShowError, and nothing is shown.
        if (activity == null) {
            notifyShowError(adUnitId, AdError.AdShowFail.createExtraMsgError("activity is null"));
            return;
        }

        notifyCallAdShow(adUnitId, getAdRequestId(adUnitId), false);
        interstitial.show();
    }

    @Override
    public void doShowRewardAd(Activity activity, String adUnitId, Rewarded rewarded) {
        LogUtil.i(TAG, "doShowRewardAd: " + adUnitId);

        // Same null guard as the interstitial path. When an activity is present, the show call is
        // reported and the cached rewarded ad is displayed.
        if (activity == null) {
            notifyShowError(adUnitId, AdError.AdShowFail.createExtraMsgError("activity is null"));
            return;
        }

        notifyCallAdShow(adUnitId, getAdRequestId(adUnitId), false);
        rewarded.show();
    }

    /**
     * Builds a new set on every call, so a caller may change it without affecting later calls. It
     * lists one Google sign-in activity and three Chartboost activities.
     */
    @Override
    public HashSet<String> getAdShowActivitySet() {
        // activities that may be opened while an ad is shown
        HashSet<String> activityList = new HashSet<>();

        activityList.add("com.google.android.gms.auth.api.signin.internal.SignInHubActivity");
        activityList.add("com.chartboost.sdk.view.CBImpressionActivity");
        activityList.add("com.chartboost.sdk.internal.clickthrough.EmbeddedBrowserActivity");
        activityList.add("com.chartboost.sdk.view.FullscreenAdActivity");

        return activityList;
    }

    @Override
    public String getPlatform() {
        return Platform.CHARTBOOST.getName();
    }

    /**
     * Returns the same version string that getMediation passes to the Mediation descriptor, so the
     * two should change together.
     */
    @Override
    public String getPlatformVersion() {
        return "9.11.1.2";
    }

    /**
     * Checks the key, then configures logging and privacy, then starts the SDK. The listener is
     * called either with an early appKey error or from onStartCompleted.
     */
    @Override
    public void initSdk(Application context, AdOptions adOptions, String appId, Map<String, Object> params, final IInitListener iInitListener) {
        String appKey = null;
        // Every bad key ends as null or empty and fails the check below. A missing key becomes an
        // empty string. Null params, or a value such as the number 42 that is not a String, throws
        // inside the try and sets appKey to null; both cases report "appKey error".
        try {
            if (params.containsKey("appKey")) {
                appKey = (String) params.get("appKey");
            } else {
                appKey = "";
            }
        } catch (Throwable e) {
            appKey = null;
        }

        if (TextUtils.isEmpty(appKey)) {
            iInitListener.onError(AdError.AdapterInitFail.createExtraMsgError("appKey error"));
            return;
        }

        if (LogUtil.isShowLog()) {
            LogUtil.i(TAG, "initSdk, appId = " + appId);
        }

        // 是否开启SDK日志，调试时使用
        Chartboost.setLoggingLevel(LogUtil.isShowLog() ? LoggingLevel.ALL : LoggingLevel.NONE);

        // Consent is registered before startWithAppId so that it is in place when the SDK starts.
        setPrivacy();

        Chartboost.startWithAppId(context, appId, appKey, new StartCallback() {
            @Override
            public void onStartCompleted(StartError error) {
                // A null StartError means success; otherwise the error text is attached to
                // AdapterInitFail.
                if (null == error) {
                    LogUtil.i(TAG, "init success");
                    iInitListener.onSuccess();
                } else {
                    LogUtil.i(TAG, "init fail code: " + error.getCode() + ",message: " + error.toString());
                    iInitListener.onError(AdError.AdapterInitFail.createExtraMsgError(error.toString()));
                }
            }
        });
    }

    /**
     * This adapter returns false for both the init and the load thread hints.
     */
    @Override
    public boolean runInitOnMainThread() {
        return false;
    }

    @Override
    public boolean runLoadOnMainThread() {
        return false;
    }
}
