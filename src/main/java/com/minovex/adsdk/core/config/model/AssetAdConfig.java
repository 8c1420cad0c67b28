/*
 * Parses the asset config's JSON text into its sections; all but the default-plan map and the A/B
 * block go through AdConfigParser. Sections missing from the JSON stay null, so the getters return
 * null rather than empty collections. The fields are private and have no setters, so getFromJson
 * is the only path that fills them.
 */
package com.minovex.adsdk.core.config.model;

import com.drarania.abcenter.model.v6.AbConfigV6;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** The config shipped in the app's assets: default plan per placement, plans, networks and the A/B test that picks plans. */
public class AssetAdConfig {
    private Map<String, String> placementDefaultConf;
    private List<Plan> planList;
    private Map<String, NetworkConfig> networkConfigMap;
    private Map<String, String> networkMapping;
    private Map<String, RetryConfig> retryConfigMap;
    private Map<String, TimeOutConfig> timeoutConfig;
    private Map<String, Map<String, Integer>> adCacheReservationConfig;
    private AbConfigV6 abTestParams;

    /** Null for empty or malformed input. */
    public static AssetAdConfig getFromJson(String dataStr) {
        // Any throw from a section parser, including the A/B one, makes the whole result null
        // rather than a partial config.
        try {
            JSONObject json = new JSONObject(dataStr);
            AssetAdConfig c = new AssetAdConfig();
            JSONObject def = json.optJSONObject("placementDefaultConf");
            if (def != null) {
                c.placementDefaultConf = new HashMap<>();
                for (Iterator<String> it = def.keys(); it.hasNext(); ) {
                    String k = it.next();
                    // Values are coerced to text by optString.
                    c.placementDefaultConf.put(k, def.optString(k));
                }
            }
            c.planList = AdConfigParser.getPlanListFromJson(json.optJSONArray("planList"));
            c.networkConfigMap = AdConfigParser.getNetworkConfigMapFromJson(json.optJSONObject("networkConfigMap"));
            c.networkMapping = AdConfigParser.getNetworkConfigMappingFromJson(json.optJSONObject("networkMapping"));
            c.retryConfigMap = AdConfigParser.getRetryConfigMapFromJson(json.optJSONObject("retryConfig"));
            c.timeoutConfig = AdConfigParser.getTimeOutConfigMap(json.optJSONObject("timeoutConfig"));
            c.adCacheReservationConfig = AdConfigParser.getAdCacheReservationConfig(json.optJSONObject("adCacheReservationConfig"));
            c.abTestParams = AbConfigV6.fromJson(json.optJSONObject("abTestParams"));
            return c;
        } catch (Throwable e) {
            return null;
        }
    }

    public Map<String, String> getPlacementDefaultConf() { return placementDefaultConf; }

    public List<Plan> getPlanList() { return planList; }

    public Map<String, NetworkConfig> getNetworkConfigMap() { return networkConfigMap; }

    public Map<String, String> getNetworkMapping() { return networkMapping; }

    public Map<String, RetryConfig> getRetryConfigMap() { return retryConfigMap; }

    public Map<String, TimeOutConfig> getTimeoutConfig() { return timeoutConfig; }

    public Map<String, Map<String, Integer>> getAdCacheReservationConfig() { return adCacheReservationConfig; }

    public AbConfigV6 getAbTestParams() { return abTestParams; }
}
