// Stand-in for the AppLovin MAX SDK (the served 13.1.0 lacks MaxAdViewConfiguration and would call its servers): called members only; a load fills while the device is online (no fill offline), a shown ad plays through to its revenue, reward and close.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxAdViewConfiguration;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

public class MaxAdView extends RelativeLayout {
    private final String adUnitId;
    private final MaxAdFormat format;
    private final Map<String, Object> extras = new HashMap<>();
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId) { this(adUnitId, MaxAdFormat.BANNER); }

    public MaxAdView(String adUnitId, MaxAdViewConfiguration configuration) { this(adUnitId, MaxAdFormat.BANNER); }

    public MaxAdView(String adUnitId, MaxAdFormat format) {
        super(AppLovinSdk.getApplicationContext());
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public String getAdUnitId() { return adUnitId; }

    public void setExtraParameter(String key, String value) { extras.put(key, value); }

    public void setLocalExtraParameter(String key, Object value) { extras.put(key, value); }

    private MaxAdRevenueListener revenueListener;

    public void setRevenueListener(MaxAdRevenueListener listener) { revenueListener = listener; }

    public void setListener(MaxAdViewAdListener listener) { this.listener = listener; }

    public void stopAutoRefresh() {}

    public void loadAd() {
        MaxAdViewAdListener l = listener;
        if (l == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            MaxError error = MaxError.forConnection();
            if (error != null) { l.onAdLoadFailed(adUnitId, error); return; }
            // A banner is paid as its ad comes up.
            MaxAd ad = MaxError.ad(adUnitId);
            l.onAdLoaded(ad);
            if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
        });
    }
}
