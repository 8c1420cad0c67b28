/*
 * Holds the shared steps every config processor uses to read configuration JSON, parse it and turn
 * it into an AdConfigResult keyed by placement id. Remote-format JSON goes through
 * parseRemoteConfig and then buildRemoteResult, which maps each placement's calculated plan id to
 * a Plan from the config's plan list. Asset-format JSON goes through loadAssetConfig, which builds
 * a default-plan result and replaces it with an A/B-driven one when the A/B helper yields data.
 * Subclasses supply getName and load, and choose which reader and builder to call.
 */
package adconfig;

import android.content.Context;
import android.text.TextUtils;

import ads.data.AdConfigRepository;
import ads.mixer.SdkInitConfig;

import ads.util.FileUtil;

import com.drarania.abcenter.AbCenterHelper;
import com.drarania.abcenter.bridge.AbUserTagData;
import com.drarania.abcenter.model.v6.AbResult;
import com.minovex.adsdk.core.config.model.AdConfigResult;
import com.minovex.adsdk.core.config.model.AssetAdConfig;
import com.minovex.adsdk.core.config.model.Plan;
import com.minovex.adsdk.core.config.model.RemoteAdConfig;

import ads.util.AdLog;

import ad.config.AdConfigValidator;
import ad.config.RemoteConfig;

