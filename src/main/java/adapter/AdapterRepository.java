/*
 * Singleton registry that turns registered mediation platforms into adapter instances, starts each
 * adapter's initialization once, and feeds every adapter a config map built from
 * AdConfigRepository. Callers register platforms with addEnabledPlatform and addPendingInit, then
 * call instantiateAdapters so adaptersByPlatform is filled before initPendingAdapters looks
 * adapters up. A pending platform without a created adapter resolves to null, which
 * dispatchAdapterInit ignores. Initialization runs on the main thread or in the background
 * depending on the adapter, and its callback moves the adapter into or out of failedAdapters.
 * updateAdapterConfigs later pushes freshly built config maps to every created adapter.
 */
package adapter;

import android.text.TextUtils;
import android.util.Pair;

import com.minovex.adsdk.common.CosmosAdapter;
import com.minovex.adsdk.core.config.model.NetworkConfig;
import com.minovex.adsdk.core.config.model.TimeOutConfig;
import com.minovex.adsdk.mediation.applovinmax.MaxAdapter;
import com.minovex.adsdk.mediation.inhouse.InHouseAdapter;
import com.minovex.adsdk.mediation.msp.MspAdapter;

import ads.core.AdType;
import ads.core.AdNetwork2;
import adlistener.AdapterInitCallback;
import ads.core.MediationType;

import aderror.AdError2;
import ads.util.AdLog;
import ads.util.BackgroundExecutor;

import ads.data.AdConfigRepository;
import ads.data.AdEventReporter;
import ads.data.AdInfo;
import ads.data.AdSessionTracker;
import ads.data.PlacementConfig;

import ad.config.AdapterInitializer;

