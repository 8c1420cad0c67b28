package com.minovex.adsdk.core.config.model;

import org.json.JSONObject;

/** A network attached to a mediation unit (e.g. a pre-bid network): its name, app id and ad unit. */
public class AttachNetwork {
    private String networkName;
    private String appId;
    private String adUnitId;

    public static AttachNetwork fromJson(JSONObject json) {
        AttachNetwork n = new AttachNetwork();
        n.networkName = json.optString("networkName", null);
        n.appId = json.optString("appId", null);
        n.adUnitId = json.optString("adUnitId", null);
        return n;
    }

    public String getNetworkName() { return networkName; }

    public String getAppId() { return appId; }

    public String getAdUnitId() { return adUnitId; }
}
