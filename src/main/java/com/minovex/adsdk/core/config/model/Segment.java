package com.minovex.adsdk.core.config.model;

import android.util.Pair;

import org.json.JSONObject;

/** A mediation segment (key and value) that a unit asks its network to target. */
public class Segment {
    private final String key;
    private final String value;

    public Segment(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public static Segment fromJson(JSONObject json) {
        return json == null ? null : new Segment(json.optString("key"), json.optString("value"));
    }

    public Pair<String, String> toPair() { return new Pair<>(key, value); }

    @Override
    public String toString() { return key + ":" + value; }
}
