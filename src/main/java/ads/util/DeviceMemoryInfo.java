/*
 * Reads the device's total RAM and the WebView user agent, returning a fallback value instead of
 * throwing.
 */
package ads.util;

import android.app.ActivityManager;
import android.content.Context;
import android.webkit.WebSettings;

/** Device RAM and the WebView user agent. */
public class DeviceMemoryInfo {
    public static double getRamMb(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            // totalMem is in bytes, so 4294967296 bytes gives 4096.0 MB.
            return mi.totalMem / 1048576.0;
        } catch (Throwable e) {
            // -1 marks any failure, such as a null system service.
            return -1;
        }
    }

    public static String getUserAgent(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (Throwable e) {
            // Falls back to the JVM's http.agent property, or "" if it is unset.
            return System.getProperty("http.agent", "");
        }
    }
}
