/*
 * Holds a deep link's parameter map and deferred flag, built from a DeepLink by converting its
 * click-event JSON into a map with Gson. Parsing problems never escape; they just leave the
 * parameters empty.
 */
package app.analytics;

import com.appsflyer.deeplink.DeepLink;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DeepLinkData {
    private final Map<String, Object> params;
    private final boolean deferred;

    public DeepLinkData(Map<String, Object> map, boolean isDeferred) {
        // A null map is replaced by an immutable empty map, so params is never null.
        params = map != null ? map : Collections.<String, Object>emptyMap();
        deferred = isDeferred;
    }

    public static DeepLinkData fromDeepLink(DeepLink link) {
        Map<String, Object> map = new HashMap<>();

        try {
            JSONObject clickEvent = link.getClickEvent();
            if(clickEvent != null) {
                // The JSON text is parsed by Gson into a generic map. A null parse result keeps
                // the empty HashMap, and any throwable, including one from getClickEvent, is
                // swallowed with the same effect.
                Map<String, Object> fromJsonMap = new Gson().fromJson(clickEvent.toString(),
                        new TypeToken<Map<String, Object>>() {}.getType());
                if(fromJsonMap != null)
                    map = fromJsonMap;
            }
        } catch (Throwable ignored){}

        // Boolean.TRUE.equals gives false when the deferred result is false or null.
        return new DeepLinkData(map, Boolean.TRUE.equals(link.isDeferred()));
    }

    @Override
    public String toString() {
        return "DeepLinkData{" +
                "params=" + params +
                ", isDeferred=" + deferred +
                '}';
    }
}
