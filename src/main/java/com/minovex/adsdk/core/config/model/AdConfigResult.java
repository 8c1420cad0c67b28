/*
 * Builds the runtime config from a remote or asset config plus a chosen strategy result per
 * placement. build walks the strategies and keeps those with a plan. It gathers each unit's
 * mediation id and MD5 in first-seen order and writes three JSON summaries keyed by placement.
 * fill then takes the shared sections, keeping a field's default where the source section is null,
 * except retry config, which is taken as given. The maps are assigned, not copied, so the result
 * shares them with the source config.
 */
package com.minovex.adsdk.core.config.model;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The config the SDK runs on: one strategy result (the chosen plan) per placement and the shared sections. */
public class AdConfigResult {
    private final List<StrategyResult> strategyResultList = new ArrayList<>();
    /**
     * Insertion-ordered, so ids keep first-seen order across strategies and units; an id used by
     * several placements appears once.
     */
    private final Set<String> mediationIdSet = new LinkedHashSet<>();
    private final Set<String> mediationMd5Set = new LinkedHashSet<>();
    private Map<String, NetworkConfig> networkConfigMap = new HashMap<>();
    private Map<String, String> networkMapping = new HashMap<>();
    private Map<String, RetryConfig> retryConfigMap;
    private Map<String, TimeOutConfig> timeoutConfigMap = new HashMap<>();
    private Map<String, String> configSourceMap = new HashMap<>();
    /**
     * Flattened from all groups of the reservation section by fill.
     */
    private final Map<String, Integer> adCacheReservationMap = new HashMap<>();
    /**
     * Set by build to JSON text of placement to plan id, e.g. {"main":"p1"}; "{}" when no strategy
     * has a plan.
     */
    private String allPlan = "";
    /**
     * JSON text of placement to strategyId_domainId_planId, plus an "ab" object of the A/B values
     * when they are given.
     */
    private String allStrategyInfo = "";
    private String allBackupPlacement = "";
    /**
     * Stays empty until setInitSource is called; nothing in this class sets it.
     */
    private String initSource = "";

    public static class StrategyResult {
        private Plan plan;
        private String planId;
        private String strategyId;
        private String domainId;
        private String planGroupId;
        private String planGroupConditionId;
        private String backupPlacement;

        public Plan getPlan() { return plan; }
        public void setPlan(Plan plan) { this.plan = plan; }
        public String getPlanId() { return planId; }
        public void setPlanId(String planId) { this.planId = planId; }
        public String getStrategyId() { return strategyId; }
        public void setStrategyId(String strategyId) { this.strategyId = strategyId; }
        public String getDomainId() { return domainId; }
        public void setDomainId(String domainId) { this.domainId = domainId; }
        public String getPlanGroupId() { return planGroupId; }
        public void setPlanGroupId(String planGroupId) { this.planGroupId = planGroupId; }
        public String getPlanGroupConditionId() { return planGroupConditionId; }
        public void setPlanGroupConditionId(String id) { this.planGroupConditionId = id; }
        public String getBackupPlacement() { return backupPlacement; }
        public void setBackupPlacement(String backupPlacement) { this.backupPlacement = backupPlacement; }
    }

    public static AdConfigResult generate(RemoteAdConfig config, Map<String, StrategyResult> strategies, Map<String, String> abValues) {
        AdConfigResult r = build(strategies, abValues);
        r.fill(config.getNetworkConfigMap(), config.getNetWorkMapping(), config.getRetryConfigMap(), config.getTimeoutConfig(),
                config.getAdCacheReservationConfig());
        // Without a source section in the remote config, configSourceMap keeps its empty default.
        if (config.getConfigSourceMap() != null) r.configSourceMap = config.getConfigSourceMap();
        return r;
    }

