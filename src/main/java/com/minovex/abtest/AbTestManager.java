/*
 * Loads experiment values from a JSON object in the app's assets into a synchronized in-memory
 * map, and hands copies of that map to the caller's AbResultCallback. Tags are stored in one
 * private SharedPreferences file. init must run first: server tags and the dyeing reads go through
 * prefs(), which throws IllegalStateException until init has opened that file. Group id and
 * country open the file themselves. Tag changes fire onUpdate but leave the experiment values as
 * loaded.
 */
package com.minovex.abtest;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.minovex.abtest.model.AbInitParams;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * The A/B kit: experiment values come from the bundled default config file (no experiment server
 * is reached from here); group id, country, server tags and dyeing tags are kept on the device.
 */
public class AbTestManager {
    private static final String PREFS = "ab_test_kit";
    private static final AbTestManager INSTANCE = new AbTestManager();

    public enum UpdateType { USER_TAG, SERVER_TAG }

    public interface AbResultCallback {
        void onInit(Map<String, Object> abResult);

        void onRemoteConfigResult();

        void onUpdate(UpdateType updateType, Map<String, Object> abResult);
    }

    private final Map<String, Object> experiments = Collections.synchronizedMap(new HashMap<>());
    private AbInitParams params;
    private SharedPreferences prefs;
    private volatile boolean initialized;

    public static AbTestManager getInstance() {
        return INSTANCE;
    }

    /** Loads the default experiment values from the config file in assets, then reports them. */
    public void init(AbInitParams params) {
        this.params = params;
        Context context = params.getContext().getApplicationContext();
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Clearing before the refill means a second init drops any keys the new file lacks.
        experiments.clear();
        experiments.putAll(readDefaults(context, params.getDefaultConfigFileName()));
        initialized = true;
        log("init: " + experiments);
        AbResultCallback callback = params.getAbResultCallback();
        if (callback != null) {
            // onRemoteConfigResult follows onInit straight away, with no fetch between them.
            callback.onInit(getAllExperiments());
            callback.onRemoteConfigResult();
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    private Map<String, Object> readDefaults(Context context, String fileName) {
        Map<String, Object> map = new HashMap<>();
        if (TextUtils.isEmpty(fileName)) return map;
        try (InputStream in = context.getAssets().open(fileName)) {
            // The buffer is sized by available(), and the loop reads until the buffer is full or
            // read stops returning bytes; n counts the bytes actually read, so only those are
            // decoded.
            byte[] bytes = new byte[in.available()];
            int n = 0, r;
            while (n < bytes.length && (r = in.read(bytes, n, bytes.length - n)) > 0) n += r;
            JSONObject json = new JSONObject(new String(bytes, 0, n, "UTF-8"));
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String key = it.next();
                // Values stay as org.json gives them: strings, numbers, booleans, a nested
                // JSONObject or JSONArray, or JSONObject.NULL for a JSON null.
                map.put(key, json.get(key));
            }
        } catch (Exception e) {
            // A missing file or malformed JSON is only logged; init then goes on with the keys
            // read so far, which is none if the file failed to open or parse.
            log("default config " + fileName + " not read: " + e);
        }
        return map;
    }

    public Object get(String key) {
        return experiments.get(key);
    }

    /** The value of an experiment as text; null when the kit has none. */
    public String getString(String key) {
        Object value = experiments.get(key);
        // A JSON null comes back as the text "null", since JSONObject.NULL prints that way.
        return value == null ? null : String.valueOf(value);
    }

    public Map<String, Object> getAllExperiments() {
        return new HashMap<>(experiments);
    }

    public void setServerTag(List<String> enableTags, List<String> disableTags) {
        // The stored set is copied before editing, because SharedPreferences does not allow
        // changing the set it returns.
        Set<String> tags = new HashSet<>(prefs().getStringSet("server_tags", new HashSet<>()));
        if (enableTags != null) tags.addAll(enableTags);
        // Enable is applied before disable, so a tag in both lists ends up off. For example,
        // enable [a, b] and disable [b] on a stored {c} leaves {a, c}.
        if (disableTags != null) tags.removeAll(disableTags);
        prefs().edit().putStringSet("server_tags", tags).apply();
        notifyUpdate(UpdateType.SERVER_TAG);
    }

    public void setGroupIdAndCountry(Context context, String groupId, String country) {
        // This works before init too: prefs(context) opens the same file when init has not yet
        // done so.
        prefs(context).edit().putString("group_id", groupId).putString("country", country).apply();
        notifyUpdate(UpdateType.USER_TAG);
    }

    public String getGroupId(Context context) {
        return prefs(context).getString("group_id", "");
    }

    public String getCountry(Context context) {
        return prefs(context).getString("country", "");
    }

    /** Marks the user with a tag and the time it was first set; nothing is kept while dyeing is off. */
    public void dyeingTag(String tag) {
        if (TextUtils.isEmpty(tag) || params == null || !params.isDyeing()) return;
        if (!prefs().contains("dye_" + tag)) {
            prefs().edit().putLong("dye_" + tag, System.currentTimeMillis()).apply();
        }
    }

    /** The time a tag was set, in milliseconds as text, or "" for a tag never set. */
    public String getDyeingTime(String tag) {
        long time = prefs().getLong("dye_" + tag, 0L);
        return time == 0L ? "" : String.valueOf(time);
    }

    /** Every dyeing tag, sorted, joined with commas. */
    public String getAllTag() {
        List<String> tags = new ArrayList<>();
        // TreeMap sorts the keys, and substring(4) strips the "dye_" prefix; keys dye_b, group_id
        // and dye_a give "a,b".
        for (String key : new TreeMap<>(prefs().getAll()).keySet()) {
            if (key.startsWith("dye_")) tags.add(key.substring(4));
        }
        return TextUtils.join(",", tags);
    }

    private void notifyUpdate(UpdateType type) {
        AbResultCallback callback = params == null ? null : params.getAbResultCallback();
        // Nothing is sent while init has not set params, or when no callback was given.
        if (callback != null) callback.onUpdate(type, getAllExperiments());
    }

    private SharedPreferences prefs() {
        if (prefs == null) throw new IllegalStateException("AbTestManager not initialized");
        return prefs;
    }

    private SharedPreferences prefs(Context context) {
        // This uses the same file name as init, so values written before init are still read after
        // it.
        return prefs != null ? prefs : context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void log(String msg) {
        if (params != null && params.isShowLog()) Log.d("AbTestManager", msg);
    }
}
