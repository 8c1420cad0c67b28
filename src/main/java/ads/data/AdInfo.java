/*
 * Holds one mediation unit of a placement: config fields set one by one, the bidding networks
 * attached to it, and a Bundle with the last load's result. The unit id, ad id and mediation id
 * are one field, so lookups by any of them match. Mediation is stored as the config's string and
 * parsed into a MediationType on every read; toJson writes the config fields back out as JSON.
 */
package ads.data;

import android.os.Bundle;

import com.minovex.adsdk.core.config.model.Segment;

import ads.core.AdNetwork2;
import ads.core.AdType;
import ads.core.LoadType;
import ads.core.MediationType;

import java.util.ArrayList;
import java.util.List;

/**
 * One mediation unit of a placement, as the config gives it (AdConfigRepository fills it), with what the last
 * load of it returned (network, ad unit, value) in data.
 */
public class AdInfo {
    private String placementName;
    /**
     * Both types start as UNKNOWN rather than null.
     */
    private AdType placementType = AdType.UNKNOWN;
    private AdType adType = AdType.UNKNOWN;
    private String mediationId;
    /**
     * Raw config string; a null or unrecognised name reads as MediationType.UNKNOWN.
     */
    private String mediation;
    private String mediationMd5;
    private String subIds;
    private String maxRetryType;
    private Segment maxSegment;
    /**
     * Starts empty; the setter may store null, which findAttachNetwork allows for.
     */
    private List<AdReward> attachNetworks = new ArrayList<>();
    private String strategyId;
    private String domainId;
    private String planId;
    private String planGroupId;
    private String planGroupConditionId;
    /**
     * Defaults to 1; isRmGoogle is true only for exactly 1, so 0 or 2 give false.
     */
    private int rmGoogle = 1;
    /**
     * Null until set; toJson then leaves the loadType key out.
     */
    private LoadType loadType;
    /**
     * Defaults to 1; isMulti is true from 2 upward.
     */
    private int preloadNum = 1;
    private String configInfo;
    /** The last load's result: "network", "ad_unit_id", "ad_value", "ad_id"... */
    private final Bundle data = new Bundle();

    public String getPlacementName() { return placementName; }
    public void setPlacementName(String placementName) { this.placementName = placementName; }
    /**
     * The placement id is the placement name.
     */
    public String getPlacementId() { return placementName; }
    public AdType getPlacementType() { return placementType; }
    public void setPlacementType(AdType placementType) { this.placementType = placementType; }
    public AdType getAdType() { return adType; }
    public void setAdType(AdType adType) { this.adType = adType; }
    public String getMediationId() { return mediationId; }
    public void setMediationId(String mediationId) { this.mediationId = mediationId; }
    /**
     * Parses on each call, ignoring case: "MAX" gives MAX and "admob_mediation" gives
     * ADMOBMEDIATION.
     */
    public MediationType getMediation() { return MediationType.fromName(mediation); }
    public void setMediation(String mediation) { this.mediation = mediation; }
    public MediationType getMediationType() { return getMediation(); }
    public MediationType getPlatform() { return getMediation(); }
    public String getMediationMd5() { return mediationMd5; }
    public void setMediationMd5(String md5) { this.mediationMd5 = md5; }
    public String getSubIds() { return subIds; }
    public void setSubIds(String subIds) { this.subIds = subIds; }
    public String getRetryType() { return maxRetryType; }
    public void setMaxRetryType(String maxRetryType) { this.maxRetryType = maxRetryType; }
    public Segment getSegment() { return maxSegment; }
    public void setMaxSegment(Segment segment) { this.maxSegment = segment; }
    public void setAttachNetworks(List<AdReward> list) { this.attachNetworks = list; }
    public String getStrategyId() { return strategyId; }
    public void setStrategyId(String strategyId) { this.strategyId = strategyId; }
    public String getDomainId() { return domainId; }
    public void setDomainId(String domainId) { this.domainId = domainId; }
    public String getPlanId() { return planId; }
    public void setPlanId(String planId) { this.planId = planId; }
    public String getPlanGroupId() { return planGroupId; }
    public void setPlanGroupId(String planGroupId) { this.planGroupId = planGroupId; }
    public String getPlanGroupConditionId() { return planGroupConditionId; }
    public void setPlanGroupConditionId(String id) { this.planGroupConditionId = id; }
    public int getRmGoogle() { return rmGoogle; }
    public boolean isRmGoogle() { return rmGoogle == 1; }
    public void setRmGoogle(int rmGoogle) { this.rmGoogle = rmGoogle; }
    public LoadType getLoadType() { return loadType; }
    public void setLoadType(LoadType loadType) { this.loadType = loadType; }
    public int getPreloadNum() { return preloadNum; }
    public void setPreloadNum(int preloadNum) { this.preloadNum = preloadNum; }
    public String getConfigInfo() { return configInfo; }
    public void setConfigInfo(String configInfo) { this.configInfo = configInfo; }
    /** Several sub ad units load in parallel for this unit. */
    public boolean isMulti() { return preloadNum > 1; }

    public AdReward findAttachNetwork(AdNetwork2 network) {
        if (attachNetworks == null) return null;
        for (AdReward r : attachNetworks) {
            // Matches the network's lower-case name ("aps", "verve") against each entry ignoring
            // case; the first match wins, null when none does.
            if (network.getName().equalsIgnoreCase(r.getNetwork())) return r;
        }
        return null;
    }

    public AdReward getBidInfo(AdNetwork2 network) { return findAttachNetwork(network); }

    public BidReward getBidReward(AdNetwork2 network) {
        AdReward r = findAttachNetwork(network);
        // A new BidReward wraps the match on every call.
        return r == null ? null : new BidReward(r);
    }

    /**
     * The live bundle, not a copy: callers that write to it change this unit.
     */
    public Bundle getData() { return data; }
    /** The unit id the mediation loads and reports back with (the key of the unit in AdConfigRepository). */
    public String getAdUnitId() { return mediationId; }
    /**
     * Null until a load or updateFromBundle stores a network.
     */
    public String getNetwork() { return data.getString("network"); }
    public String getNetworkName() { return getNetwork(); }
    /**
     * Falls back to the primary network when no secondary one was stored.
     */
    public String getSecondaryNetwork() { return data.getString("secondary_network", getNetwork()); }
    /**
     * 0 until an ad_value is stored; revenue and price read the same key.
     */
    public double getAdValue() { return data.getDouble("ad_value", 0d); }
    public double getRevenue() { return getAdValue(); }
    /** The id the adapters keep the unit's ad under: the unit id it was loaded with. */
    public String getAdId() { return mediationId; }
    /** The price of the filled ad, as its value. */
    public double getPrice() { return getAdValue(); }
    /** Takes the values a load or the adapter reported (network, ad_value, ad_id...). */
    public void updateFromBundle(Bundle values) { if (values != null) data.putAll(values); }

    /** The unit as the adapters' SDK config lists it. */
    public org.json.JSONObject toJson() {
        org.json.JSONObject json = new org.json.JSONObject();
        // put declares JSONException; it is caught and the object built so far is returned.
        try {
            // JSONObject.put with a null value removes the key, so unset fields such as subIds are
            // left out.
            json.put("placement", placementName).put("adType", adType.getValue()).put("mediation", mediation)
                    .put("mediationId", mediationId).put("subIds", subIds).put("loadType", loadType == null ? null : loadType.name())
                    .put("preloadNum", preloadNum).put("rmGoogle", rmGoogle);
        } catch (org.json.JSONException ignored) {
        }
        return json;
    }
}
