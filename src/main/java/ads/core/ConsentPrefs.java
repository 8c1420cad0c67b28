/*
 * Wraps one process-wide SharedPreferences file for the ad kit, read and written through plain
 * string and boolean accessors.
 */
package ads.core;

import android.content.Context;
import android.content.SharedPreferences;

/** The ad kit's own preferences file. */
public class ConsentPrefs {
    private static volatile ConsentPrefs instance;
    private final SharedPreferences prefs;

    private ConsentPrefs(Context context) {
        // The application context keeps the singleton from holding on to an activity.
        prefs = context.getApplicationContext().getSharedPreferences("ad_sdk_prefs", Context.MODE_PRIVATE);
    }

    public static ConsentPrefs getInstance(Context context) {
        if (instance == null) {
            synchronized (ConsentPrefs.class) {
                // Double-checked with a volatile field; only the first caller's context is ever
                // used.
                if (instance == null) instance = new ConsentPrefs(context);
            }
        }
        return instance;
    }

    public static ConsentPrefs get(Context context) { return getInstance(context); }

    public String getString(String key, String def) { return prefs.getString(key, def); }
    /**
     * apply saves asynchronously; reads right after it already see the new value.
     */
    public void putString(String key, String value) { prefs.edit().putString(key, value).apply(); }
    public boolean getBoolean(String key, boolean def) { return prefs.getBoolean(key, def); }
    public void putBoolean(String key, boolean value) { prefs.edit().putBoolean(key, value).apply(); }
}
