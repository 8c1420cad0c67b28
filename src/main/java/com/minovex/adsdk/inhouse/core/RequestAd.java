package com.minovex.adsdk.inhouse.core;

import com.minovex.adsdk.inhouse.core.config.model.AdUnit;

import java.util.HashMap;
import java.util.Map;

/** One ad request of a placement; a copy is made for each unit it is sent to. */
public class RequestAd {
    private final String placementId;
    private final String adRequestId;
    private final String position;
    private final Map<String, Object> extras = new HashMap<>();
    private AdUnit adUnit;

    public RequestAd(String placementId, String adRequestId, String position) {
        this.placementId = placementId;
        this.adRequestId = adRequestId;
        this.position = position;
    }

    public RequestAd(RequestAd other) {
        this(other.placementId, other.adRequestId, other.position);
        extras.putAll(other.extras);
        adUnit = other.adUnit;
    }

    public String getPlacementId() { return placementId; }
    public String getAdRequestId() { return adRequestId; }
    public String getPosition() { return position; }
    public AdUnit getAdUnit() { return adUnit; }
    /** Id of the unit the request is sent to. */
    public String getUnitId() { return adUnit == null ? null : adUnit.getId(); }
    public void setAdUnit(AdUnit adUnit) { this.adUnit = adUnit; }
    public void putExtra(String key, Object value) { extras.put(key, value); }
    public Object getExtra(String key) { return extras.get(key); }
}
