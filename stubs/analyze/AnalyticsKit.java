// Stand-in for the analytics kit SDK and its back end: nothing leaves the device; events and user info are kept here for tests to read.
package analyze;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.analytics.DeepLinkData;

public class AnalyticsKit {
    /** Every event sent, in order. */
    public static final List<Object> sentEvents = Collections.synchronizedList(new ArrayList<>());
    /** The user properties set. */
    public static final Map<String, String> userInfo = Collections.synchronizedMap(new HashMap<>());
    private static volatile AnalyticsConfig config;
    private static volatile Context context;
    private static volatile String advertisingId;

    public static void init(AnalyticsConfig analyticsConfig) {
        config = analyticsConfig;
        context = analyticsConfig.context;
    }

    public static void sendEvent(Object event) {
        sentEvents.add(event);
    }

    /** An event given by name and params, kept as a name-params pair. */
    public static void sendEvent(String eventName, android.os.Bundle params) {
        sentEvents.add(android.util.Pair.create(eventName, params));
    }

    /** A deep link's query parameters go to the listener given at start. */
    public static void handleDeepLink(Intent intent) {
        Uri uri = intent == null ? null : intent.getData();
        AnalyticsConfig c = config;
        if (uri == null || c == null || c.listener == null) return;
        Map<String, Object> params = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) params.put(name, uri.getQueryParameter(name));
        c.listener.onDeepLink(new DeepLinkData(params, false));
    }

    public static void setUserInfo(String key, String value) {
        userInfo.put(key, value);
    }

    public static String getKitUserId(Context ctx) {
        return id(ctx, "kit_user_id");
    }

    public static String getUuid(Context ctx) {
        return id(ctx, "uuid");
    }

    private static synchronized String id(Context ctx, String key) {
        android.content.SharedPreferences p = ctx.getApplicationContext().getSharedPreferences("analytics_kit", Context.MODE_PRIVATE);
        String id = p.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            p.edit().putString(key, id).apply();
        }
        return id;
    }

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static void setAdvertisingId(String id) {
        advertisingId = id;
    }
}
