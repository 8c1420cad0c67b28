/*
 * Logs for the ad kit behind one process-wide switch that setEnabled flips. The debug and info
 * calls are silenced while it is off, but warnings and errors are always written.
 */
package ads.util;

import android.util.Log;

/** Log of the ad kit; on only in debug builds of the kit (DebugConfig.setDebugMode). */
public class AdLog {
    /**
     * Volatile, so a setEnabled on one thread is seen by log calls on others.
     */
    private static volatile boolean enabled;

    public static void setEnabled(boolean on) { enabled = on; }
    public static boolean isEnabled() { return enabled; }
    public static boolean isDebug() { return enabled; }
    public static boolean isDebugEnabled() { return enabled; }
    public static boolean isLogEnabled() { return enabled; }
    public static boolean isLoggable() { return enabled; }

    /**
     * String.valueOf writes a null message as "null".
     */
    public static void log(String tag, String msg) { if (enabled) Log.d(tag, String.valueOf(msg)); }
    public static void debug(String tag, String msg) { if (enabled) Log.d(tag, String.valueOf(msg)); }
    public static void info(String tag, String msg) { if (enabled) Log.i(tag, String.valueOf(msg)); }
    public static void warn(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }
    public static void error(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
}
