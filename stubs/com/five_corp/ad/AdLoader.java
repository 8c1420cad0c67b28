// Stand-in for the FiveAd (LINE Ads) SDK: serves every well-formed slot at once (no network), on the main thread.
package com.five_corp.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AdLoader {
    public interface LoadBannerAdCallback {
        void onLoad(FiveAdCustomLayout ad);

        void onError(FiveAdErrorCode errorCode);
    }

    public interface LoadInterstitialAdCallback {
        void onLoad(FiveAdInterstitial ad);

        void onError(FiveAdErrorCode errorCode);
    }

    public interface LoadRewardAdCallback {
        void onLoad(FiveAdVideoReward ad);

        void onError(FiveAdErrorCode errorCode);
    }

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    private AdLoader(Context context) { this.context = context; }

    /** Null for a config without an app id, as the SDK refuses it. */
    public static AdLoader forConfig(Context context, FiveAdConfig config) {
        return config == null || config.appId == null || config.appId.isEmpty() ? null : new AdLoader(context.getApplicationContext());
    }

    /**
     * Only an empty slot fails here; this stub never answers NO_AD, which the SDK gives when it
     * has no ad.
     */
    private static boolean valid(AdSlotConfig slot) {
        return slot != null && slot.slotId != null && !slot.slotId.isEmpty();
    }

    /**
     * Width is ignored in this stub; the SDK sizes the banner to it.
     */
    public void loadBannerAd(AdSlotConfig slot, int width, LoadBannerAdCallback callback) {
        main.post(() -> {
            if (valid(slot)) callback.onLoad(new FiveAdCustomLayout(context, slot.slotId));
            else callback.onError(FiveAdErrorCode.INVALID_SLOT);
        });
    }

    public void loadInterstitialAd(AdSlotConfig slot, LoadInterstitialAdCallback callback) {
        main.post(() -> {
            if (valid(slot)) callback.onLoad(new FiveAdInterstitial(slot.slotId));
            else callback.onError(FiveAdErrorCode.INVALID_SLOT);
        });
    }

    public void loadRewardAd(AdSlotConfig slot, LoadRewardAdCallback callback) {
        main.post(() -> {
            if (valid(slot)) callback.onLoad(new FiveAdVideoReward(slot.slotId));
            else callback.onError(FiveAdErrorCode.INVALID_SLOT);
        });
    }
}
