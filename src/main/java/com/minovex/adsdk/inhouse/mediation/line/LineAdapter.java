/*
 * Connects the com.five_corp.ad SDK to the in-house mediation layer. initSdk builds one AdLoader
 * from the app key and AdOptions, and the three load methods use it to fetch banner, interstitial
 * and rewarded ads, turning each SDK callback into a notify call on the base adapter. The ad
 * object the SDK returns is later passed back into the matching show method, which installs an
 * event listener that forwards clicks, impressions, closes, rewards and view errors before it
 * attaches or shows the ad. initSdk has to run first; until it stores a loader, every load ends at
 * once with an "ad loader is null" error.
 */
package com.minovex.adsdk.inhouse.mediation.line;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.five_corp.ad.AdLoader;
import com.five_corp.ad.AdSlotConfig;
import com.five_corp.ad.FiveAdConfig;
import com.five_corp.ad.FiveAdCustomLayout;
import com.five_corp.ad.FiveAdCustomLayoutEventListener;
import com.five_corp.ad.FiveAdErrorCode;
import com.five_corp.ad.FiveAdInterstitial;
import com.five_corp.ad.FiveAdInterstitialEventListener;
import com.five_corp.ad.FiveAdVideoReward;
import com.five_corp.ad.FiveAdVideoRewardEventListener;
import com.minovex.adsdk.inhouse.AdOptions;
import com.minovex.adsdk.inhouse.core.Platform;
import com.minovex.adsdk.inhouse.mediation.AdError;
import com.minovex.adsdk.inhouse.mediation.BannerSize;
import com.minovex.adsdk.inhouse.mediation.listener.IInitListener;
import com.minovex.adsdk.inhouse.mediation.utils.LogUtil;

import java.util.HashSet;
import java.util.Map;

/**
 * Load and show work is split by format: doLoadX passes the SDK's ad object to notifyLoadSuccess,
 * and the same object type comes back as the typed ad argument of doShowX.
 */
public class LineAdapter extends LineMediationAdapter {
    private static final String TAG = "LineAdapter";
    /**
     * Shared by all three load methods. It is null until initSdk succeeds, stays null if
     * AdLoader.forConfig returns null, and is replaced if initSdk runs again.
     */
    private AdLoader lineAdLoader;

    @Override
    public HashSet<String> getAdShowActivitySet() {
        // Activity class names the SDK uses for its full-screen ads and its report dialog. A new
        // set is built on each call, so a caller can change it without affecting later calls.
        HashSet<String> sets = new HashSet<>();
        sets.add("com.five_corp.ad.AdActivity");
        sets.add("com.five_corp.ad.AdReportDialogActivity");
        return sets;
    }

    @Override
    public void doLoadBannerAd(String adUnitId, String adRequestId, BannerSize bannerSize, Map<String, Object> mediationExData) {
        LogUtil.i(TAG, "doLoadBannerAd: " + adUnitId);

        // Without a loader nothing is requested, so the error is reported before
        // notifyNetworkRequest and no request is ever recorded for this attempt.
        if (lineAdLoader == null) {
            notifyLoadError(adUnitId, getAdRequestId(adUnitId),
                    AdError.AdLoadFail.createExtraMsgError("ad loader is null"));
            return;
        }

        // Marks the request as sent before the SDK call, so the load result reported from the
        // callback always follows it.
        notifyNetworkRequest(adUnitId, adRequestId);

        AdSlotConfig config = new AdSlotConfig(adUnitId);

        // Resources.getSystem() gives whole-device metrics, not the container's size. On a
        // 1080x2400 portrait screen the banner is requested 1080 pixels wide.
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        int width = dm.widthPixels;

        // The callback may run later on another thread; adUnitId and adRequestId are captured from
        // this call, so the result is tied to the id passed in here.
        lineAdLoader.loadBannerAd(config, width, new AdLoader.LoadBannerAdCallback() {
            @Override
            public void onLoad(@NonNull FiveAdCustomLayout bannerAd) {
                LogUtil.i(TAG, "onLoad: " + adUnitId);

                // The FiveAdCustomLayout itself is handed over as the loaded ad; it is the object
                // doShowBannerAd receives later. The empty Bundle carries no extras.
                notifyLoadSuccess(bannerAd, adUnitId, adRequestId, new Bundle());
            }

            @Override
            public void onError(@NonNull FiveAdErrorCode errorCode) {
                LogUtil.i(TAG, "onError: " + adUnitId + ", error code: " + errorCode.value +
                        ",error message: " + errorCode.name());

                // Utils.getAdError converts the SDK error code into the mediation AdError; the raw
                // value and enum name are only logged.
                notifyLoadError(adUnitId, adRequestId, Utils.getAdError(errorCode));
            }
        });
    }

