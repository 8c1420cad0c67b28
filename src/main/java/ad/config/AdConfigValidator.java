/*
 * Static checks that throw IllegalArgumentException at the first violation, with a message naming
 * the failing field. validateAssetConfig checks an AssetAdConfig in three passes: AB test
 * parameters, then the structure of placements, network configs and plans, then cross references
 * (each default plan id must exist in the plan list, and each network a unit refers to must have a
 * NetworkConfig entry). validateRemoteConfig does the same for a RemoteAdConfig, with a config
 * source map and placement calc results in place of the AB parameters. Validation also writes:
 * validateSubIds replaces each inhouse unit's subIds with the string form of the parsed JSON
 * array. hasMissingStrategies returns a boolean instead of throwing.
 */
package ad.config;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.drarania.abcenter.model.v6.AbConfigV6;
import com.drarania.abcenter.model.v6.AbFlowDomainTree;
import com.minovex.adsdk.core.config.model.AdConfigResult.StrategyResult;
import com.minovex.adsdk.core.config.model.AssetAdConfig;
import com.minovex.adsdk.core.config.model.AttachNetwork;
import com.minovex.adsdk.core.config.model.NetworkConfig;
import com.minovex.adsdk.core.config.model.OptionMediationUnit;
import com.minovex.adsdk.core.config.model.Plan;
import com.minovex.adsdk.core.config.model.RemoteAdConfig;
import com.minovex.adsdk.core.config.model.RemoteAdConfig.PlacementCalcResult;

import ads.core.LoadType;
import ads.core.MediationType;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置校验工具，校验失败时抛出 IllegalArgumentException。
 */
public class AdConfigValidator {

    /**
     * Needs a non-empty strategy list and flow domain list, and for each flow domain an id, a
     * domain tag and a non-empty bucket list; a null id is reported under the name "flow_domain".
     */
    private static void validateAbTestParams(AssetAdConfig assetAdConfig) {
        final AbConfigV6 param = assetAdConfig.getAbTestParams();
        requireNonNull(param, "abTestParams");
        requireNonEmptyList(param.getStrategyList(), "v6_strategy");
        requireNonEmptyList(param.getFlowDomainList(), "flow_domain");
        for (AbFlowDomainTree flowDomainTree : param.getFlowDomainList()) {
            requireNonNull(flowDomainTree.getId(), "flow_domain");
            requireNonNull(flowDomainTree.getDomainTag(), "domain_tag");
            requireNonEmptyList(
                    flowDomainTree.getFlowDomainBucketList(), "flow_domain_buckets");
        }
    }

    /**
     * admobmediation plan 约束：存在 admobmediation 单元时，必须有且仅有一个单元的 rmGoogle 为 0。
     *
     * @throws IllegalArgumentException AdMob plan 中 rmGoogle=0 的单元数不等于 1
     */
    private static void validateAdmobPlanCount(List<OptionMediationUnit> units) {
        boolean hasAdmob = false;
        int rmGoogleZeroCount = 0;
        // Units with any other mediation are skipped, even when their rmGoogle is 0.
        for (OptionMediationUnit unit : units) {
            if (TextUtils.equals(MediationType.ADMOBMEDIATION.value, unit.getMediation())) {
                hasAdmob = true;
                if (unit.getRmGoogle() == 0) {
                    rmGoogleZeroCount++;
                }
            }
        }
        // Example: units [ADMOBMEDIATION rm=0, ADMOBMEDIATION rm=1] give a count of 1 and pass;
        // [rm=0, rm=0] give 2 and throw; a plan with no ADMOBMEDIATION unit passes whatever its
        // rmGoogle values.
        if (hasAdmob && rmGoogleZeroCount != 1) {
            throw new IllegalArgumentException(
                    "admobmediation plan must have exactly 1 unit with rmGoogle=0, found: " + rmGoogleZeroCount);
        }
    }

    /**
     * admobmediation loadType 必须为正确值，rmGoogle 必须为 0 或 1。
     */
    private static void validateAdmobUnit(OptionMediationUnit unit) {
        LoadType loadType = LoadType.fromValue(unit.getLoadType());
        // A null from LoadType.fromValue is taken to mean the loadType is not recognised.
        if (loadType == null) {
            throw new IllegalArgumentException(
                    "admobmediation loadType is invalid: " + unit.getLoadType());
        }
        int rmGoogle = unit.getRmGoogle();
        if (rmGoogle != 0 && rmGoogle != 1) {
            throw new IllegalArgumentException(
                    "admobmediation rmGoogle must be 0 or 1, got: " + rmGoogle);
        }
    }

