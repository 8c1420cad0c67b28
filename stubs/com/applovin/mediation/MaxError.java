// Stand-in for the AppLovin MAX SDK (the served 13.1.0 lacks MaxAdViewConfiguration and would call its servers): called members only; a load fills while the device is online (no fill offline), a shown ad plays through to its revenue, reward and close.
package com.applovin.mediation;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.applovin.sdk.AppLovinSdk;

public class MaxError {
    public static final int NO_FILL = 204;
    public static final int AD_NOT_READY = -24;
    public static final int NO_NETWORK = -1009;
    /** The house price a filled stand-in ad pays per impression, in USD (a 1 USD eCPM). */
    static final double HOUSE_REVENUE = 0.001;

    private final int code;
    private final String message;

    public MaxError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() { return code; }

    public String getMessage() { return message; }

    @Override
    public String toString() { return "MaxError{code=" + code + ", message=" + message + "}"; }

    /** Null while the device is online; a load then fills. Offline (or before the SDK started) nothing can. */
    public static MaxError forConnection() {
        Context context = AppLovinSdk.getApplicationContext();
        if (context == null) return new MaxError(NO_FILL, "No Fill");
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected() ? null : new MaxError(NO_NETWORK, "No network");
    }

    /** The ad a load of this unit fills with. */
    public static MaxAd ad(String adUnitId) {
        return new MaxAd() {
            public String getAdUnitId() { return adUnitId; }
            public String getNetworkName() { return "AppLovin"; }
            public String getCreativeId() { return adUnitId + "-house"; }
            public double getRevenue() { return HOUSE_REVENUE; }
            public String getRevenuePrecision() { return "estimated"; }
        };
    }
}