    @Override
    public void doLoadInterstitialAd(String adUnitId) {
        LogUtil.i(TAG, "doLoadInterstitialAd: " + adUnitId);

        if (lineAdLoader == null) {
            notifyLoadError(adUnitId, getAdRequestId(adUnitId),
                    AdError.AdLoadFail.createExtraMsgError("ad loader is null"));
            return;
        }

        // Unlike the banner path, the request id is looked up by ad unit here and again inside
        // each callback, so the id reported is the one getAdRequestId returns at that moment.
        notifyNetworkRequest(adUnitId, getAdRequestId(adUnitId));

        AdSlotConfig config = new AdSlotConfig((adUnitId));
        lineAdLoader.loadInterstitialAd(config, new AdLoader.LoadInterstitialAdCallback() {
            @Override
            public void onLoad(@NonNull FiveAdInterstitial interstitialAd) {
                LogUtil.i(TAG, "onLoad: " + adUnitId);
                // The FiveAdInterstitial is the object doShowInterstitialAd later receives.
                notifyLoadSuccess(interstitialAd, adUnitId, getAdRequestId(adUnitId), new Bundle());
            }

            @Override
            public void onError(@NonNull FiveAdErrorCode errorCode) {
                LogUtil.i(TAG, "onError: " + adUnitId);

                notifyLoadError(adUnitId, getAdRequestId(adUnitId), Utils.getAdError(errorCode));
            }
        });
    }

    @Override
    public void doLoadRewardAd(String adUnitId) {
        LogUtil.i(TAG, "doLoadRewardAd: " + adUnitId);

        if (lineAdLoader == null) {
            notifyLoadError(adUnitId, getAdRequestId(adUnitId),
                    AdError.AdLoadFail.createExtraMsgError("ad loader is null"));
            return;
        }

        // Same order as the other formats: guard, network-request notice, then the SDK load.
        notifyNetworkRequest(adUnitId, getAdRequestId(adUnitId));

        AdSlotConfig config = new AdSlotConfig(adUnitId);
        lineAdLoader.loadRewardAd(config, new AdLoader.LoadRewardAdCallback() {
            @Override
            public void onLoad(@NonNull FiveAdVideoReward videoReward) {
                LogUtil.i(TAG, "onLoad: " + adUnitId);

                // The FiveAdVideoReward is the object doShowRewardAd later receives.
                notifyLoadSuccess(videoReward, adUnitId, getAdRequestId(adUnitId), new Bundle());
            }

            @Override
            public void onError(@NonNull FiveAdErrorCode errorCode) {
                LogUtil.i(TAG, "onError: " + adUnitId + ", error code: " + errorCode.value +
                        ",error message: " + errorCode.name());

                notifyLoadError(adUnitId, getAdRequestId(adUnitId), Utils.getAdError(errorCode));
            }
        });
    }

    @Override
    public void doDestroyAd(Object ad) {

    }

