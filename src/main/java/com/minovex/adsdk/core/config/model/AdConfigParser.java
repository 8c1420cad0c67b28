/*
 * Turns the JSON sections of an ad config into typed lists and maps, keyed as in each JSON object.
 * Each method returns null for a null section, so a missing section can be told from an empty one.
 * Otherwise it returns a new collection built in one pass over the section's keys or elements.
 */
package com.minovex.adsdk.core.config.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** Parsers of the config sections shared by the remote and the asset config. A missing section gives null. */
public final class AdConfigParser {
    /**
     * Static helpers only; no instances.
     */
    private AdConfigParser() { }

    public static List<Plan> getPlanListFromJson(JSONArray array) {
        if (array == null) return null;
        List<Plan> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            // Non-object entries are skipped, so the list can be shorter than the array; e.g. an
            // array of one object and the number 5 gives one plan.
            if (o != null) list.add(Plan.fromJson(o));
        }
        return list;
    }

    public static Map<String, NetworkConfig> getNetworkConfigMapFromJson(JSONObject json) {
        if (json == null) return null;
        Map<String, NetworkConfig> map = new HashMap<>();
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String k = it.next();
            // A key whose value is not an object still gets an entry, because NetworkConfig turns
            // the null into an empty object.
            map.put(k, new NetworkConfig(json.optJSONObject(k)));
        }
        return map;
    }

    public static Map<String, String> getNetworkConfigMappingFromJson(JSONObject json) {
        return strings(json);
    }

    public static Map<String, String> getConfigSourceInfoFromJson(JSONObject json) {
        return strings(json);
    }

    public static Map<String, RetryConfig> getRetryConfigMapFromJson(JSONObject json) {
        if (json == null) return null;
        Map<String, RetryConfig> map = new HashMap<>();
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String k = it.next();
            map.put(k, RetryConfig.getFromJson(json.optJSONObject(k)));
        }
        return map;
    }

    public static Map<String, Map<String, Integer>> getAdCacheReservationConfig(JSONObject json) {
        if (json == null) return null;
        Map<String, Map<String, Integer>> map = new HashMap<>();
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String k = it.next();
            JSONObject inner = json.optJSONObject(k);
            Map<String, Integer> m = new HashMap<>();
            // A key whose value is not an object maps to an empty inner map rather than being
            // dropped.
            for (Iterator<String> i2 = inner == null ? null : inner.keys(); i2 != null && i2.hasNext(); ) {
                String k2 = i2.next();
                // Non-numeric values read as 0 through optInt.
                m.put(k2, inner.optInt(k2));
            }
            map.put(k, m);
        }
        return map;
    }

    public static Map<String, TimeOutConfig> getTimeOutConfigMap(JSONObject json) {
        if (json == null) return null;
        Map<String, TimeOutConfig> map = new HashMap<>();
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String k = it.next();
            // A non-object value becomes a TimeOutConfig over an empty object, whose get then
            // returns the caller's default.
            map.put(k, new TimeOutConfig(json.optJSONObject(k)));
        }
        return map;
    }

    private static Map<String, String> strings(JSONObject json) {
        if (json == null) return null;
        Map<String, String> map = new HashMap<>();
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String k = it.next();
            // optString turns non-string values into text, e.g. the number 5 becomes "5".
            map.put(k, json.optString(k));
        }
        return map;
    }
}
