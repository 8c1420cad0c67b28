/*
 * Reads and writes the "push_config" shared preferences of the application that PushManager holds,
 * looking them up again on each call. Until that application is set, reads return their defaults,
 * push counts as enabled and writes are dropped. Token registration data is stored as Gson JSON
 * and compared by value to decide whether it must be sent again.
 */
package push;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import pushmanager.PushManager;

/**
 * The push settings kept on the device: the global push switch, the channel sound versions, the
 * permission-request position and the last token registration.
 */
public class PushConfig {
    private static final PushConfig INSTANCE = new PushConfig();
    private static final String KEY_REQUEST = "request_data", KEY_VERSION = "sound_version";

    public static PushConfig getInstance() { return INSTANCE; }

    private SharedPreferences prefs() {
        Application app = PushManager.getInstance().getApplication();
        return app == null ? null : app.getSharedPreferences("push_config", Context.MODE_PRIVATE);
    }

    public boolean isPushEnabled() {
        SharedPreferences p = prefs();
        return p == null || p.getBoolean("push_enable", true);
    }

    public int getInt(String key, int def) {
        SharedPreferences p = prefs();
        return p == null ? def : p.getInt(key, def);
    }

    public void putInt(String key, int value) {
        SharedPreferences p = prefs();
        if (p != null) p.edit().putInt(key, value).apply();
    }

    public void putString(String key, String value) {
        SharedPreferences p = prefs();
        if (p != null) p.edit().putString(key, value).apply();
    }

    /** The next channel sound version: 1, 2, 3... */
    public synchronized int nextVersion() {
        // synchronized makes the read and write one step per instance, so two callers never get
        // the same version; apply updates the in-memory preferences at once, so the next read
        // already sees it.
        int v = getInt(KEY_VERSION, 0) + 1;
        putInt(KEY_VERSION, v);
        return v;
    }

    /** The data of the last successful token registration, or null. */
    public PushRequestData getRequestData() {
        SharedPreferences p = prefs();
        String json = p == null ? null : p.getString(KEY_REQUEST, null);
        return json == null ? null : new Gson().fromJson(json, PushRequestData.class);
    }

    public boolean hasChanged(PushRequestData data) {
        // PushRequestData is a data class, so equals compares every field; no stored data counts
        // as changed.
        return !data.equals(getRequestData());
    }

    public void saveRequestData(PushRequestData data) {
        putString(KEY_REQUEST, new Gson().toJson(data));
    }
}
