// Stand-in for the AppLovin MAX SDK (the served 13.1.0 lacks MaxAdViewConfiguration and would call its servers): called members only; a load fills while the device is online (no fill offline), a shown ad plays through to its revenue, reward and close.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class AppLovinSdk {
    private static volatile AppLovinSdk instance;
    private static volatile Context appContext;
    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    /** What the SDK hands back on start; the stand-in knows no consent region. */
    public interface AppLovinSdkConfiguration {}

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (appContext == null) appContext = context.getApplicationContext();
        if (instance == null) instance = new AppLovinSdk();
        return instance;
    }

    /** The context the ad views are made with (set by the first getInstance). */
    public static Context getApplicationContext() { return appContext; }

    public AppLovinSdkSettings getSettings() { return settings; }

    /** Starts for any non-empty SDK key; the listener is called on the main thread. */
    public void initialize(AppLovinSdkInitializationConfiguration configuration, SdkInitializationListener listener) {
        if (TextUtils.isEmpty(configuration.getSdkKey())) throw new IllegalArgumentException("No SDK key specified");
        new Handler(Looper.getMainLooper()).post(() -> listener.onSdkInitialized(new AppLovinSdkConfiguration() {}));
    }

    public void showMediationDebugger() {}

    public static class AppLovinSdkSettings {
        private final java.util.Map<String, String> extras = new java.util.HashMap<>();
        public void setExtraParameter(String key, String value) { extras.put(key, value); }
    }
}