import ads.settings.LocalForceSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdapterRepository {
    /**
     * Platforms to create adapters for. Because this is a set, registering the same platform twice
     * has no effect.
     */
    private final Set<MediationType> enabledPlatforms = new HashSet<>();
    private final Set<MediationType> pendingInitPlatforms = new HashSet<>();
    /**
     * Holds adapters whose init has been dispatched, whether or not it succeeded. It lets
     * dispatchAdapterInit run once per adapter, as decided by the adapter's own equality.
     */
    private final Set<CosmosAdapter> initializedAdapters = new HashSet<>();
    /**
     * Holds adapters whose dispatch threw or whose init reported onError. A later onSuccess
     * removes the adapter again.
     */
    private final Set<CosmosAdapter> failedAdapters = new HashSet<>();
    /**
     * Holds at most one adapter per platform. instantiateAdapters fills it and getAdapter reads
     * it.
     */
    private final Map<MediationType, CosmosAdapter> adaptersByPlatform = new HashMap<>();

    /**
     * Lazy holder: the instance is created the first time getInstance touches this nested class,
     * and the JVM's class-initialization lock makes sure it is created only once.
     */
    private static class InstanceHolder {
        private static final AdapterRepository instance = new AdapterRepository();

        static AdapterRepository getInstance() {
            return instance;
        }
    }

    public static AdapterRepository getInstance() {
        return InstanceHolder.getInstance();
    }

    private AdapterRepository() {
    }

    public void addPendingInit(MediationType platform) {
        pendingInitPlatforms.add(platform);
    }

    public void addEnabledPlatform(MediationType platform) {
        // UNKNOWN is stored as IN_HOUSE, so an unrecognized platform still gets the in-house
        // adapter.
        if (platform == MediationType.UNKNOWN) {
            enabledPlatforms.add(MediationType.IN_HOUSE);
        } else {
            enabledPlatforms.add(platform);
        }
    }

    /**
     * Builds the extras map passed to initAdapter and updateConfig. The in-house platform gets the
     * JSON-based map from buildSdkConfigMap instead. Every other platform starts from
     * config.toMap(), so config must be non-null on that path, and then gains optional network
     * keys, the MAX ad unit IDs and segments, and the splash ad unit IDs.
     */
    private Map<String, Object> buildConfigExpandMap(NetworkConfig config, String platform) {
        if (MediationType.IN_HOUSE.value.equals(platform)) {
            return buildSdkConfigMap();
        }

        Map<String, Object> configMap = config.toMap();

        // Each key is added only when its ID is non-empty, so an unconfigured network leaves its
        // entry out of the map.
        String apsKey = AdConfigRepository.getInstance().getFirstIdFor(AdNetwork2.APS);
        if (!TextUtils.isEmpty(apsKey)) {
            configMap.put("apsAppKey", apsKey);
        }

        String verveKey = AdConfigRepository.getInstance().getFirstIdFor(AdNetwork2.VERVE);
        if (!TextUtils.isEmpty(verveKey)) {
            configMap.put("verveAppToken", verveKey);
        }

        AdLog.debug("ADSDK_AdapterRepository", "getConfigExpandMap: apkAppKey = " + apsKey + ", verveAppToken = " + verveKey);

        // The pair's first element becomes allAdUnitIds and its second becomes allSegments. Both
        // always come from the MAX mediation type, whichever adapter the map is for.
        Pair<?, ?> adUnitIdsAndSegment = AdConfigRepository.getInstance().getPlacementsAndSegments(MediationType.MAX);
        configMap.put("allAdUnitIds", adUnitIdsAndSegment.first);
        configMap.put("allSegments", adUnitIdsAndSegment.second);

        // Gathers the ad unit ID of every AdInfo in every splash placement. With no splash
        // placements, an empty list is still put under disable_b2b_ad_unit_ids.
        List<PlacementConfig> splashPlacements = AdConfigRepository.getInstance().getPlacementsByType(AdType.SPLASH);
        List<String> b2bSplashAdUnitIds = new ArrayList<>();
        for (PlacementConfig placementConfig : splashPlacements) {
            List<AdInfo> adInfoList = placementConfig.getAdInfoList();
            for (AdInfo adInfo : adInfoList) {
                b2bSplashAdUnitIds.add(adInfo.getAdUnitId());
            }
        }
        configMap.put("disable_b2b_ad_unit_ids", b2bSplashAdUnitIds);
        return configMap;
    }

    /**
     * Starts init for an adapter at most once. The adapter is recorded in initializedAdapters
     * before the work is queued, so a second call with the same adapter returns at once, even if
     * the first init later fails. Null is ignored, which covers initPendingAdapters passing a
     * platform that has no created adapter.
     */
    public void dispatchAdapterInit(CosmosAdapter adapter) {
        try {
            if (adapter == null || initializedAdapters.contains(adapter)) {
                return;
            }

            initializedAdapters.add(adapter);
            long startTime = System.currentTimeMillis();
            adapter.getName();

            // Auto-load adapters are initialized through the main thread and all others through a
            // background thread. Both paths end in initializeAdapter.
            if (adapter.isAutoLoad()) {
                BackgroundExecutor.runOnMainThread(() -> this.initOnMainThread(adapter));
            } else {
                BackgroundExecutor.runInBackground(() -> this.initOnBackground(adapter));
            }

            if (AdLog.isEnabled()) {
                long duration = Math.abs(System.currentTimeMillis() - startTime);
                AdLog.debug("ADSDK_AdapterRepository", "adapter init Platform : " + adapter.getName() + "  duration : " + duration);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            failedAdapters.add(adapter);
            AdLog.error("ADSDK_AdapterRepository", "sendAdapter2MainThread() exception = " + e.toString());
        }
    }

    private void initOnMainThread(CosmosAdapter adapter) {
        initializeAdapter(adapter);
    }

    private void initOnBackground(CosmosAdapter adapter) {
        initializeAdapter(adapter);
    }

    /**
     * Looks up the adapter's NetworkConfig by name. When none exists, the app ID passed is null,
     * and only the in-house adapter gets a map, because other platforms call toMap on the config.
     */
    private void initializeAdapter(CosmosAdapter adapter) {
        NetworkConfig networkConfig = AdConfigRepository.getInstance().getNetworkConfig(adapter.getName());
        adapter.initAdapter(AdapterInitializer.getInstance().getApplication(), networkConfig != null ? networkConfig.getAppId() : null, buildConfigExpandMap(networkConfig, adapter.getName()), new AdapterInitCallback() {
            @Override
            public void onError(AdError2 adError) {
                // Reports the error code (as text) and the message, then marks the adapter as
                // failed.
                AdEventReporter.reportAdapterInitError(adapter.getName(), adError.getCode() + "", adError.getMessage());
                failedAdapters.add(adapter);
            }

            @Override
            public void onSuccess() {
                // Success clears an earlier failure mark, so failedAdapters reflects each
                // adapter's latest init outcome.
                failedAdapters.remove(adapter);
            }
        });
    }

    /**
     * Serializes in-house ad units, common extras, network configs and timeout configs into one
     * JSON string under the config key, then adds the isTestMode and isAdMute flags. With no
     * in-house units it returns an empty map without the flags. Any throw while building the JSON
     * leaves out config, but the flags are still added.
     */
    public Map<String, Object> buildSdkConfigMap() {
        Map<String, Object> sdkConfigMap = new HashMap<>();
        try {
            JSONObject sdkConfig = new JSONObject();

            List<AdInfo> allAdInfo = AdConfigRepository.getInstance().getInHouseUnits();
            if (allAdInfo == null || allAdInfo.isEmpty()) {
                return new HashMap<>();
            }

            JSONArray adUnitArr = new JSONArray();
            for (AdInfo adInfo : allAdInfo) {
                // Null entries are skipped. Each remaining unit's JSON gets its placement's
                // sampleChoose value.
                if (adInfo == null) {
                    continue;
                }
                JSONObject adUnit = adInfo.toJson();
                PlacementConfig placementConfig = AdConfigRepository.getInstance().getPlacement(adInfo.getPlacementId());
                adUnit.put("sampleChoose", placementConfig.getSampleChoose());
                adUnitArr.put(adUnit);
            }
            sdkConfig.put("adInfo", adUnitArr);

            JSONObject common = new JSONObject();
            common.put("sdkVersion", "7.2.2.0");
            common.put("adSessionId", AdSessionTracker.getInstance().getSessionId());
            sdkConfig.put("extra", common);

            Map<String, NetworkConfig> networkConfigMap = AdConfigRepository.getInstance().getNetworkConfigMap();
            if (networkConfigMap != null && !networkConfigMap.isEmpty()) {
                JSONObject networkConfigJson = new JSONObject();
                // Each non-null network config is stored under its map key. A config whose toJSON
                // throws is left out without stopping the others.
                networkConfigMap.forEach((platform, networkConfig) -> {
                    if (networkConfig != null) {
                        try {
                            networkConfigJson.put(platform, networkConfig.toJSON());
                        } catch (Exception ignored) {
                        }
                    }
                });
                sdkConfig.put("networkConfigMap", networkConfigJson);
            }

            Map<String, TimeOutConfig> timeoutConfigMap = AdConfigRepository.getInstance().getTimeoutConfigMap();
            if (timeoutConfigMap != null && !timeoutConfigMap.isEmpty()) {
                JSONObject timeoutConfigJson = new JSONObject();
                timeoutConfigMap.forEach((type, timeoutConfig) -> {
                    if (timeoutConfig != null) {
                        try {
                            timeoutConfigJson.put(type, timeoutConfig.toJSON());
                        } catch (Exception ignored) {
                        }
                    }
                });
                sdkConfig.put("timeoutConfig", timeoutConfigJson);
            }

            // The whole config is passed as a single JSON string, not as a nested map.
            sdkConfigMap.put("config", sdkConfig.toString());
        } catch (Throwable ignored) {
        }

        boolean isDebug = LocalForceSettings.getInstance().isTestMode();
        sdkConfigMap.put("isTestMode", isDebug);
        // isAdMute is always put as false here.
        sdkConfigMap.put("isAdMute", false);
        return sdkConfigMap;
    }

    public CosmosAdapter getAdapter(MediationType platform) {
        return adaptersByPlatform.get(platform);
    }

    /**
     * Creates an adapter for each enabled platform that has none yet, so a repeat call after more
     * platforms are enabled only adds the new ones. Platforms whose adapter cannot be created stay
     * out of adaptersByPlatform, and getAdapter returns null for them.
     */
    public void instantiateAdapters() {
        long startTime = System.currentTimeMillis();
        for (MediationType platform : enabledPlatforms) {
            if (adaptersByPlatform.containsKey(platform)) {
                continue;
            }
            CosmosAdapter adapter = createAdapter(platform);
            if (adapter == null) {
                Objects.toString(platform);
                continue;
            }
            adaptersByPlatform.put(platform, adapter);
        }

        long duration = System.currentTimeMillis() - startTime;
        // The logged size counts all enabled platforms, including any whose adapter could not be
        // created.
        AdLog.debug("ADSDK_AdapterRepository", "reflect all platform use total  :" + duration + " init over size: " + enabledPlatforms.size());
    }

    /**
     * Depends on instantiateAdapters having run first. Otherwise every lookup returns null and
     * nothing gets initialized.
     */
    public void initPendingAdapters() {
        for (MediationType platform : pendingInitPlatforms) {
            CosmosAdapter adapter = getAdapter(platform);
            dispatchAdapterInit(adapter);
        }
    }

    /**
     * Returns null for any platform without a case, such as UNKNOWN, and also when construction
     * throws. The ADMOBMEDIATION adapter is loaded by class name through reflection, so if that
     * class is missing, the error is caught and null is returned.
     */
    public CosmosAdapter createAdapter(MediationType platform) {
        CosmosAdapter adapter = null;
        try {
            switch (platform) {
                case MAX:
                    adapter = MaxAdapter.class.newInstance();
                    break;
                case MSP:
                    adapter = MspAdapter.class.newInstance();
                    break;
                case ADMOBMEDIATION:
                    adapter = (CosmosAdapter) Class.forName("com.minovex.adsdk.mediation.admobmediation.AdmobAdapter").newInstance();
                    break;
                case IN_HOUSE:
                    adapter = InHouseAdapter.class.newInstance();
                    break;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return adapter;
    }

    /**
     * Rebuilds the extras map for every created adapter and pushes it to that adapter. The same
     * non-null config rule as in buildConfigExpandMap applies.
     */
    public void updateAdapterConfigs() {
        for (CosmosAdapter adapter : adaptersByPlatform.values()) {
            NetworkConfig networkConfig = AdConfigRepository.getInstance().getNetworkConfig(adapter.getName());
            adapter.updateConfig(buildConfigExpandMap(networkConfig, adapter.getName()));
        }
    }
}