import ads.settings.LocalForceSettings;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseConfigProcessor implements ConfigProcessor {
    private final AbCenterHelper abCenterHelper;
    private final SdkInitConfig contextProvider;
    /**
     * Stays null until setCallback runs, so subclasses that read its settings or tag need it set
     * before load.
     */
    protected RemoteConfig callback;
    public final String logTag = "ADSDK_ConfigProcessor";
    /**
     * Appended to the app's files directory by getConfigFile, so local reads and cache writes use
     * the same file.
     */
    private final String configFilePath = "/learnings_ad_config/v7.1/ad_config.json";

    public BaseConfigProcessor(SdkInitConfig contextProvider, AbCenterHelper abCenterHelper) {
        this.contextProvider = contextProvider;
        this.abCenterHelper = abCenterHelper;
    }

    @Override
    public ConfigProcessor setCallback(RemoteConfig callback) {
        this.callback = callback;
        // Returns this so construction and callback setup can be chained.
        return this;
    }

    protected Context context(){
        return contextProvider.getContext();
    }

    protected String readLocalConfigJson() {
        return FileUtil.readFile(getConfigFile());
    }

    protected String readRemoteCacheJson() {
        String defaultV6Path = contextProvider.getDefaultConfigPath();
        // When the test-config switch is on, the test path replaces the default path, so both the
        // Local and Test processors read the test config instead.
        String p = LocalForceSettings.getInstance().isTestConfigEnabled() ? LocalForceSettings.getInstance().getTestConfigPath() : defaultV6Path;
        return FileUtil.readConfig(context(), p);
    }

    protected void writeRemoteCache(String json) {
        // Writes to the same file readLocalConfigJson reads, so a later Local load sees whatever
        // was cached here.
        FileUtil.writeFile(getConfigFile(), json);
    }

    protected String readAssetConfigJson(){
        String defaultV6Path = contextProvider.getDefaultConfigPath();
        // Uses the default config path directly, without the test-config override applied in
        // readRemoteCacheJson.
        String assetsConfigName = defaultV6Path;
        return FileUtil.readConfig(context(), assetsConfigName);
    }
    
    public File getConfigFile() {
        // The files-dir path is joined with configFilePath, which begins with a slash, so the file
        // sits under the app's files directory.
        return new File(contextProvider.getContext().getFilesDir() + configFilePath);
    }

    protected RemoteAdConfig parseRemoteConfig(String remoteJson) {
        // Any failure in parsing or validation is swallowed and turned into null, so callers treat
        // bad JSON the same as having no config.
        try {
            RemoteAdConfig remoteAdConfig = RemoteAdConfig.getFromJson(remoteJson);
            AdConfigValidator.validateRemoteConfig(remoteAdConfig);
            return remoteAdConfig;
        } catch (Throwable e) {
            return null;
        }
    }

    protected AdConfigResult loadRemoteConfig(String json) {
        AdLog.debug(logTag, "use remote config");
        RemoteAdConfig remoteAdConfig = parseRemoteConfig(json);
        if (remoteAdConfig != null) {
            return buildRemoteResult(remoteAdConfig);
        }
        return null;
    }

    protected AdConfigResult buildRemoteResult(RemoteAdConfig remoteAdConfig) {
        // Placements with a null calc result or with a plan id absent from the plan list are
        // skipped here. The full key set and the built map are then handed to the validator, and a
        // positive answer discards the whole result.
        Map<String, RemoteAdConfig.PlacementCalcResult> placementCalcResultMap = remoteAdConfig.getPlacementCalcResultMap();
        Map<String, AdConfigResult.StrategyResult> resultMap = new HashMap<>();

        for (String placementId : placementCalcResultMap.keySet()) {
            RemoteAdConfig.PlacementCalcResult calcResult = placementCalcResultMap.get(placementId);
            if (calcResult == null)
                continue;
            AdConfigResult.StrategyResult strategyResult = buildRemoteStrategyResult(remoteAdConfig, calcResult);
            if (strategyResult == null)
                continue;
            resultMap.put(placementId, strategyResult);
        }
        if (AdConfigValidator.hasMissingStrategies(remoteAdConfig.getPlacementCalcResultMap().keySet(), resultMap)) {
            AdLog.debug(logTag, "StrategyResult is wrong, just return");
            return null;
        }
        // The A/B values come from the repository singleton, which RemoteConfigProcessor's header
        // callback updates during a fetch, before this runs.
        return AdConfigResult.generate(remoteAdConfig, resultMap, AdConfigRepository.getInstance().getAbTestValues());
    }

    private AdConfigResult.StrategyResult buildRemoteStrategyResult(RemoteAdConfig remoteAdConfig, RemoteAdConfig.PlacementCalcResult calcResult) {
        if (calcResult == null)
            return null;
        String planId = calcResult.getPlanId();
        Plan originPlan = findRemotePlan(remoteAdConfig, planId);
        if (originPlan == null)
            return null;

        AdConfigResult.StrategyResult strategyResult = new AdConfigResult.StrategyResult();
        String strategyId = calcResult.getAdStrategyId();
        // A null or empty strategy or domain id becomes the string "void", while the plan group
        // ids are copied unchanged.
        if (TextUtils.isEmpty(strategyId))
            strategyId = "void";
        String domainId = calcResult.getDomainId();
        if (TextUtils.isEmpty(domainId))
            domainId = "void";

        strategyResult.setPlan(originPlan);
        strategyResult.setPlanId(planId);
        strategyResult.setStrategyId(strategyId);
        strategyResult.setDomainId(domainId);
        strategyResult.setPlanGroupId(calcResult.getPlanGroupId());
        strategyResult.setPlanGroupConditionId(calcResult.getPlanGroupConditionId());

        return strategyResult;
    }

    protected AdConfigResult buildAssetResult(AssetAdConfig assetConfig, AbUserTagData tagData) {
        // Every placement in the default-conf map gets its default plan. The A/B result here only
        // supplies flow-domain data.
        AbResult abResult = abCenterHelper.calculateAbResult(assetConfig.getAbTestParams(), tagData);
        Map<String, AdConfigResult.StrategyResult> defaultCalcResults = new HashMap<>();
        Map<String, String> emptyConfig = assetConfig.getPlacementDefaultConf();
        for (String placementId : emptyConfig.keySet()) {
            AdConfigResult.StrategyResult strategyResult = buildDefaultStrategyResult(assetConfig, placementId);
            defaultCalcResults.put(placementId, strategyResult);
        }
        return AdConfigResult.generate(assetConfig, defaultCalcResults, abResult.getFlowDomainData());
    }

    protected AdConfigResult buildAbTestResult(AssetAdConfig assetConfig, AbUserTagData tagData) {
        AbResult abResult = abCenterHelper.calculateAbResult(assetConfig.getAbTestParams(), tagData);
        Map<String, AbResult.AbResultData> abData = abResult.getAllDataMap();
        // With no A/B data at all this returns null, and loadAssetConfig keeps the default-only
        // result.
        if (abData == null || abData.isEmpty())
            return null;
        Map<String, String> emptyConfig = assetConfig.getPlacementDefaultConf();
        Map<String, AdConfigResult.StrategyResult> resultMap = new HashMap<>();
        for (String placementId : emptyConfig.keySet()) {
            // A placement that is absent from the A/B data, or whose A/B plan id is not in the
            // plan list, falls back to its default plan. Each placement in the default conf
            // therefore gets an entry.
            AdConfigResult.StrategyResult strategyResult = buildAbStrategyResult(assetConfig, abData.get(placementId));
            if (strategyResult != null) {
                resultMap.put(placementId, strategyResult);
            } else {
                resultMap.put(placementId, buildDefaultStrategyResult(assetConfig, placementId));
            }
        }
        // The same validator check as in buildRemoteResult. A positive answer drops the A/B
        // result, and the caller keeps the defaults.
        if (AdConfigValidator.hasMissingStrategies(assetConfig.getPlacementDefaultConf().keySet(), resultMap)) {
            AdLog.debug(logTag, "abResult is wrong, just return");
            return null;
        }

        return AdConfigResult.generate(assetConfig, resultMap, abResult.getFlowDomainData());
    }

    private AdConfigResult.StrategyResult buildDefaultStrategyResult(AssetAdConfig assetConfig, String placementId) {
        AdConfigResult.StrategyResult strategyResult = new AdConfigResult.StrategyResult();
        // The default-conf map gives the plan id for each placement, and backupPlacement records
        // which placement this fallback belongs to.
        String firstPlanId = String.valueOf(assetConfig.getPlacementDefaultConf().get(placementId));
        strategyResult.setPlan(findAssetPlan(assetConfig, firstPlanId));
        strategyResult.setPlanId(firstPlanId);
        strategyResult.setStrategyId("void");
        strategyResult.setDomainId("void");
        strategyResult.setBackupPlacement(placementId);
        strategyResult.setPlanGroupId("void");
        strategyResult.setPlanGroupConditionId("void");
        return strategyResult;
    }

    private AdConfigResult.StrategyResult buildAbStrategyResult(AssetAdConfig assetConfig, AbResult.AbResultData abData) {
        if (abData == null) {
            return null;
        }
        // The A/B value is converted to text before matching. For example, a value of 3 becomes
        // "3" and is compared with each plan's id string.
        String planId = String.valueOf(abData.getValue());
        Plan originPlan = findAssetPlan(assetConfig, planId);
        if (originPlan == null)
            return null;

        AdConfigResult.StrategyResult strategyResult = new AdConfigResult.StrategyResult();

        // The strategy and domain ids come from the A/B extra info, and a missing key yields
        // "void".
        Object strategyId = abData.getExtraInfo().get("ad_strategy_id");
        Object domainId = abData.getExtraInfo().get("domain_id");
        String strategyIdStr = strategyId != null ? String.valueOf(strategyId) : "void";
        String domainIdStr = domainId != null ? String.valueOf(domainId) : "void";

        strategyResult.setPlan(originPlan);
        strategyResult.setPlanId(planId);
        strategyResult.setStrategyId(strategyIdStr);
        strategyResult.setDomainId(domainIdStr);
        strategyResult.setPlanGroupId("void");
        strategyResult.setPlanGroupConditionId("void");

        return strategyResult;
    }

    private Plan findAssetPlan(AssetAdConfig assetConfig, String planId) {
        // A linear scan that returns the first plan with an equal id, or null when none matches.
        Plan originPlan = null;
        for (Plan plan : assetConfig.getPlanList()) {
            if (plan.getPlanId().equals(planId)) {
                originPlan = plan;
                break;
            }
        }
        return originPlan;
    }

    private Plan findRemotePlan(RemoteAdConfig remoteAdConfig, String planId) {
        Plan originPlan = null;
        for (Plan plan : remoteAdConfig.getPlanList()) {
            if (plan.getPlanId().equals(planId)) {
                originPlan = plan;
                break;
            }
        }
        return originPlan;
    }

    public SdkInitConfig getContextProvider() {
        return contextProvider;
    }

    /**
     * Exceptions from getFromJson or validateAssetConfig are not caught here, unlike
     * parseRemoteConfig, so they propagate to load.
     */
    protected AdConfigResult loadAssetConfig(AbUserTagData tagData, String json) {
        AdLog.debug(logTag, "use assets config");
        AssetAdConfig assetConfig = AssetAdConfig.getFromJson(json);
        AdConfigValidator.validateAssetConfig(assetConfig);
        AdConfigResult adConfigResult = buildAssetResult(assetConfig, tagData);
        // The default result is always built first and is replaced only when the A/B result is
        // non-null.
        AdConfigResult abTestResult = buildAbTestResult(assetConfig, tagData);
        if (abTestResult != null) {
            adConfigResult = abTestResult;
        }
        return adConfigResult;
    }

    public RemoteConfig getCallback() {
        return callback;
    }
}