    @Override
    public void doShowBannerAd(String adUnitId, FiveAdCustomLayout ad, ViewGroup containerView) {
        LogUtil.i(TAG, "doShowBannerAd: " + adUnitId);

        // The listener is set before the view is added to the container, so an impression or error
        // raised once it is attached still reaches the mediation layer.
        ad.setEventListener(new FiveAdCustomLayoutEventListener() {
            @Override
            public void onClick(@NonNull FiveAdCustomLayout fiveAdCustomLayout) {
                LogUtil.i(TAG, "onClick: " + adUnitId);

                notifyAdClick(adUnitId, getAdRequestId(adUnitId), new Bundle());
            }

            @Override
            public void onImpression(@NonNull FiveAdCustomLayout fiveAdCustomLayout) {
                LogUtil.i(TAG, "onImpression: " + adUnitId);

                // Only onImpression reports a successful show; pause, play, remove and
                // view-through are logged and go no further.
                notifyAdShowReceived(adUnitId, getAdRequestId(adUnitId), true, new Bundle());
            }

            @Override
            public void onPause(@NonNull FiveAdCustomLayout fiveAdCustomLayout) {
                LogUtil.i(TAG, "onPause: " + adUnitId);
            }

            @Override
            public void onPlay(@NonNull FiveAdCustomLayout fiveAdCustomLayout) {
                LogUtil.i(TAG, "onPlay: " + adUnitId);
            }

            @Override
            public void onRemove(@NonNull FiveAdCustomLayout fiveAdCustomLayout) {
                LogUtil.i(TAG, "onRemove: " + adUnitId);
            }

            @Override
            public void onViewError(@NonNull FiveAdCustomLayout fiveAdCustomLayout, @NonNull FiveAdErrorCode errorCode) {
                LogUtil.i(TAG, "onViewError: " + adUnitId + ", error code: " + errorCode.value +
                        ",error message: " + errorCode.name());

                // Errors raised after loading, while the ad is on screen, are reported as
                // AdShowFail with details from Utils.getShowErrorBundle.
                notifyShowError(adUnitId, getAdRequestId(adUnitId), AdError.AdShowFail,
                        Utils.getShowErrorBundle(errorCode));
            }

            @Override
            public void onViewThrough(@NonNull FiveAdCustomLayout fiveAdCustomLayout) {
                LogUtil.i(TAG, "onViewThrough: " + adUnitId);
            }
        });

        // Both the ad and its container are made visible, because either one may have been hidden
        // earlier.
        ad.setVisibility(View.VISIBLE);
        if (containerView.getVisibility() != View.VISIBLE) {
            containerView.setVisibility(View.VISIBLE);
        }

        // Clears any earlier banner so the container holds only this ad.
        containerView.removeAllViews();

        // Full container width with natural height, centred. For example, a 1080-pixel-wide
        // container holds the ad across its whole width at the height the ad wraps to.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;

        // A View can have only one parent, and addView throws IllegalStateException if the ad is
        // still attached elsewhere. Only the ad is removed; the former parent's other children
        // stay.
        if (ad.getParent() instanceof ViewGroup) {
            ((ViewGroup)ad.getParent()).removeView(ad);
        }

        // The show call is reported before addView, so it comes before any impression the attached
        // view may raise.
        notifyCallAdShow(adUnitId, getAdRequestId(adUnitId), false);

        containerView.addView(ad, lp);
    }

    @Override
    public void doShowInterstitialAd(Activity context, String adUnitId, FiveAdInterstitial ad) {
        LogUtil.i(TAG, "doShowInterstitialAd: " + adUnitId);

        // The activity is only checked for null; showAd below takes no activity. This error goes
        // through the two-argument notifyShowError, which has no request id.
        if (context == null) {
            notifyShowError(adUnitId, AdError.AdShowFail.createExtraMsgError
                    ("activity is null"));
            return;
        }

        ad.setEventListener(new FiveAdInterstitialEventListener() {
            @Override
            public void onClick(@NonNull FiveAdInterstitial fiveAdInterstitial) {
                LogUtil.i(TAG, "onClick: " + adUnitId);

                notifyAdClick(adUnitId, getAdRequestId(adUnitId), new Bundle());
            }

            @Override
            public void onFullScreenClose(@NonNull FiveAdInterstitial fiveAdInterstitial) {
                LogUtil.i(TAG, "onFullScreenClose: " + adUnitId);

                // Closing the full-screen ad is reported as a close. Opening it is only logged,
                // and the show is counted from onImpression.
                notifyAdClose(adUnitId, getAdRequestId(adUnitId), new Bundle());
            }

            @Override
            public void onFullScreenOpen(@NonNull FiveAdInterstitial fiveAdInterstitial) {
                LogUtil.i(TAG, "onFullScreenOpen: " + adUnitId);
            }

            @Override
            public void onImpression(@NonNull FiveAdInterstitial fiveAdInterstitial) {
                LogUtil.i(TAG, "onImpression: " + adUnitId);

                notifyAdShowReceived(adUnitId, getAdRequestId(adUnitId), true, new Bundle());
            }

            @Override
            public void onPause(@NonNull FiveAdInterstitial fiveAdInterstitial) {
                LogUtil.i(TAG, "onPause: " + adUnitId);
            }

            @Override
            public void onPlay(@NonNull FiveAdInterstitial fiveAdInterstitial) {
                LogUtil.i(TAG, "onPlay: " + adUnitId);
            }

            @Override
            public void onViewError(@NonNull FiveAdInterstitial fiveAdInterstitial, @NonNull FiveAdErrorCode errorCode) {
                LogUtil.i(TAG, "onViewError: " + adUnitId + ", error code: " + errorCode.value +
                        ",error message: " + errorCode.name());

                notifyShowError(adUnitId, getAdRequestId(adUnitId), AdError.AdShowFail,
                        Utils.getShowErrorBundle(errorCode));
            }

            @Override
            public void onViewThrough(@NonNull FiveAdInterstitial fiveAdInterstitial) {
                LogUtil.i(TAG, "onViewThrough: " + adUnitId);
            }
        });

        // The show call is reported before showAd, so it comes before the open, impression and
        // close events.
        notifyCallAdShow(adUnitId, getAdRequestId(adUnitId), false);

        ad.showAd();
    }