    private static void validatePlacements(AssetAdConfig assetAdConfig) {
        // Each default-conf key and value must be non-blank; the values are plan ids whose
        // existence validatePlanNetworks checks later.
        requireNonEmptyMap(assetAdConfig.getPlacementDefaultConf(), "placementDefaultConf");
        for (String key : assetAdConfig.getPlacementDefaultConf().keySet()) {
            requireNonBlank(key, "defPlanIdKey");
            requireNonBlank(assetAdConfig.getPlacementDefaultConf().get(key), "defPlanIdValue");
        }
        requireNonEmptyList(assetAdConfig.getPlanList(), "planList");
        requireNonEmptyMap(assetAdConfig.getNetworkConfigMap(), "networkConfigMap");
        for (Entry<String, NetworkConfig> entry : assetAdConfig.getNetworkConfigMap().entrySet()) {
            String key = entry.getKey();
            NetworkConfig networkConfig = entry.getValue();
            requireNonBlank(key, "networkConfigMapKey");
            requireNonNull(networkConfig, "networkConfig: " + key);
            // Here the appId exemption matches the literal key "inhouse" exactly, while the remote
            // path compares with MediationType.IN_HOUSE.value ignoring case.
            if (!"inhouse".equals(key)) {  // inhouse 无需 appId
                requireNonBlank(networkConfig.getAppId(), key + " appId");
            }
        }

        // Each unit is checked first, which includes the null check, because
        // validateAdmobPlanCount then calls getMediation on every element. Only after that are the
        // plan's placement name and type required.
        for (Plan plan : assetAdConfig.getPlanList()) {
            requireNonBlank(plan.getPlanId(), "planId");
            requireNonEmptyList(plan.getOptionMediationUnits(), "optionMediationUnits");
            for (OptionMediationUnit optionMediationUnit : plan.getOptionMediationUnits()) {
                validateMediationUnit(optionMediationUnit);
            }
            validateAdmobPlanCount(plan.getOptionMediationUnits());
            requireNonBlank(plan.getPlacementName(), "placementName");
            requireNonBlank(plan.getPlacementType(), "placementType");
        }
    }

    /**
     * The order matters: validatePlanNetworks iterates placementDefaultConf and planList without
     * null checks, so it relies on validatePlacements having already rejected null or empty ones.
     */
    public static void validateAssetConfig(AssetAdConfig assetAdConfig) {
        requireNonNull(assetAdConfig, "assetAdConfig");
        validateAbTestParams(assetAdConfig);
        validatePlacements(assetAdConfig);
        validatePlanNetworks(assetAdConfig);
    }

    /**
     * 校验 attachNetwork 列表：null 或空列表跳过；非空时逐条校验 adUnitId、appId、networkName。
     */
    private static void validateAttachNetworks(List<AttachNetwork> attachNetworks) {
        if (attachNetworks == null || attachNetworks.isEmpty()) {
            return;
        }
        for (AttachNetwork attachNetwork : attachNetworks) {
            requireNonNull(attachNetwork, "attachNetwork");
            requireNonBlank(attachNetwork.getAdUnitId(), "attachNetwork adUnitId");
            requireNonBlank(attachNetwork.getAppId(), "attachNetwork appId");
            requireNonBlank(attachNetwork.getNetworkName(), "attachNetwork networkName");
        }
    }

    /**
     * Runs after validateRemoteSections, which has already required a non-empty calc result map,
     * plan list and unit lists, so these are dereferenced without further checks.
     */
    private static void validateRemoteCalcResults(RemoteAdConfig remoteAdConfig) {
        for (String key : remoteAdConfig.getPlacementCalcResultMap().keySet()) {
            requireNonNull(remoteAdConfig.getPlacementCalcResultMap().get(key), "placementCalcResult");
            final String planId = remoteAdConfig.getPlacementCalcResultMap().get(key).getPlanId();
            validatePlanExists(remoteAdConfig.getPlanList(), planId);
        }
        // Referenced ids: an IN_HOUSE unit adds every id in its request network set, any other
        // unit adds its mediation name. Example: an IN_HOUSE unit with {a, b} plus a unit with
        // mediation m gives {a, b, m}, and each must be a network config key.
        final Set<String> planNetworkIds = new HashSet<>();
        for (Plan plan : remoteAdConfig.getPlanList()) {
            for (OptionMediationUnit unit : plan.getOptionMediationUnits()) {
                if (MediationType.IN_HOUSE.value.equals(unit.getMediation())) {
                    planNetworkIds.addAll(unit.getRequestNetWorkSet());
                } else {
                    planNetworkIds.add(unit.getMediation());
                }
            }
        }
        final HashSet<String> networkConfigKeys =
                new HashSet<>(remoteAdConfig.getNetworkConfigMap().keySet());
        validateNetworkCoverage(networkConfigKeys, planNetworkIds);
    }

