/*
 * Holds the ad SDK's parsed configuration in one process-wide instance: network settings,
 * per-placement configs and a shared table of mediation units keyed by mediation id. loadConfig
 * builds everything from an AdConfigResult. It enables each network with AdapterRepository,
 * instantiates the adapters, then turns each plan into AdInfo units and a PlacementConfig.
 * updateConfig later refreshes only placements that loadConfig already created, and does little
 * work when the plan and mediation sets are unchanged. Readers use the getters to look up
 * placements, units, timeouts, retry and cache limits, and the A/B test tag and trace id, which
 * fall back to stored preferences.
 */
package ads.data;

import android.text.TextUtils;
import android.util.Pair;

import com.minovex.adsdk.common.AdSdkCommon;
import com.minovex.adsdk.core.config.model.AdConfigResult;
import com.minovex.adsdk.core.config.model.AttachNetwork;
import com.minovex.adsdk.core.config.model.NetworkConfig;
import com.minovex.adsdk.core.config.model.OptionMediationUnit;
import com.minovex.adsdk.core.config.model.Plan;
import com.minovex.adsdk.core.config.model.RetryConfig;
import com.minovex.adsdk.core.config.model.Segment;
import com.minovex.adsdk.core.config.model.TimeOutConfig;

import adapter.AdapterRepository;
import ads.core.AdHeight;
import ads.core.AdNetwork2;
import ads.core.AdType;
import storage.ConsentPrefs;
import ads.core.DebugConfig;
import ads.core.LoadType;
import ads.core.MediationType;
import ads.util.AdLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdConfigRepository {
    /**
     * Keyed by placement name; entries are added only by applyConfig, and a placement whose units
     * were all skipped gets no entry.
     */
    private final Map<String, PlacementConfig> placementConfigs = new HashMap<>(8);
    private final Map<String, NetworkConfig> networkConfigs = new HashMap<>();
    private final Map<String, String> networkMapping = new HashMap<>();
    /**
     * Keyed by mediation id and never cleared, so one AdInfo object is shared by every
     * PlacementConfig that lists that id and is changed in place by updateConfig and
     * updateStrategies.
     */
    private final Map<String, AdInfo> adInfos = new HashMap<>();
    /**
     * Counts keyed by buildFrequencyKey; getFrequency reads 0 for any key with no entry here.
     */
    private final Map<String, Integer> frequencies = new HashMap<>();

    /**
     * Stays null until a config is loaded, and each load replaces it with whatever map the result
     * holds, null included.
     */
    private Map<String, TimeOutConfig> timeoutConfigs;
    private Map<String, RetryConfig> retryConfigs = new HashMap<>();
    /**
     * Merged on every load rather than replaced, so a placement absent from a newer result keeps
     * its older reservation.
     */
    private final Map<String, Integer> cacheReservations = new HashMap<>();
    private String abTestTag;
    private Map<String, String> abTestValues;
    private String initSource = "";

    private String responseTraceId;

    private Set<String> mediationIdSet;
    private Set<String> mediationMd5Set;
    private String allStrategyInfo;
    private String allPlan;
    private String allBackupPlacement;
    private Map<String, String> configSourceMap;

    private boolean verboseLogging;
    private Map<String, AdHeight> placementSettings;
    private boolean forceRefresh;


    /**
     * Initialization-on-demand holder: the instance is created when this class is first used, on
     * the first getInstance call, and class initialization runs once, so concurrent first calls
     * still share one instance.
     */
    private static class InstanceHolder {
        private static final AdConfigRepository instance = new AdConfigRepository();
        static AdConfigRepository getInstance() {
            return InstanceHolder.instance;
        }
    }

    /**
     * Joins the two with no separator, for example placement "home" and a network named "X" give
     * the key "homeX".
     */
    private String buildFrequencyKey(String placement, AdNetwork2 network) {
        return placement + network.getName();
    }

    public static AdConfigRepository getInstance() {
        return InstanceHolder.getInstance();
    }

    private AdConfigRepository() { }

    private void setAbTestValues(Map<String, String> map) {
        abTestValues = map;
    }

    public void setAbTestTag(String tag) {
        abTestTag = tag;
    }

    public void setForceRefresh(boolean value) {
        forceRefresh = value;
    }

    /**
     * Expects a JSON array of two-element string arrays. Example:
     * [["k1","v1"],["k2",""],["","v3"],["k4"]] yields {k1=v1, k2=""}, because the empty key and
     * the one-element entry are dropped. The literal "void" in any case sets an empty map, while
     * null or empty input and any parse failure leave the previous map in place.
     */
    public void parseAbTestValues(String value) {
        try {
            if (!TextUtils.isEmpty(value)) {
                if ("void".equalsIgnoreCase(value)) {
                    setAbTestValues(new HashMap<>());
                }
                else {
                    Map<String, String> map = new HashMap<>();
                    JSONArray array = new JSONArray(value);
                    for (int i = 0; i < array.length(); i++) {
                        JSONArray pair = array.optJSONArray(i);
                        if (pair != null) {
                            if (pair.length() == 2) {
                                String k = pair.optString(0);
                                String v = pair.optString(1);
                                if (!TextUtils.isEmpty(k)) {
                                    map.put(k, v);
                                }
                            }
                        }
                    }
                    setAbTestValues(map);
                }
            }
        } catch (Exception e) {
        }
    }

    public void setResponseTraceId(String responseTraceId) {
        this.responseTraceId = responseTraceId;
    }

    public void setVerboseLogging(boolean value) {
        verboseLogging = value;
    }

    /**
     * Returns false when allPlan and both mediation sets equal the stored ones; then only strategy
     * identifiers on existing units are refreshed. Otherwise it reapplies the result and returns
     * true. A plan whose placement has no PlacementConfig yet is skipped, so placements that
     * appear for the first time need loadConfig.
     */
    public boolean updateConfig(AdConfigResult result) {
        if (TextUtils.equals(allPlan, result.getAllPlan())
            && setsEqual(mediationMd5Set, result.getMediationMd5Set())
            && setsEqual(mediationIdSet, result.getMediationIdSet())) {
            updateStrategies(result);
            return false;
        }

        this.allStrategyInfo = result.getAllStrategyInfo();
        this.allPlan = result.getAllPlan();
        this.allBackupPlacement = result.getAllBackupPlacement();
        this.configSourceMap = result.getConfigSourceMap();
        // Unlike applyConfig, the mapping is cleared first, so networks absent from the new result
        // disappear from it.
        this.networkMapping.clear();
        this.networkMapping.putAll(result.getNetworkMapping());

        this.timeoutConfigs = result.getTimeoutConfigMap();
        this.cacheReservations.putAll(result.getAdCacheReservationMap());

        // A null retry map keeps the previous one instead of wiping it.
        if (result.getRetryConfigMap() != null) {
            this.retryConfigs = result.getRetryConfigMap();
        }

        this.mediationMd5Set = result.getMediationMd5Set();
        this.mediationIdSet = result.getMediationIdSet();

        // Networks already configured keep their old NetworkConfig; only keys seen for the first
        // time are enabled and stored.
        for (String key : result.getNetworkConfigMap().keySet()) {
            if (networkConfigs.containsKey(key)) {
                continue;
            }

            MediationType platform = MediationType.fromName(key);
            AdapterRepository.getInstance().addEnabledPlatform(platform);
            networkConfigs.put(key, result.getNetworkConfigMap().get(key));
        }

        // Runs after the platforms are enabled and before the unit loop, because units whose
        // platform has no adapter are skipped by the getAdapter check below.
        AdapterRepository.getInstance().instantiateAdapters();

        for (AdConfigResult.StrategyResult strategyResult : result.getStrategyResultList()) {
            Plan plan = strategyResult.getPlan();

            AdType adType = AdType.fromName(plan.getPlacementType());
            if (!adType.isValid()) {
                AdLog.error("ADSDK_DataRepository", "unknown ad type: " + plan.getPlacementType());
                continue;
            }

            String placementName = plan.getPlacementName();
            PlacementConfig placementConfig = getPlacement(placementName);
            if (placementConfig == null) {
                continue;
            }

            List<AdInfo> mediationUnits = new ArrayList<>();

            for (OptionMediationUnit optionMediationUnit : plan.getOptionMediationUnits()) {
                MediationType platform = MediationType.fromName(optionMediationUnit.getMediation());
                if (!platform.isValid()) {
                    AdLog.error("ADSDK_DataRepository", "unknown mediation: " + optionMediationUnit.getMediation());
                    continue;
                }

                if (AdapterRepository.getInstance().getAdapter(platform) == null) {
                    platform.toString();
                    continue;
                }

                AdapterRepository.getInstance().addPendingInit(platform);
                String mediationId = optionMediationUnit.getMediationId();
                // Reuses the AdInfo of a known mediation id, so placement configs that already
                // hold it see the new values, and creates one for a new id. Fields that only
                // applyConfig sets, such as load type, preload count and config info, keep their
                // earlier values.
                AdInfo adInfo = adInfos.computeIfAbsent(mediationId, k -> new AdInfo());
                AdType finalAdType = adType;

                if (!TextUtils.isEmpty(optionMediationUnit.getAdType())) {//解析mediationUnit层单独下发的广告类型
                    AdType unitAdType = AdType.fromName(optionMediationUnit.getAdType());
                    if (unitAdType.isValid()) {
                        finalAdType = unitAdType;
                    }
                }

                List<AdReward> adRewards = new ArrayList<>();
                if (optionMediationUnit.getAttachNetwork() != null) {
                    for (AttachNetwork item : optionMediationUnit.getAttachNetwork()) {
                        adRewards.add(AdReward.from(item));
                    }
                }

                adInfo.setPlacementName(placementName);
                // placementType keeps the plan's type while adType takes the unit-level override:
                // a unit naming another valid type gets that type as adType, and an empty or
                // invalid unit type falls back to the plan's.
                adInfo.setPlacementType(adType);
                adInfo.setMediationId(optionMediationUnit.getMediationId());
                adInfo.setSubIds(optionMediationUnit.getSubIds());
                adInfo.setMediation(optionMediationUnit.getMediation());
                adInfo.setAdType(finalAdType);
                adInfo.setMaxRetryType(optionMediationUnit.getMaxRetryType());
                adInfo.setMediationMd5(optionMediationUnit.getMediationMD5());
                adInfo.setAttachNetworks(adRewards);
                adInfo.setMaxSegment(optionMediationUnit.getMaxSgment());

                adInfo.setStrategyId(strategyResult.getStrategyId());
                adInfo.setDomainId(strategyResult.getDomainId());
                adInfo.setPlanId(strategyResult.getPlanId());
                adInfo.setPlanGroupId(strategyResult.getPlanGroupId());
                adInfo.setPlanGroupConditionId(strategyResult.getPlanGroupConditionId());

                adInfos.put(mediationId, adInfo);

                // Guards against a plan listing the same mediation id twice, which would otherwise
                // put one shared AdInfo into the list twice.
                if (!mediationUnits.contains(adInfo)) {
                    mediationUnits.add(adInfo);
                }

            }

            // A placement left with no usable unit keeps its previous PlacementConfig unchanged.
            if (mediationUnits.isEmpty()) {
                AdLog.error("ADSDK_DataRepository", "update config placementName is empty: " + placementName);
                continue;
            }

            placementConfig.update(strategyResult, mediationUnits);
        }
        return true;
    }

    /**
     * Used when the plan is unchanged: copies only strategy, domain, plan and plan-group ids onto
     * units already in adInfos and ignores ids it has not seen. It always returns true, and
     * updateConfig does not read the value.
     */
    private boolean updateStrategies(AdConfigResult result) {
        this.allStrategyInfo = result.getAllStrategyInfo();

        for (AdConfigResult.StrategyResult strategyResult : result.getStrategyResultList()) {
            Plan plan = strategyResult.getPlan();

            for (OptionMediationUnit optionMediationUnit : plan.getOptionMediationUnits()) {
                AdInfo adInfo = adInfos.get(optionMediationUnit.getMediationId());
                if (adInfo == null) {
                    continue;
                }

                adInfo.setStrategyId(strategyResult.getStrategyId());
                adInfo.setDomainId(strategyResult.getDomainId());
                adInfo.setPlanId(strategyResult.getPlanId());
                adInfo.setPlanGroupId(strategyResult.getPlanGroupId());
                adInfo.setPlanGroupConditionId(strategyResult.getPlanGroupConditionId());
            }
        }
        return true;
    }

    /**
     * Null-aware equality: two nulls count as equal, one null against a set counts as different.
     */
    private boolean setsEqual(Set<String> first, Set<String> second) {
        return Objects.equals(first, second);
    }

    /**
     * Returns null before any config has been loaded.
     */
    public Map<String, TimeOutConfig> getTimeoutConfigMap() {
        return timeoutConfigs;
    }
    /**
     * Looks up by the platform's networkName; returns null when no retry entry exists for it.
     */
    public RetryConfig getRetryConfig(MediationType platform) {
        return retryConfigs.get(platform.networkName);
    }

    /**
     * Falls back to 5 when nothing is configured, the placement name is empty, or the stored value
     * is missing or not positive. Example: a stored 3 returns 3, a stored 0 returns 5.
     */
    public int getCacheReservation(String placement) {
        if (cacheReservations.isEmpty() || TextUtils.isEmpty(placement)) {
            return 5;
        }

        Integer reservation = cacheReservations.get(placement);
        if (reservation == null || reservation <= 0) {
            return 5;
        }

        return reservation;
    }

    public NetworkConfig getNetworkConfig(String mediation) {
        return networkConfigs.get(mediation);
    }

    /**
     * Returns the internal map itself, so callers see later loads and any change they make alters
     * this repository.
     */
    public Map<String, NetworkConfig> getNetworkConfigMap() {
        return networkConfigs;
    }

    public Map<String, String> getNetworkMapping() {
        return networkMapping;
    }

    public PlacementConfig getPlacement(String placementName) {
        return placementConfigs.get(placementName);
    }

    /**
     * Scans every placement and keeps those whose ad type is the same enum constant; returns a
     * new, possibly empty list on each call.
     */
    public List<PlacementConfig> getPlacementsByType(AdType adType) {
        List<PlacementConfig> placements = new ArrayList<>();
        for (PlacementConfig p : placementConfigs.values()) {
            if (p.getAdType() == adType) {
                placements.add(p);
            }
        }
        return placements;
    }

    /**
     * Full build used for the first config: unlike updateConfig it creates PlacementConfig
     * objects, also records initSource and per-unit load settings, and never clears stored maps.
     */
    public void loadConfig(AdConfigResult result) throws Exception {
        applyConfig(result);
    }

    private void applyConfig(AdConfigResult result) {
        this.allStrategyInfo = result.getAllStrategyInfo();
        this.allPlan = result.getAllPlan();
        this.allBackupPlacement = result.getAllBackupPlacement();
        this.networkMapping.putAll(result.getNetworkMapping());

        this.timeoutConfigs = result.getTimeoutConfigMap();
        this.mediationMd5Set = result.getMediationMd5Set();
        this.mediationIdSet = result.getMediationIdSet();
        this.configSourceMap = result.getConfigSourceMap();
        this.initSource = result.getInitSource();
        this.cacheReservations.putAll(result.getAdCacheReservationMap());
        if (result.getRetryConfigMap() != null) {
            this.retryConfigs = result.getRetryConfigMap();
        }

        networkConfigs.putAll(result.getNetworkConfigMap());

        // Enables every network in the result, including ones already known, before adapters are
        // instantiated.
        for (String key : result.getNetworkConfigMap().keySet()) {
            MediationType platform = MediationType.fromName(key);
            AdapterRepository.getInstance().addEnabledPlatform(platform);
            networkConfigs.put(key, result.getNetworkConfigMap().get(key));
        }

        AdapterRepository.getInstance().instantiateAdapters();

        for (AdConfigResult.StrategyResult strategyResult : result.getStrategyResultList()) {
            Plan plan = strategyResult.getPlan();
            AdType adType = AdType.fromName(plan.getPlacementType());
            if (!adType.isValid()) {
                AdLog.error("ADSDK_DataRepository", "unknown ad type: " + plan.getPlacementType());
                continue;
            }

            String placementName = plan.getPlacementName();
            // Summary of unit counts per network, logged below and stored on each new AdInfo of
            // this plan.
            String configInfo = computeConfigInfo(plan.getOptionMediationUnits());

            AdLog.debug("ADSDK_DataRepository", "parse config placement: " + placementName + ", result: " + configInfo );

            List<AdInfo> mediationUnits = new ArrayList<>();

            for (OptionMediationUnit optionMediationUnit : plan.getOptionMediationUnits()) {
                MediationType platform = MediationType.fromName(optionMediationUnit.getMediation());

                if (!platform.isValid()) {
                    AdLog.error("ADSDK_DataRepository", "unknown platform: " + optionMediationUnit.getMediation());
                    continue;
                }

                if (AdapterRepository.getInstance().getAdapter(platform) == null) {
                    platform.toString();
                    continue;
                }

                AdapterRepository.getInstance().addPendingInit(platform);

                String mediationId = optionMediationUnit.getMediationId();
                // A mediation id already present, whether from an earlier plan in this result or
                // an earlier load, counts as a duplicate: debug builds throw, other builds reuse
                // the existing AdInfo unchanged and add it to this placement too.
                AdInfo adInfo = adInfos.get(mediationId);

                if (adInfo != null) {
                    AdLog.error("ADSDK_DataRepository", "found duplicate mediationUnit:" + mediationId);

                    if (DebugConfig.isDebug()) {
                        throw new RuntimeException("duplicate mediationUnit:" + mediationId);
                    }
                }
                else {
                    adInfo = new AdInfo();

                    AdType finalAdType = adType;
                    if (!TextUtils.isEmpty(optionMediationUnit.getAdType())) {
                        AdType unitAdType = AdType.fromName(optionMediationUnit.getAdType());
                        if (unitAdType.isValid()) {
                            finalAdType = unitAdType;
                        }
                    }

                    List<AdReward> adRewards = new ArrayList<>();

                    if (optionMediationUnit.getAttachNetwork() != null) {
                        for (AttachNetwork item : optionMediationUnit.getAttachNetwork()) {
                            adRewards.add(AdReward.from(item));
                        }
                    }

                    adInfo.setPlacementName(placementName);
                    adInfo.setPlacementType(adType);
                    adInfo.setMediationId(optionMediationUnit.getMediationId());
                    adInfo.setMediation(optionMediationUnit.getMediation());
                    adInfo.setMediationMd5(optionMediationUnit.getMediationMD5());
                    adInfo.setSubIds(optionMediationUnit.getSubIds());
                    adInfo.setAdType(finalAdType);
                    adInfo.setMaxRetryType(optionMediationUnit.getMaxRetryType());
                    adInfo.setAttachNetworks(adRewards);
                    adInfo.setMaxSegment(optionMediationUnit.getMaxSgment());
                    adInfo.setRmGoogle(optionMediationUnit.getRmGoogle());
                    adInfo.setLoadType(LoadType.from(optionMediationUnit.getLoadType()));
                    adInfo.setPreloadNum(optionMediationUnit.getPreloadNum());

                    adInfo.setStrategyId(strategyResult.getStrategyId());
                    adInfo.setDomainId(strategyResult.getDomainId());
                    adInfo.setPlanId(strategyResult.getPlanId());
                    adInfo.setPlanGroupId(strategyResult.getPlanGroupId());
                    adInfo.setPlanGroupConditionId(strategyResult.getPlanGroupConditionId());
                    adInfo.setConfigInfo(configInfo);

                    adInfos.put(mediationId, adInfo);
                }

                if (!mediationUnits.contains(adInfo)) {
                    mediationUnits.add(adInfo);
                }
            }

            if (mediationUnits.isEmpty()) {
                AdLog.error("ADSDK_DataRepository", "mediationUnits is empty: " + placementName);
                continue;
            }

            PlacementConfig placementConfig = new PlacementConfig(strategyResult, mediationUnits);
            if(AdLog.isEnabled()) {
                AdLog.info("ADSDK_DataRepository", "parseConfig placementName :" + placementName +
                        "  mediationUnits :" + mediationUnits.size());
            }

            // Replaces any earlier config stored under the same placement name.
            placementConfigs.put(placementName, placementConfig);
        }
    }

    /**
     * Loads the tag lazily from ConsentPrefs when none is set, with "void" as the default, and
     * reports "void" in any case as an empty string. A loaded "void" is non-empty and stays in the
     * field, so preferences are read only while the field is empty.
     */
    public String getAbTestTag() {
        if (TextUtils.isEmpty(abTestTag)) {
            ConsentPrefs prefs = ConsentPrefs.getInstance(AdSdkCommon.getInstance().getContext());
            abTestTag = prefs.getString("abTestTag", "void");
        }

        if ("void".equalsIgnoreCase(abTestTag)) {
            return "";
        }

        return abTestTag;
    }

    /**
     * Returns the id of the first attached network matching adNetwork across all units, in HashMap
     * iteration order, which does not follow insertion order; returns an empty string when no unit
     * attaches it.
     */
    public String getFirstIdFor(AdNetwork2 adNetwork) {
        for (String key : adInfos.keySet()) {
            AdInfo adInfo = adInfos.get(key);
            if (adInfo == null) {
                continue;
            }

            AdReward adReward = adInfo.findAttachNetwork(adNetwork);
            if (adReward != null) {
                return adReward.getId();
            }
        }
        return "";
    }

    /**
     * Uses the stored height for the placement when there is one, otherwise AdHeight.getDefault().
     */
    public AdHeight getPlacementSettings(String placement) {
        if (placementSettings != null && placementSettings.containsKey(placement)) {
            return placementSettings.get(placement);
        }
        return AdHeight.getDefault();
    }

    public Map<String, String> getConfigSourceMap() {
        return configSourceMap;
    }

    public Map<String, String> getAbTestValues() {
        return abTestValues;
    }

    /**
     * For each placement with an in-house group, collects the items of that group's root.
     * MediationGroup.addItems links each new batch above the old root, so this gathers only the
     * most recently added in-house batch per placement.
     */
    public List<AdInfo> getInHouseUnits() {
        if (placementConfigs.isEmpty()) {
            return new ArrayList<>();
        }

        List<AdInfo> result = new ArrayList<>();

        for (PlacementConfig p : placementConfigs.values()) {
            Map<MediationType, MediationGroup> map = p.getMediationGroups();

            if (map == null || map.isEmpty()) {
                continue;
            }

            MediationGroup mediationGroup = map.get(MediationType.IN_HOUSE);
            if (mediationGroup == null) {
                continue;
            }

            MediationGroup root = mediationGroup.getRoot();
            if (root == null) {
                continue;
            }

            result.addAll(root.getItems());
        }

        return result;
    }

    public String getAllStrategyInfo() {
        return allStrategyInfo;
    }

    /**
     * Counts units per network into a JSON string and skips unknown mediations. Example: two units
     * of a network named A plus one in-house unit whose subIds hold two bidding entries and one
     * fixedPrice entry give {"A":2,"inhouse_bidding":2,"inhouse_wf":1}. A null list or any error
     * gives "{}".
     */
    private String computeConfigInfo(List<OptionMediationUnit> unitList) {
        if (unitList == null) {
            return "{}";
        }

        try {
            JSONObject jsonObject = new JSONObject();

            for (OptionMediationUnit mu : unitList) {
                MediationType platform = MediationType.fromName(mu.getMediation());
                if (platform == null || platform == MediationType.UNKNOWN) {
                    continue;
                }

                countUnit(jsonObject, platform, mu.getSubIds());
            }

            return jsonObject.toString();
        } catch (Throwable e) {
            return "{}";
        }
    }

    /**
     * optInt returns 0 for a missing key, so a network's first unit stores 1. In-house units are
     * counted instead by the idType of each subIds entry; other idTypes, non-object entries and
     * unparsable subIds add nothing.
     */
    private void countUnit(JSONObject jsonObject, MediationType platform, String subIds) {
        if (platform != MediationType.IN_HOUSE) {
            try {
                String key = platform.networkName;
                int i = jsonObject.optInt(key);
                jsonObject.put(key, i + 1);
            }
            catch (Throwable e) {
                AdLog.warn("ADSDK_DataRepository", "computeConfigInfo: put error for " + platform.networkName);
            }

            return;
        }

        try {
            JSONArray array = new JSONArray(subIds);

            for (int i = 0; i < array.length(); i++) {
                JSONObject objSub = array.optJSONObject(i);
                if (objSub != null) {
                    String idType = objSub.optString("idType", "");
                    if ("bidding".equals(idType)) {
                        int count = jsonObject.optInt("inhouse_bidding");
                        jsonObject.put("inhouse_bidding", count + 1);
                    }
                    else if ("fixedPrice".equals(idType)) {
                        int count = jsonObject.optInt("inhouse_wf");
                        jsonObject.put("inhouse_wf", count + 1);
                    }
                }
            }
        } catch (Throwable e) {
            AdLog.warn("ADSDK_DataRepository", "computeConfigInfo: subIds parse error");
        }
    }

    public String getInitSource() {
        return initSource;
    }

    /**
     * An exact "void" returns an empty string and a non-empty value is returned as is. Otherwise
     * the id is read from ConsentPrefs with "void" as default and kept in the field, and "void" in
     * any case maps to an empty string.
     */
    public String getResponseTraceId() {
        if("void".equals(responseTraceId)) {
            return "";
        }

        if (!TextUtils.isEmpty(responseTraceId)) {
            return responseTraceId;
        }

        ConsentPrefs prefs = ConsentPrefs.getInstance(AdSdkCommon.getInstance().getContext());
        responseTraceId = prefs.getString("responseTraceId", "void");
        if ("void".equalsIgnoreCase(responseTraceId)) {
            return "";
        }

        return responseTraceId;
    }

    /**
     * Returns 0 when no count is stored for this placement and network pair.
     */
    public int getFrequency(String placement, AdNetwork2 adNetwork) {
        String key = buildFrequencyKey(placement, adNetwork);

        if (!frequencies.containsKey(key)) {
            return 0;
        }

        return frequencies.get(key);
    }

    public AdInfo getMediationUnit(String mediationId) {
        return adInfos.get(mediationId);
    }

    /**
     * Returns the ids of every unit on this platform plus the segment pairs of those units that
     * have a segment. Units without a segment are left out of the second list only, so the two
     * lists can differ in length and are not aligned by index.
     */
    public Pair<List<String>, List<Pair<Integer, List<Integer>>>> getPlacementsAndSegments(MediationType platform) {
        List<String> ids = new ArrayList<>();
        List<Pair<Integer, List<Integer>>> segments = new ArrayList<>();

        for (String mediationId : adInfos.keySet()) {
            AdInfo adInfo = adInfos.get(mediationId);
            if (adInfo == null) {
                continue;
            }

            if (adInfo.getMediationType() == platform) {
                ids.add(mediationId);

                Segment segment = adInfo.getSegment();
                if (segment == null) {
                    continue;
                }

                segments.add(segment.toPair());
            }
        }

        return new Pair<>(ids, segments);
    }
}