    /**
     * The asset config has no source section, so configSourceMap stays an empty map.
     */
    public static AdConfigResult generate(AssetAdConfig config, Map<String, StrategyResult> strategies, Map<String, String> abValues) {
        AdConfigResult r = build(strategies, abValues);
        r.fill(config.getNetworkConfigMap(), config.getNetworkMapping(), config.getRetryConfigMap(), config.getTimeoutConfig(),
                config.getAdCacheReservationConfig());
        return r;
    }

    private static AdConfigResult build(Map<String, StrategyResult> strategies, Map<String, String> abValues) {
        AdConfigResult r = new AdConfigResult();
        JSONObject plans = new JSONObject();
        JSONObject info = new JSONObject();
        JSONObject backup = new JSONObject();
        try {
            for (Map.Entry<String, StrategyResult> e : strategies.entrySet()) {
                StrategyResult s = e.getValue();
                // Placements without a chosen plan are left out of the list, the id sets and all
                // three summaries.
                if (s.getPlan() == null) continue;
                r.strategyResultList.add(s);
                for (OptionMediationUnit u : s.getPlan().getOptionMediationUnits()) {
                    r.mediationIdSet.add(u.getMediationId());
                    // Only units with a non-null MD5 add to the MD5 set.
                    if (u.getMediationMD5() != null) r.mediationMd5Set.add(u.getMediationMD5());
                }
                plans.put(e.getKey(), s.getPlanId());
                // E.g. strategy s1, domain d2 and plan p3 give "s1_d2_p3"; a null part is written
                // as "null".
                info.put(e.getKey(), s.getStrategyId() + "_" + s.getDomainId() + "_" + s.getPlanId());
                // Only placements that have a backup placement appear in this summary.
                if (s.getBackupPlacement() != null) backup.put(e.getKey(), s.getBackupPlacement());
            }
            // Stored under the key "ab" in the same object as the placements.
            if (abValues != null) info.put("ab", new JSONObject(abValues));
        } catch (Exception ignored) {
        }
        // Reached even when the loop threw, so each summary holds whatever was put before the
        // exception.
        r.allPlan = plans.toString();
        r.allStrategyInfo = info.toString();
        r.allBackupPlacement = backup.toString();
        return r;
    }

    private void fill(Map<String, NetworkConfig> networks, Map<String, String> mapping, Map<String, RetryConfig> retry,
                      Map<String, TimeOutConfig> timeouts, Map<String, Map<String, Integer>> reservations) {
        if (networks != null) networkConfigMap = networks;
        if (mapping != null) networkMapping = mapping;
        // Unlike the other sections, a null retry map replaces the field, so getRetryConfigMap can
        // return null.
        retryConfigMap = retry;
        if (timeouts != null) timeoutConfigMap = timeouts;
        // Inner maps are merged into one: an id in two groups keeps the value of the group
        // iterated last, e.g. x=1 in one group and x=2 in another leaves whichever the map order
        // visits second.
        if (reservations != null) for (Map<String, Integer> m : reservations.values()) adCacheReservationMap.putAll(m);
    }

    public List<StrategyResult> getStrategyResultList() { return strategyResultList; }
    public Set<String> getMediationIdSet() { return mediationIdSet; }
    public Set<String> getMediationMd5Set() { return mediationMd5Set; }
    public Map<String, NetworkConfig> getNetworkConfigMap() { return networkConfigMap; }
    public Map<String, String> getNetworkMapping() { return networkMapping; }
    public Map<String, RetryConfig> getRetryConfigMap() { return retryConfigMap; }
    public Map<String, TimeOutConfig> getTimeoutConfigMap() { return timeoutConfigMap; }
    public Map<String, String> getConfigSourceMap() { return configSourceMap; }
    public Map<String, Integer> getAdCacheReservationMap() { return adCacheReservationMap; }
    public String getAllPlan() { return allPlan; }
    public String getAllStrategyInfo() { return allStrategyInfo; }
    public String getAllBackupPlacement() { return allBackupPlacement; }
    public String getInitSource() { return initSource; }
    public void setInitSource(String initSource) { this.initSource = initSource; }
}
