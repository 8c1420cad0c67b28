/*
 * Wraps android.util.Log at five levels, plus track, which flattens an event name and its
 * key-value pairs into one info line under the InHouseEvent tag.
 */
package tracking;

import android.util.Log;

/** Log of the in-house mediation. */
public class Logger {
    /**
     * String.valueOf turns a null message into the text "null" before logging.
     */
    public static void log(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
    public static void debug(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
    public static void info(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
    public static void warn(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }
    public static void error(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }

    /** Writes an event with its fields as one log line ("event {k=v, ...}"). */
    public static void track(String name, Object... keyValues) {
        StringBuilder sb = new StringBuilder(name).append(" {");
        // Arguments are read in pairs and an odd trailing key is dropped, so track("e", "a", 1,
        // "b") writes "e {a=1}".
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (i > 0) sb.append(", ");
            sb.append(keyValues[i]).append('=').append(keyValues[i + 1]);
        }
        Log.i("InHouseEvent", sb.append('}').toString());
    }
}
