package com.minovex.adsdk.inhouse.mediation.utils;

import android.util.Log;

/** Log of the in-house network adapters; detail lines only where the log tag is loggable at DEBUG. */
public class LogUtil {
    public static boolean isShowLog() { return Log.isLoggable("InHouseMediation", Log.DEBUG); }

    public static void i(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
}
