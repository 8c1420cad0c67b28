/*
 * Parses the ad configuration JSON returned by the server into a RemoteAdConfig holding placement
 * results, plans, network settings, retry, timeout, cache-reservation and config-source maps.
 * getFromJson parses the raw text and hands it to getFromJsonObj. That method fills each field
 * from its own top-level key, using AdConfigParser for every section except placement results,
 * which the private helper here reads. Building a config has a side effect: the controlConfig
 * section is pushed into the shared AdControlManager singleton, which changes request and show
 * limits for every caller of that singleton. A missing section reaches its parser as null.
 */
package com.minovex.adsdk.core.config.model;

import android.text.TextUtils;

import com.minovex.adsdk.core.config.remote.AdConfigLoader;
import com.minovex.adsdk.core.config.remote.AdControlManager;

import ad.config.JsonStrings;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class RemoteAdConfig {

    private Map<String, Map<String, Integer>> adCacheReservationConfig;
    private Map<String, NetworkConfig> networkConfigMap;
    /**
     * Maps a placement id to its calculated result. A placement whose JSON value was not an object
     * maps to null, so callers must handle null values as well as missing keys.
     */
    private Map<String, PlacementCalcResult> placementCalcResultMap;
    private List<Plan> planList;
    private Map<String, String> netWorkMapping;
    private Map<String, RetryConfig> retryConfigMap;
    private Map<String, TimeOutConfig> timeoutConfig;
    private Map<String, String> configSourceMap;

    /**
     * Returns null for null or empty text and for any failure while parsing, because every
     * Throwable is caught here; this covers malformed JSON and exceptions thrown by a section
     * parser. It parses with CONFIG_TYPE_ALL, so the control config may update limits for every ad
     * type.
     */
    public static RemoteAdConfig getFromJson(String dataStr) {
        try {
            if (TextUtils.isEmpty(dataStr)) {
                return null;
            }
            JSONObject jsonObject = new JSONObject(dataStr);
            return getFromJsonObj(jsonObject, AdConfigLoader.ConfigType.CONFIG_TYPE_ALL);
        } catch (Throwable e) {
            // no-op
        }
        return null;
    }

    /**
     * Returns null only for a null object; otherwise it always returns a config, even when every
     * section is absent. optJSONObject and optJSONArray give null for a missing key or a value of
     * another type, and that null is what the parser receives. Unlike getFromJson, exceptions from
     * the parsers propagate to the caller.
     */
    public static RemoteAdConfig getFromJsonObj(JSONObject json, AdConfigLoader.ConfigType configType) {
        if (json == null) {
            return null;
        }
        RemoteAdConfig r = new RemoteAdConfig();
        r.setPlacementCalcResultMap(
                getPlacementCalcResultMapFromJson(json.optJSONObject("placementCalcResult")));

        r.setPlanList(AdConfigParser.getPlanListFromJson(json.optJSONArray("planList")));

        r.setNetworkConfigMap(
                AdConfigParser.getNetworkConfigMapFromJson(json.optJSONObject("networkConfigMap")));

        r.setNetWorkMapping(
                AdConfigParser.getNetworkConfigMappingFromJson(json.optJSONObject("networkMapping")));

        r.setRetryConfigMap(
                AdConfigParser.getRetryConfigMapFromJson(json.optJSONObject("retryConfig")));

        r.setAdCacheReservationConfig(AdConfigParser
                .getAdCacheReservationConfig(json.optJSONObject("adCacheReservationConfig")));

        r.setTimeoutConfig(
                AdConfigParser.getTimeOutConfigMap(json.optJSONObject("timeoutConfig")));

        r.setConfigSourceMap(
                AdConfigParser.getConfigSourceInfoFromJson(json.optJSONObject("configSource")));

        // Runs after all fields are set, whatever they parsed to. configType limits which ad types
        // AdControlManager updates once its controls already exist.
        AdControlManager.getInstance().updateFromJson(json.optJSONObject("controlConfig"), configType);
        return r;
    }

    /**
     * Builds a HashMap from every key of the placementCalcResult object. Example: {"p1":
     * {"planId": "a"}, "p2": 5} maps p1 to a result whose fields come from JsonStrings.optTrimmed,
     * and maps p2 to null because 5 is not an object. Returns null, not an empty map, when the
     * whole section is missing.
     */
    private static Map<String, PlacementCalcResult> getPlacementCalcResultMapFromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        Map<String, PlacementCalcResult> result = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String placementId = keys.next();
            JSONObject pcrJson = json.optJSONObject(placementId);
            if (pcrJson == null) {
                result.put(placementId, null);
                continue;
            }

            PlacementCalcResult pcr = new PlacementCalcResult();
            // The result is put into the map before its fields are set; the map holds the same
            // reference, so the later setters are still seen through it.
            result.put(placementId, pcr);

            String planId = JsonStrings.optTrimmed(pcrJson, "planId");
            String adStrategyId = JsonStrings.optTrimmed(pcrJson, "adStrategyId");
            String domainId = JsonStrings.optTrimmed(pcrJson, "domainId");
            String planGroupId = JsonStrings.optTrimmed(pcrJson, "planGroupId");
            String planGroupConditionId = JsonStrings.optTrimmed(pcrJson, "planGroupConditionId");
            pcr.setPlanId(planId);
            pcr.setAdStrategyId(adStrategyId);
            pcr.setDomainId(domainId);
            pcr.setPlanGroupId(planGroupId);
            pcr.setPlanGroupConditionId(planGroupConditionId);
        }
        return result;
    }


    public Map<String, Map<String, Integer>> getAdCacheReservationConfig() {
        return adCacheReservationConfig;
    }

    private void setAdCacheReservationConfig(
            Map<String, Map<String, Integer>> adCacheReservationConfig) {
        this.adCacheReservationConfig = adCacheReservationConfig;
    }

    public Map<String, String> getConfigSourceMap() {
        return configSourceMap;
    }

    public void setConfigSourceMap(Map<String, String> configSourceMap) {
        this.configSourceMap = configSourceMap;
    }

    public Map<String, String> getNetWorkMapping() {
        return netWorkMapping;
    }

    public void setNetWorkMapping(Map<String, String> netWorkMapping) {
        this.netWorkMapping = netWorkMapping;
    }

    public Map<String, NetworkConfig> getNetworkConfigMap() {
        return networkConfigMap;
    }

    private void setNetworkConfigMap(Map<String, NetworkConfig> networkConfigMap) {
        this.networkConfigMap = networkConfigMap;
    }

    public Map<String, PlacementCalcResult> getPlacementCalcResultMap() {
        return placementCalcResultMap;
    }

    private void setPlacementCalcResultMap(Map<String, PlacementCalcResult> placementCalcResultMap) {
        this.placementCalcResultMap = placementCalcResultMap;
    }

    public List<Plan> getPlanList() {
        return planList;
    }

    private void setPlanList(List<Plan> planList) {
        this.planList = planList;
    }

    public Map<String, RetryConfig> getRetryConfigMap() {
        return retryConfigMap;
    }

    private void setRetryConfigMap(Map<String, RetryConfig> retryConfigMap) {
        this.retryConfigMap = retryConfigMap;
    }

    public Map<String, TimeOutConfig> getTimeoutConfig() {
        return timeoutConfig;
    }

    private void setTimeoutConfig(
            Map<String, TimeOutConfig> timeoutConfig) {
        this.timeoutConfig = timeoutConfig;
    }


    /**
     * Identifiers chosen for one placement; each holds whatever JsonStrings.optTrimmed returned
     * for its key.
     */
    public static class PlacementCalcResult {
        private String planId;
        private String adStrategyId;
        private String domainId;
        private String planGroupId;
        private String planGroupConditionId;

        public void setAdStrategyId(String adStrategyId) {
            this.adStrategyId = adStrategyId;
        }

        public void setDomainId(String domainId) {
            this.domainId = domainId;
        }

        public void setPlanGroupConditionId(String planGroupConditionId) {
            this.planGroupConditionId = planGroupConditionId;
        }

        public void setPlanGroupId(String planGroupId) {
            this.planGroupId = planGroupId;
        }

        public void setPlanId(String planId) {
            this.planId = planId;
        }

        public String getAdStrategyId() {
            return adStrategyId;
        }

        public String getDomainId() {
            return domainId;
        }

        public String getPlanGroupConditionId() {
            return planGroupConditionId;
        }

        public String getPlanGroupId() {
            return planGroupId;
        }

        public String getPlanId() {
            return planId;
        }
    }
}
