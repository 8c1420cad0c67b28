/*
 * Keeps frequency controls for ad requests and ad shows in a single shared instance, fed from the
 * controlConfig section of the remote config. updateFromJson creates RequestControl and
 * ShieldControl on first use and updates them afterwards. checkRequestLimit and checkShowLimit
 * count calls per ad type against those limits in in-memory HashMaps. checkBackgroundTimeout
 * clears the request counts after a long enough time in the background. JSON entries are read only
 * for the three names in adTypes.
 */
package com.minovex.adsdk.core.config.remote;

import android.text.TextUtils;
import android.util.Pair;

import ads.core.AdType;

import logging.AdLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdControlManager {

    /**
     * The JVM creates the instance once, when SingletonHolder is first loaded on the first call
     * here.
     */
    public static AdControlManager getInstance() {
        return SingletonHolder.getInstance();
    }

    private static class SingletonHolder {

        private static AdControlManager getInstance() {
            return SingletonHolder.instance;
        }

        private final static AdControlManager instance = new AdControlManager();
    }

    /**
     * These ad type names serve two purposes: they pick which per-type JSON entries are read, and
     * they check the type passed to the check methods.
     */
    private static final String[] adTypes = {AdType.INTERSTITIAL.getName(), AdType.REWARDED.getName(), AdType.BANNER.getName()};

    private RequestControl requestControl;
    private ShieldControl shieldControl;
    /**
     * Each applied controlConfig resets this flag, and it defaults to false when the key is
     * absent.
     */
    private boolean allowStorage = false;

    static String[] getAdTypes() {
        return adTypes;
    }

    private final Map<String, Integer> requestCounts = new HashMap<>();
    private final Map<String, Integer> showCounts = new HashMap<>();

    private boolean isSupportedAdType(String adType) {
        if (TextUtils.isEmpty(adType)) {
            return false;
        }
        for (String type : adTypes) {
            if (adType.equals(type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true on every times-th call for an ad type whose limit is allowed and positive.
     * Example with times 3: calls one and two store counts 1 and 2 and return false; call three
     * reaches 3, clears the count and returns true, and the cycle restarts. No control, no entry,
     * allowed false, times of zero or less, or an unsupported type all return false without
     * counting.
     */
    public boolean checkRequestLimit(String adType) {
        if (requestControl == null || requestControl.getFreqLimits() == null) {
            return false;
        }
        Pair<Boolean, Integer> requestLimit = requestControl.getFreqLimits().get(adType);
        if (requestLimit == null || !requestLimit.first) {
            return false;
        }

        int times = requestLimit.second;
        if (times <= 0) {
            return false;
        }
        if (!isSupportedAdType(adType)) {
            return false;
        }
        Integer requestCount = requestCounts.get(adType);
        if (requestCount == null) {
            requestCount = 1;
        } else {
            requestCount++;
        }
        if (requestCount >= times) {
            requestCounts.remove(adType);
            return true;
        }
        AdLog.log("IBM", "current request count: " + requestCount + "  adType: " + adType + "  limit:" + times);
        requestCounts.put(adType, requestCount);
        return false;
    }

    /**
     * Returns true when there is no shield control or no limits at all, the opposite default to
     * checkRequestLimit. Example with times 2: calls one and two return false with counts 1 and 2.
     * Call three exceeds 2, resets the count to 0, disables this type's limit and returns true.
     * After that, every call returns true until a new config writes a fresh entry.
     */
    public boolean checkShowLimit(String adType) {
        if (shieldControl == null || shieldControl.getFreqLimits().isEmpty()) {
            return true;
        }

        Pair<Boolean, Integer> requestLimit = shieldControl.getFreqLimits().get(adType);
        if (requestLimit == null || !requestLimit.first) {
            // A disabled or missing limit resets the count to 0, so a limit that is enabled again
            // later starts counting from zero.
            showCounts.put(adType, 0);
            return true;
        }

        int times = requestLimit.second;
        if (times <= 0) {
            showCounts.put(adType, 0);
            return true;
        }
        if (!isSupportedAdType(adType)) {
            return false;
        }
        Integer showCount = showCounts.get(adType);
        if (showCount == null) {
            showCount = 1;
        } else {
            showCount++;
        }

        // once the limit is passed, the shield for this ad type is switched off
        if (showCount > times) {
            showCounts.put(adType, 0);

            // Writes (false, 0) into the ShieldControl map itself, so this type's limit stays off
            // until updateFromJson replaces the entry.
            shieldControl.getFreqLimits().put(adType, new Pair<>(false, 0));
            return true;
        }
        AdLog.log("IBM", "current show count: " + showCount + "  adType: " + adType + "  limit:" + times);
        showCounts.put(adType, showCount);
        return false;
    }

    /**
     * A null config changes nothing. The first time a section appears, fromJson reads every ad
     * type whatever configType is. Later configs go through updateFromJson, which touches only the
     * type named by configType unless it is CONFIG_TYPE_ALL. An exception part-way keeps the
     * earlier sections and skips allowStorage.
     */
    public void updateFromJson(JSONObject myControlConfig, AdConfigLoader.ConfigType configType) {
        if (myControlConfig == null) {
            return;
        }
        try {
            JSONObject obj = myControlConfig.optJSONObject("requestControl");
            if (obj != null) {
                if (requestControl == null) {
                    requestControl = RequestControl.fromJson(obj);
                } else {
                    requestControl.updateFromJson(obj, configType);
                }
            }

            obj = myControlConfig.optJSONObject("shieldControl");
            if (obj != null) {
                if (shieldControl == null) {
                    shieldControl = ShieldControl.fromJson(obj);
                } else {
                    shieldControl.updateFromJson(obj, configType);
                }
            }
            allowStorage = myControlConfig.optBoolean("allowStorage");
        } catch (Throwable e) {
            //no-op
        }
    }

    public boolean isStorageAllowed() {
        return allowStorage;
    }

    /**
     * backgroundTime is in milliseconds and the configured duration is in seconds, hence the *
     * 1000. Example: with a duration of 30, a backgroundTime of 45000 returns true and clears all
     * request counts, while 20000 returns false. Show counts are never cleared here.
     */
    public boolean checkBackgroundTimeout(long backgroundTime) {
        if (requestControl == null || requestControl.getBackgroundSwitch() == null) {
            return false;
        }
        Pair<Boolean, Long> backgroundSwitch = requestControl.getBackgroundSwitch();
        AdLog.log("IBM", "background time: " + backgroundSwitch.second + "s" + " current: " + backgroundTime / 1000 + "s");
        boolean result = backgroundSwitch.first && backgroundTime > backgroundSwitch.second * 1000;
        if (result) {
            requestCounts.clear();
        }
        return result;
    }

    static class RequestControl {
        public static RequestControl fromJson(JSONObject json) {
            if (json == null) {
                return null;
            }
            RequestControl control = new RequestControl();

            // A missing allowed reads as false and a missing times as 0; either one makes
            // checkRequestLimit ignore the limit.
            if (json.has("freqOverLimit")) {
                JSONObject obj = json.optJSONObject("freqOverLimit");
                if (obj != null) {
                    for (String adType : AdControlManager.getAdTypes()) {
                        JSONObject cObj = obj.optJSONObject(adType);
                        if (cObj != null) {
                            Pair<Boolean, Integer> requestLimit = new Pair<>(
                                    cObj.optBoolean("allowed", false),
                                    cObj.optInt("times")
                            );
                            control.getFreqLimits().put(adType, requestLimit);
                        }
                    }
                }
            }

            if (json.has("foregroundSwitch")) {
                JSONObject obj = json.optJSONObject("foregroundSwitch");
                if (obj != null) {
                    Pair<Boolean, Long> backgroundSwitch = new Pair<>(
                            obj.optBoolean("allowed", false),
                            obj.optLong("backgroundDuration")
                    );
                    control.setBackgroundSwitch(backgroundSwitch);
                }
            }
            return control;
        }

        private final Map<String, Pair<Boolean, Integer>> freqLimits = new HashMap<>();

        public Pair<Boolean, Long> getBackgroundSwitch() {
            return backgroundSwitch;
        }

        private Pair<Boolean, Long> backgroundSwitch;

        public Map<String, Pair<Boolean, Integer>> getFreqLimits() {
            return freqLimits;
        }

        public void setBackgroundSwitch(Pair<Boolean, Long> backgroundSwitch) {
            this.backgroundSwitch = backgroundSwitch;
        }

        /**
         * Unlike ShieldControl.updateFromJson, a type absent from freqOverLimit keeps its previous
         * limit, and a missing foregroundSwitch keeps the old pair. json must be non-null; the
         * caller in this class checks for null first.
         */
        public void updateFromJson(JSONObject json, AdConfigLoader.ConfigType configType) {
            if (json.has("freqOverLimit")) {
                JSONObject obj = json.optJSONObject("freqOverLimit");
                if (obj != null) {
                    for (String adType : AdControlManager.getAdTypes()) {
                        if (configType == AdConfigLoader.ConfigType.CONFIG_TYPE_ALL
                                || adType.equals(configType.getValue())) {
                            JSONObject cObj = obj.optJSONObject(adType);
                            if (cObj != null) {
                                Pair<Boolean, Integer> requestLimit = new Pair<>(
                                        cObj.optBoolean("allowed", false),
                                        cObj.optInt("times")
                                );
                                freqLimits.put(adType, requestLimit);
                            }
                        }
                    }
                }
            }

            if (json.has("foregroundSwitch")) {
                JSONObject obj = json.optJSONObject("foregroundSwitch");
                if (obj != null) {
                    backgroundSwitch = new Pair<>(
                            obj.optBoolean("allowed", false),
                            obj.optLong("backgroundDuration")
                    );
                }
            }
        }
    }

    public static class ShieldControl {


        public static ShieldControl fromJson(JSONObject json) {
            if (json == null) {
                return null;
            }
            ShieldControl control = new ShieldControl();


            for (String adType : AdControlManager.getAdTypes()) {
                JSONObject obj = json.optJSONObject(adType);
                if (obj != null) {
                    Pair<Boolean, Integer> requestLimit = new Pair<>(
                            obj.optBoolean("allowed", false),
                            obj.optInt("times")
                    );
                    control.getFreqLimits().put(adType, requestLimit);
                }
            }
            return control;
        }

        private final Map<String, Pair<Boolean, Integer>> freqLimits = new HashMap<>();

        public Map<String, Pair<Boolean, Integer>> getFreqLimits() {
            return freqLimits;
        }

        /**
         * Within the targeted types, an absent entry removes that type's limit, so a config that
         * drops a type switches its shield off. Types outside configType are left unchanged.
         */
        public void updateFromJson(JSONObject json, AdConfigLoader.ConfigType configType) {
            if (json == null)
                return;
            for (String adType : AdControlManager.getAdTypes()) {
                if (configType == AdConfigLoader.ConfigType.CONFIG_TYPE_ALL
                        || adType.equals(configType.getValue())) {
                    JSONObject obj = json.optJSONObject(adType);
                    if (obj == null) {
                        freqLimits.remove(adType);
                    } else {
                        Pair<Boolean, Integer> requestLimit = new Pair<>(
                                obj.optBoolean("allowed", false),
                                obj.optInt("times")
                        );
                        freqLimits.put(adType, requestLimit);
                    }
                }
            }
        }
    }
}
