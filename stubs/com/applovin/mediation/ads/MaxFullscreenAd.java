// Stand-in for the AppLovin MAX SDK (the served 13.1.0 lacks MaxAdViewConfiguration and would call its servers): called members only; a load fills while the device is online (no fill offline), a shown ad plays through to its revenue, reward and close.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

/** What the full-screen MAX ads share: extras, listeners, a load that fills online, a show played through. */
abstract class MaxFullscreenAd {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    final String adUnitId;
    final Map<String, Object> extras = new HashMap<>();
    MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd loaded;

    MaxFullscreenAd(String adUnitId) { this.adUnitId = adUnitId; }

    public String getAdUnitId() { return adUnitId; }

    public void setExtraParameter(String key, String value) { extras.put(key, value); }

    public void setLocalExtraParameter(String key, Object value) { extras.put(key, value); }

    public void setRevenueListener(MaxAdRevenueListener listener) { revenueListener = listener; }

    public void loadAd() {
        MAIN.post(() -> {
            MaxAdListener l = listener;
            MaxError error = MaxError.forConnection();
            if (error == null) loaded = MaxError.ad(adUnitId);
            if (l == null) return;
            if (error == null) l.onAdLoaded(loaded); else l.onAdLoadFailed(adUnitId, error);
        });
    }

    public boolean isReady() { return loaded != null; }

    public void showAd(Activity activity) { showAd(); }

    public void showAd() {
        MaxAd ad = loaded;
        loaded = null;
        MAIN.post(() -> {
            MaxAdListener l = listener;
            if (l == null) return;
            if (ad == null) {
                l.onAdDisplayFailed(null, new MaxError(MaxError.AD_NOT_READY, "Ad not ready"));
                return;
            }
            l.onAdDisplayed(ad);
            if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
            if (l instanceof MaxRewardedAdListener) ((MaxRewardedAdListener) l).onUserRewarded(ad, new MaxReward() {});
            l.onAdHidden(ad);
        });
    }
}