    /**
     * 校验：PlanList/subIds 中引用的每个网络 id 必须在 NetworkConfig 中有对应项。
     *
     * @param networkConfigKeys networkConfig 中的 key 集合
     * @param referencedNetworks PlanList/subIds 中引用的网络 id 集合
     */
    private static void validateNetworkCoverage(
            Set<String> networkConfigKeys, Set<String> referencedNetworks) {
        // Keys are compared case-sensitively. Only the first missing id is reported, and because
        // it comes from HashSet iteration, which id appears in the message is not fixed.
        for (String id : referencedNetworks) {
            if (!networkConfigKeys.contains(id)) {
                throw new IllegalArgumentException(id + " is not contains");
            }
        }
    }

    /**
     * 要求 double 值大于 0，否则抛出。
     *
     * @param name 用于异常提示的字段名
     */
    private static void validatePositive(double value, String name) {
        // Zero fails as well, so a subIds entry with no price, which optDouble turns into 0, is
        // rejected.
        if (value <= 0) {
            throw new IllegalArgumentException(name + " is <= 0");
        }
    }

    private static void validatePlanNetworks(AssetAdConfig assetAdConfig) {
        // Each default-conf value is a plan id that must exist; for example, {"banner" → "p1"}
        // needs a plan whose id is "p1".
        for (String adType : assetAdConfig.getPlacementDefaultConf().keySet()) {
            requireNonNull(assetAdConfig.getPlacementDefaultConf().get(adType), "placementDefaultConf");
            validatePlanExists(assetAdConfig.getPlanList(), assetAdConfig.getPlacementDefaultConf().get(adType));
        }
        Set<String> planNetworkIds = new HashSet<>();
        for (Plan plan : assetAdConfig.getPlanList()) {
            for (OptionMediationUnit unit : plan.getOptionMediationUnits()) {
                if (MediationType.IN_HOUSE.value.equals(unit.getMediation())) {
                    planNetworkIds.addAll(unit.getRequestNetWorkSet());
                } else {
                    planNetworkIds.add(unit.getMediation());
                }
            }
        }

        final HashSet<String> networkConfigKeys =
                new HashSet<>(assetAdConfig.getNetworkConfigMap().keySet());
        validateNetworkCoverage(networkConfigKeys, planNetworkIds);
    }

    /**
     * 要求列表非 null 且非空。
     *
     * @throws IllegalArgumentException 当列表为 null 或空时，错误信息包含 name
     */
    private static void requireNonEmptyList(List<?> list, String name) {
        if (list == null || list.isEmpty()) {
            throw new IllegalArgumentException(name + " is null or empty");
        }
    }

    /**
     * 要求 Map 非 null 且非空。
     *
     * @throws IllegalArgumentException 当 Map 为 null 或空时，错误信息包含 name
     */
    private static void requireNonEmptyMap(Map<?, ?> map, String name) {
        if (map == null || map.isEmpty()) {
            throw new IllegalArgumentException(name + " is null or empty");
        }
    }

    /**
     * 校验单个 OptionMediationUnit：inhouse 时校验 subIds，否则 adType 必填；再校验 mediationId/mediation/attachNetwork，
     * admobmediation 单元额外校验 loadType 与 rmGoogle。
     */
    private static void validateMediationUnit(OptionMediationUnit unit) {
        requireNonNull(unit, "mediationUnit");
        // TextUtils.equals is null-safe, so a unit with a null mediation takes the adType branch
        // and is then rejected by the "mediation" check below.
        if (TextUtils.equals(MediationType.IN_HOUSE.value, unit.getMediation())) {
            // The request network set and the subIds string come from separate getters, and both
            // are checked: the set here, the string in validateSubIds.
            requireNonEmptySet(unit.getRequestNetWorkSet(), "subIds");
            validateSubIds(unit);
        } else {
            requireNonBlank(unit.getAdType(), "adType");
        }
        requireNonBlank(unit.getMediationId(), "optionMediationUnit");
        requireNonBlank(unit.getMediation(), "mediation");
        validateAttachNetworks(unit.getAttachNetwork());
        if (TextUtils.equals(MediationType.ADMOBMEDIATION.value, unit.getMediation())) {
            validateAdmobUnit(unit);
        }
    }

