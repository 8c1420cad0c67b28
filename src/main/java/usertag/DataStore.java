/*
 * Keeps user tags in the private user_tag preferences file through one shared ConfigHolder, which
 * init must create before any tag is set or read. Each tag write is passed on to the listener if
 * one is set. The user-tag id lives in the same file but is read straight from preferences, so it
 * works without init.
 */
package usertag;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.analytics.DeepLinkData;
import app.context.ValueCallback;

/**
 * The user-tag store: tags, the user-tag id, and the attribution results (deep link, conversion
 * data) the analytics kit reports.
 */
public class DataStore {
    private static final String PREFS = "user_tag";
    private static final String KEY_ID = "user_tag_id";
    private static volatile ConfigHolder configHolder;
    private static volatile TagListener listener;

    public static void init(AppContextProvider appContextProvider) {
        configHolder = new ConfigHolder(prefs(appContextProvider.getContext()));
    }


    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static ConfigHolder getConfigHolder() {
        if (configHolder == null) throw new IllegalStateException("DataStore not initialized");
        return configHolder;
    }

    /** The id of this user in the user-tag system, made once and kept. */
    public static synchronized String getUserTagId(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString(KEY_ID, null);
        // The first call creates and saves a random UUID. The lock makes threads racing on that
        // first call get the same id, and apply makes the value readable at once.
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_ID, id).apply();
        }
        return id;
    }

    /** Hands the user-tag id to the callback. */
    public static void setCallback(Context context, ValueCallback callback) {
        // The callback is run at once on the calling thread.
        if (callback != null) callback.onValue(getUserTagId(context));
    }

    public static void setListener(TagListener tagListener) {
        listener = tagListener;
    }

    public static void setTag(String key, String value) {
        getConfigHolder().putString(key, value);
        notifyTag(key, value);
    }

    public static void setTags(String key, List<String> value) {
        getConfigHolder().putList(key, value);
        notifyTag(key, value);
    }

    private static void notifyTag(String key, Object value) {
        // The volatile field is read once, so a concurrent setListener(null) between the check and
        // the call cannot lead to a call on null.
        TagListener l = listener;
        if (l != null) l.onTagChanged(key, value);
    }

    public static void saveDeepLink(DeepLinkData deepLinkData) {
        setTag("deep_link", String.valueOf(deepLinkData));
    }

    public static void saveConversionData(Map<String, String> conversionData) {
        if (conversionData == null) return;
        for (Map.Entry<String, String> e : conversionData.entrySet()) {
            // Each entry becomes a tag with the prefix "af_", so key "status" is stored as tag
            // "af_status". Entries with a null key or a null value are skipped.
            if (e.getKey() != null && e.getValue() != null) setTag("af_" + e.getKey(), e.getValue());
        }
    }
}
