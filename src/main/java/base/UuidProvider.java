package base;

import android.content.Context;

import java.util.UUID;

/** A random id made once per install and kept in the app's preferences. */
public class UuidProvider {
    private static final UuidProvider INSTANCE = new UuidProvider();

    public static UuidProvider getInstance() { return INSTANCE; }

    public synchronized String getUuid(Context context) {
        android.content.SharedPreferences prefs = context.getSharedPreferences("adsdk_uuid", Context.MODE_PRIVATE);
        String id = prefs.getString("uuid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", id).apply();
        }
        return id;
    }
}