    @Override
    public void doShowRewardAd(Activity context, String adUnitId, FiveAdVideoReward ad) {
        LogUtil.i(TAG, "doShowRewardAd: " + adUnitId);

        // Same null-activity guard as the interstitial path, with the same error and no request
        // id.
        if (context == null) {
            notifyShowError(adUnitId, AdError.AdShowFail.createExtraMsgError
                    ("activity is null"));
            return;
        }

        ad.setEventListener(new FiveAdVideoRewardEventListener() {

            @Override
            public void onClick(@NonNull FiveAdVideoReward fiveAdVideoReward) {
                LogUtil.i(TAG, "onClick: " + adUnitId);

                notifyAdClick(adUnitId, getAdRequestId(adUnitId), new Bundle());
            }

            @Override
            public void onFullScreenClose(@NonNull FiveAdVideoReward fiveAdVideoReward) {
                LogUtil.i(TAG, "onFullScreenClose: " + adUnitId);

                notifyAdClose(adUnitId, getAdRequestId(adUnitId), new Bundle());
            }

            @Override
            public void onFullScreenOpen(@NonNull FiveAdVideoReward fiveAdVideoReward) {
                LogUtil.i(TAG, "onFullScreenOpen: " + adUnitId);
            }

            @Override
            public void onImpression(@NonNull FiveAdVideoReward fiveAdVideoReward) {
                LogUtil.i(TAG, "onImpression: " + adUnitId);

                notifyAdShowReceived(adUnitId, getAdRequestId(adUnitId), true, new Bundle());
            }

            @Override
            public void onPause(@NonNull FiveAdVideoReward fiveAdVideoReward) {
                LogUtil.i(TAG, "onPause: " + adUnitId);
            }

            @Override
            public void onPlay(@NonNull FiveAdVideoReward fiveAdVideoReward) {
                LogUtil.i(TAG, "onPlay: " + adUnitId);
            }

            @Override
            public void onReward(@NonNull FiveAdVideoReward fiveAdVideoReward) {
                LogUtil.i(TAG, "onReward: " + adUnitId);

                // The reward notice is separate from onFullScreenClose. The SDK decides whether
                // the reward comes at all and whether it comes before the close.
                notifyRewardedVideoCompleted(adUnitId, getAdRequestId(adUnitId), new Bundle());
            }

            @Override
            public void onViewError(@NonNull FiveAdVideoReward fiveAdVideoReward, @NonNull FiveAdErrorCode errorCode) {
                LogUtil.i(TAG, "onViewError: " + adUnitId);

                // As with the other formats, a view error is sent as AdShowFail with the SDK's
                // details in the bundle.
                notifyShowError(adUnitId, getAdRequestId(adUnitId), AdError.AdShowFail,
                        Utils.getShowErrorBundle(errorCode));
            }

            @Override
            public void onViewThrough(@NonNull FiveAdVideoReward fiveAdVideoReward) {
                LogUtil.i(TAG, "onViewThrough: " + adUnitId);
            }
        });

        notifyCallAdShow(adUnitId, getAdRequestId(adUnitId), false);

        ad.showAd();
    }

    @Override
    public String getPlatform() {
        // The platform name comes from the Platform enum, so it stays the same as the name the
        // rest of the mediation code uses.
        return Platform.LINE.getName();
    }

    @Override
    public String getPlatformVersion() {
        // A fixed string returned as is; nothing here reads it back from the SDK.
        return "3.0.1.2";
    }

    @Override
    public void initSdk(Application context, AdOptions options, String key, Map<String, Object> mediationExData, IInitListener listener) {
        // Create config.
        FiveAdConfig config = new FiveAdConfig(key);

        // Test mode and sound come from AdOptions and are fixed into the config before the loader
        // is built, so changing them later does not affect this loader.
        config.isTest = options.isTestMode();

        // Configure default sound state for ads.
        config.enableSoundByDefault(!options.isMute());

        // Initialize Five Ad Loader.
        lineAdLoader = AdLoader.forConfig(context, config);
        // The listener is called once, before initSdk returns: success if forConfig gave a loader,
        // AdapterInitFail otherwise.
        if (lineAdLoader != null) {
            listener.onSuccess();
        } else {
            listener.onError(AdError.AdapterInitFail.createExtraMsgError("ad loader is null"));
        }
    }

    @Override
    public boolean runInitOnMainThread() {
        // Both methods return false for this adapter; the caller decides how to schedule init and
        // load on that answer.
        return false;
    }

    @Override
    public boolean runLoadOnMainThread() {
        return false;
    }
}
