// Stand-in for the AppLovin MAX SDK (the served 13.1.0 lacks MaxAdViewConfiguration and would call its servers): called members only, every load ends in no fill.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

import java.util.HashMap;
import java.util.Map;

/** What the full-screen MAX ads share: extras, listeners, a load that finds no fill. */
abstract class MaxFullscreenAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    final String adUnitId;
    final Map<String, Object> extras = new HashMap<>();
    MaxAdListener listener;

    MaxFullscreenAd(String adUnitId) { this.adUnitId = adUnitId; }

    public String getAdUnitId() { return adUnitId; }

    public void setExtraParameter(String key, String value) { extras.put(key, value); }

    public void setLocalExtraParameter(String key, Object value) { extras.put(key, value); }

    public void setRevenueListener(MaxAdRevenueListener listener) {}

    public void loadAd() {
        MaxAdListener l = listener;
        if (l != null) MAIN.post(() -> l.onAdLoadFailed(adUnitId, new MaxError(MaxError.NO_FILL, "No Fill")));
    }

    public boolean isReady() { return false; }

    public void showAd(Activity activity) { showAd(); }

    public void showAd() {
        MaxAdListener l = listener;
        if (l != null) MAIN.post(() -> l.onAdDisplayFailed(null, new MaxError(MaxError.AD_NOT_READY, "Ad not ready")));
    }
}
