package com.minovex.adsdk.inhouse.mediation;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Shared preferences the networks read: the app's default file (where IAB privacy strings live)
 * and the ad SDK's own file (e.g. the UID2 token).
 */
public class SharedProxy {
    private final SharedPreferences sp;

    private SharedProxy(SharedPreferences sp) { this.sp = sp; }

    public static SharedProxy getDefaultSharedProxy(Context context) {
        return new SharedProxy(PreferenceManager.getDefaultSharedPreferences(context));
    }

    public static SharedProxy getAdSdkSharedProxy(Context context) {
        return new SharedProxy(context.getSharedPreferences("ad_sdk_prefs", Context.MODE_PRIVATE));
    }

    public SharedPreferences getSp() { return sp; }

    public void setString(String key, String value) { sp.edit().putString(key, value).apply(); }
}
