package com.minovex.adsdk.inhouse.mediation.utils;

import android.util.Log;

/** Log of the in-house network adapters. */
public class LogUtil {
    public static void i(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
}
