package com.minovex.adsdk.core.config.model;

import org.json.JSONObject;

/** A mediation network's account: its app id and the rest of its section as given. */
public class NetworkConfig {
    private final JSONObject json;

    public NetworkConfig(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public String getAppId() { return json.optString("appId", null); }

    public JSONObject toJSON() { return json; }

    public java.util.Map<String, Object> toMap() {
        java.util.Map<String, Object> map = new java.util.HashMap<>();
        for (java.util.Iterator<String> it = json.keys(); it.hasNext(); ) {
            String k = it.next();
            map.put(k, json.opt(k));
        }
        return map;
    }
}
