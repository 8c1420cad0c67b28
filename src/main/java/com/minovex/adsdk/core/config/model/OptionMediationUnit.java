/*
 * Reads one mediation unit of a plan from JSON and derives the set of networks its sub ad units
 * request. fromJson gives each missing key a default: null for text, 1 for rmGoogle and
 * preloadNum, 0 for loadType, false for bidding. subIds is kept as JSON text and parsed again by
 * getRequestNetWorkSet on each call, so setSubIds changes what that set returns.
 */
package com.minovex.adsdk.core.config.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** One mediation unit of a plan: the mediation, its unit id and the sub ad units it requests. */
public class OptionMediationUnit {
    private String id;
    private String mediation;
    private String mediationId;
    private String mediationMD5;
    private String adType;
    private String subIds;
    private String maxRetryType;
    private Segment maxSgment;
    private int rmGoogle;
    private int loadType;
    private int preloadNum;
    private boolean bidding;
    private List<AttachNetwork> attachNetwork;

    public static OptionMediationUnit fromJson(JSONObject json) {
        OptionMediationUnit u = new OptionMediationUnit();
        u.id = json.optString("id", null);
        u.mediation = json.optString("mediation", null);
        u.mediationId = json.optString("mediationId", null);
        u.mediationMD5 = json.optString("mediationMD5", null);
        u.adType = json.optString("adType", null);
        Object subIds = json.opt("subIds");
        // Any JSON value is kept as text; an array becomes its JSON text, which
        // getRequestNetWorkSet can parse back.
        u.subIds = subIds == null ? null : subIds.toString();
        u.maxRetryType = json.optString("maxRetryType", null);
        // Read from the key maxSegment; null when that key is absent.
        u.maxSgment = Segment.fromJson(json.optJSONObject("maxSegment"));
        u.rmGoogle = json.optInt("rmGoogle", 1);
        u.loadType = json.optInt("loadType");
        u.preloadNum = json.optInt("preloadNum", 1);
        u.bidding = json.optBoolean("bidding");
        JSONArray attach = json.optJSONArray("attachNetwork");
        // attachNetwork stays null, not empty, when the key is absent.
        if (attach != null) {
            u.attachNetwork = new ArrayList<>();
            for (int i = 0; i < attach.length(); i++) u.attachNetwork.add(AttachNetwork.fromJson(attach.optJSONObject(i)));
        }
        return u;
    }

    public String getId() { return id; }

    public String getMediation() { return mediation; }

    public String getMediationId() { return mediationId; }

    public String getMediationMD5() { return mediationMD5; }

    public String getAdType() { return adType; }

    public String getSubIds() { return subIds; }

    public void setSubIds(String subIds) { this.subIds = subIds; }

    public String getMaxRetryType() { return maxRetryType; }

    public Segment getMaxSgment() { return maxSgment; }

    public int getRmGoogle() { return rmGoogle; }

    public int getLoadType() { return loadType; }

    public int getPreloadNum() { return preloadNum; }

    public boolean isBidding() { return bidding; }

    public List<AttachNetwork> getAttachNetwork() { return attachNetwork; }

    /** The networks that the sub ad units request ("requestNetwork" of each). */
    public Set<String> getRequestNetWorkSet() {
        Set<String> set = new LinkedHashSet<>();
        try {
            // A null or non-array subIds throws here and gives an empty set.
            JSONArray array = new JSONArray(subIds);
            for (int i = 0; i < array.length(); i++) {
                // A non-object entry throws and ends the loop, keeping the networks found before
                // it; entries without the key read as empty and are skipped, so a, a and a keyless
                // entry give just {a}.
                String n = array.getJSONObject(i).optString("requestNetwork");
                if (!n.isEmpty()) set.add(n);
            }
        } catch (Exception ignored) {
        }
        return set;
    }
}