    /**
     * 要求对象非 null，否则抛出。
     *
     * @throws IllegalArgumentException 当对象为 null 时，错误信息包含 name
     */
    private static void requireNonNull(Object o, String name) {
        if (o == null) {
            throw new IllegalArgumentException(name + " is null");
        }
    }

    /**
     * 校验远程配置各 section：configSource、placementCalcResult、networkConfigMap、planList 及 Plan 内结构。
     * 不校验 PlacementCalcResult 内 planId、NetworkConfig 对 PlanList 的引用，由 {@link #validateRemoteCalcResults} 负责。
     */
    private static void validateRemoteSections(RemoteAdConfig remoteAdConfig) {
        // Repeats validatePlacements' per-unit checks inline, but the config source map and calc
        // results stand in for the default-conf map.
        requireNonNull(remoteAdConfig, "remoteCacheAdConfig");
        validateConfigSourceMap(remoteAdConfig.getConfigSourceMap(), "configSource");
        // Every calc result needs a non-blank key plus a plan, strategy and domain id; whether
        // that plan id exists is checked later in validateRemoteCalcResults.
        requireNonEmptyMap(remoteAdConfig.getPlacementCalcResultMap(), "placementCalcResult");
        for (String key : remoteAdConfig.getPlacementCalcResultMap().keySet()) {
            requireNonBlank(key, "calcResultPlacementKey");
            PlacementCalcResult value = remoteAdConfig.getPlacementCalcResultMap().get(key);
            validateCalcResult(value);
        }
        requireNonEmptyMap(remoteAdConfig.getNetworkConfigMap(), "networkConfigMap");

        for (Entry<String, NetworkConfig> entry : remoteAdConfig.getNetworkConfigMap().entrySet()) {
            String key = entry.getKey();
            NetworkConfig networkConfig = entry.getValue();
            requireNonBlank(key, "networkConfigMapKey");
            requireNonNull(networkConfig, "networkConfig: " + key);
            if (!MediationType.IN_HOUSE.value.equalsIgnoreCase(key)) {
                requireNonBlank(networkConfig.getAppId(), key + " appId");
            }
        }

        requireNonEmptyList(remoteAdConfig.getPlanList(), "planList");

        for (Plan plan : remoteAdConfig.getPlanList()) {
            requireNonBlank(plan.getPlanId(), "planId");
            requireNonEmptyList(plan.getOptionMediationUnits(), "optionMediationUnits");
            for (OptionMediationUnit mediationUnit : plan.getOptionMediationUnits()) {
                // Null units are rejected here, before the equality checks and before
                // validateAdmobPlanCount walks the same list.
                requireNonNull(mediationUnit, "optionMediationUnit");
                if (TextUtils.equals(MediationType.IN_HOUSE.value, mediationUnit.getMediation())) {
                    requireNonEmptySet(mediationUnit.getRequestNetWorkSet(), "subIds");
                    validateSubIds(mediationUnit);
                } else {
                    requireNonBlank(mediationUnit.getAdType(), "adType");
                }
                requireNonBlank(mediationUnit.getMediationId(), "optionMediationUnit");
                requireNonBlank(mediationUnit.getMediation(), "mediation");
                validateAttachNetworks(mediationUnit.getAttachNetwork());
                if (TextUtils.equals(MediationType.ADMOBMEDIATION.value, mediationUnit.getMediation())) {
                    validateAdmobUnit(mediationUnit);
                }
            }
            validateAdmobPlanCount(plan.getOptionMediationUnits());
            requireNonBlank(plan.getPlacementName(), "placementName");
            requireNonBlank(plan.getPlacementType(), "placementType");
        }
    }

    private static void validateCalcResult(PlacementCalcResult value) {
        requireNonNull(value, "calcResultPlacementValue");
        requireNonBlank(value.getPlanId(), "calcResultPlanId");
        requireNonBlank(value.getAdStrategyId(), "calcResultAdStrategyId");
        requireNonBlank(value.getDomainId(), "calcResultDomainId");
    }

    /**
     * 要求 planList 中存在 planId，否则抛出。
     *
     * @throws IllegalArgumentException 当 planList 中不存在该 planId 时，错误信息包含 planId
     */
    private static void validatePlanExists(List<Plan> planList, String planId) {
        // Linear scan that returns at the first match. It calls planId.equals, so a null planId
        // must be ruled out by the caller; both callers ran a requireNonBlank check on these ids
        // earlier.
        for (Plan plan : planList) {
            if (planId.equals(plan.getPlanId())) {
                return;
            }
        }
        throw new IllegalArgumentException(planId + " is not in PlanList");
    }

