package adlistener;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * What a load request carries back through the adapter callbacks: its request id, the strategy extras put on it,
 * and, once shown, its show id and position. Events copy these into their payloads.
 */
public class AdLoadListener2 {
    private static final AdLoadListener2 EMPTY = new AdLoadListener2();

    protected final Map<String, Object> extras = new HashMap<>();
    private final String adRequestId = UUID.randomUUID().toString();
    private String adShowId;
    private String position;
    private String cacheInfo;

    /** The listener given, or a shared empty one (no extras) when none was. */
    public static AdLoadListener2 of(AdLoadListener2 listener) {
        return listener == null ? EMPTY : listener;
    }

    public static AdLoadListener2 orEmpty(AdLoadListener2 listener) {
        return of(listener);
    }

    public void putExtra(String key, Object value) {
        if (this != EMPTY) extras.put(key, value);
    }

    public Object getExtra(String key) {
        return extras.get(key);
    }

    public String getAdRequestId() { return this == EMPTY ? "void" : adRequestId; }

    public String getAdShowId() { return adShowId; }

    public void setPlacementInfo(String adShowId, String position) {
        if (this == EMPTY) return;
        this.adShowId = adShowId;
        this.position = position;
    }

    public String getCacheInfo() { return cacheInfo; }

    public void setCacheInfo(String cacheInfo) { this.cacheInfo = cacheInfo; }

    /** Request id and the strategy extras. */
    public void addRequestInfo(Bundle payload) {
        payload.putString("ad_request_id", getAdRequestId());
        for (String k : new String[]{"strategy_id", "domain_id", "plan_id", "plan_group_id", "plan_group_condition_id"}) {
            payload.putString(k, String.valueOf(extras.containsKey(k) ? extras.get(k) : "void"));
        }
    }

    /** Request info plus the show id and position once the ad was shown. */
    public void addAdInfo(Bundle payload) {
        addRequestInfo(payload);
        payload.putString("ad_show_id", adShowId == null ? "void" : adShowId);
        payload.putString("position", position == null ? "void" : position);
    }
}
