package com.minovex.adsdk.core.config.model;

import org.json.JSONObject;

/** Load timeouts of one ad type, in ms, by key ("load", "bid"...). */
public class TimeOutConfig {
    private final JSONObject json;

    public TimeOutConfig(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public long get(String key, long def) { return json.optLong(key, def); }

    public JSONObject toJSON() { return json; }
}