    /**
     * 整份远程配置有效性校验入口：section 校验 + PlacementCalcResult / NetworkConfig 覆盖校验。
     */
    public static void validateRemoteConfig(RemoteAdConfig config) {
        // Sections go first, so the cross-reference pass can read the maps and lists without null
        // checks of its own.
        validateRemoteSections(config);
        validateRemoteCalcResults(config);
    }

    /**
     * 要求 Set 非 null 且非空。
     *
     * @throws IllegalArgumentException 当 Set 为 null 或空时，错误信息包含 name
     */
    private static void requireNonEmptySet(Set<?> set, String name) {
        if (set == null || set.isEmpty()) {
            throw new IllegalArgumentException(name + " is null or empty");
        }
    }

    /**
     * 校验 configSource：非空且所有 key、value 均非空。
     */
    private static void validateConfigSourceMap(@Nullable Map<String, String> configSource, String name) {
        if (configSource == null || configSource.isEmpty()) {
            throw new IllegalArgumentException(name + " is null or empty");
        }
        for (String key : configSource.keySet()) {
            // The key is put into the message, for example "configSource-value:k is null or empty"
            // for key k with a blank value.
            requireNonBlank(key, name + "-key:" + key);
            requireNonBlank(configSource.get(key), name + "-value:" + key);
        }
    }

    /**
     * 要求字符串非 null 且非空，否则抛出。
     *
     * @throws IllegalArgumentException 当字符串为 null 或空时，错误信息包含 name
     */
    private static void requireNonBlank(String s, String name) {
        // Whitespace-only counts as empty: "  " trims to "" and fails. The isEmpty check catches
        // null before trim is called.
        if (TextUtils.isEmpty(s) || TextUtils.isEmpty(s.trim())) {
            throw new IllegalArgumentException(name + " is null or empty");
        }
    }

    /**
     * 校验 mediationUnit 的 subIds，并以解析后的 JSON 数组字符串写回 unit.setSubIds()。
     * subIds 是 JSON 数组格式（每个元素是一个 adUnit 对象），逐个校验：
     * adUnitId、adType、idType、requestNetwork 须非空，price 须为正数。
     */
    private static void validateSubIds(OptionMediationUnit unit) {
        String subId = unit.getSubIds();
        JSONArray adUnitArr = null;
        try {
            // A malformed string or a non-object element throws JSONException. That is caught, and
            // the null it leaves makes the check below report "subIds is null".
            // IllegalArgumentException from the field checks is not caught and passes through.
            adUnitArr = new JSONArray(subId);
            for (int i = 0; i < adUnitArr.length(); i++) {
                final JSONObject adUnit = adUnitArr.getJSONObject(i);
                requireNonNull(adUnit, "adUnit");
                requireNonBlank(JsonStrings.optTrimmed(adUnit, "adUnitId"), "adUnitId");
                requireNonBlank(JsonStrings.optTrimmed(adUnit, "adType"), "subIdsAdType");
                requireNonBlank(JsonStrings.optTrimmed(adUnit, "idType"), "subIdsIdType");
                requireNonBlank(JsonStrings.optTrimmed(adUnit, "requestNetwork"), "subIdsRequestNetwork");
                // Example: price 0.5 passes, while -1, 0 or a missing price fail.
                validatePositive(adUnit.optDouble("price", 0), "subIdsPrice");
            }
        } catch (JSONException e) {
            adUnitArr = null;
        }
        requireNonNull(adUnitArr, "subIds");
        // The unit keeps the re-serialized array, so whitespace in the original string is gone
        // after validation.
        unit.setSubIds(adUnitArr.toString());
    }

    /**
     * 校验每个 planId 在 strategies 中都有对应的 StrategyResult。
     *
     * @return true 表示缺失（planId 不在 strategies 中或 value 为 null），false 表示完整
     */
    public static boolean hasMissingStrategies(
            Set<String> planIds, Map<String, StrategyResult> strategies) {
        // A null map counts as missing, and so does a plan id mapped to null. Example: planIds
        // {p1, p2} with strategies {p1 → r} returns true at p2; an empty planIds set returns
        // false.
        if (strategies == null) {
            return true;
        }
        for (String planId : planIds) {
            if (strategies.get(planId) == null) {
                return true;
            }
        }
        return false;
    }
}
