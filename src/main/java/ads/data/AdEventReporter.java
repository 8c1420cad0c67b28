/*
 * Builds analytics events for the ad SDK as Bundles and passes them to AbCenterAnalyzeUtil on a
 * background executor. Most reports look up the mediation unit or placement in AdConfigRepository
 * and start the payload with the SDK version and the AdSessionTracker session id. They then add
 * listener info, copied extras and config-derived keys in a fixed order, where later puts replace
 * earlier ones. Each report ends in sendEvent, or in logEvent when a placement's reporting is off
 * and AdLog is on. Every report catches Throwable, so building an event never throws into the
 * caller.
 */
package ads.data;

import android.os.Bundle;
import android.text.TextUtils;

import ads.util.ConfigSourceResolver;
import ads.env.AppEnvironmentInfo;
import ads.util.DeviceMemoryInfo;
import ads.util.IdListFormatter;
import ads.env.InitCostTracker;
import ads.util.SampleBucket;

import app.adcache.AdCacheManager;

import com.drarania.abcenter.util.AbCenterAnalyzeUtil;
import com.drarania.abcenter.util.AbCenterUtil;

import adlistener.AdLoadListener2;
import ads.core.MediationType;
import ads.core.PrivacyConsent;

import aderror.AdError2;
import logging.AdLog;
import ads.util.BackgroundExecutor;

import ad.config.AdapterInitializer;

import java.util.ArrayList;
import org.json.JSONArray;
import java.util.Objects;

/**
 * Only static report methods and helpers; the class keeps no fields, so all shared state it reads
 * lives in AdConfigRepository, AdSessionTracker and AdCacheManager.
 */
public class AdEventReporter {
    /// ************************************************************************************
    /// mediation event
    /// ************************************************************************************

    /**
     * 上报媒介请求事件
     *
     * @param mediationId 媒介广告位ID
     */
    public static void reportMediationRequest(String mediationId, AdLoadListener2 listener) {
        try {
            // An unknown mediation id ends the report with no event and no log line.
            AdInfo adInfo = AdConfigRepository.getInstance().getMediationUnit(mediationId);
            if (adInfo == null) {
                Objects.toString(adInfo);
                return;
            }
            // trueSend is the placement's report switch. With it off and logging off, nothing is
            // built. With it off and logging on, the payload is built only to be logged. Example:
            // reporting disabled and AdLog enabled gives one ADSDK_ADEVENT_NOT_SEND log line and
            // no upload.
            boolean trueSend = AdConfigRepository.getInstance().getPlacement(adInfo.getPlacementName()).isReportEnabled();
            if (!trueSend && !AdLog.isEnabled()) return;
            Bundle payload = new Bundle();
            putCommonFields(payload);
            payload.putString("placement_type", adInfo.getPlacementType().value);
            // The listener's request info is added after placement_type, so a same-named key it
            // writes replaces that value, while placement, segment and the mediation keys put
            // afterwards replace anything it wrote.
            AdLoadListener2.of(listener).addRequestInfo(payload);
            payload.putString("placement", adInfo.getPlacementName());
            // putSegment runs after the listener info, so for ADMOBMEDIATION a segment the
            // listener supplied is kept instead of being set to void.
            putSegment(payload, adInfo);
            payload.putString("mediation", adInfo.getMediation().value);
            payload.putString("mediation_id", adInfo.getMediationId());
            payload.putString("mediation_ad_type", adInfo.getAdType().value);
            // With trueSend set, sendEvent writes the real-send log line itself when AdLog is on,
            // so the payload is logged once on either branch.
            if (trueSend) {
                sendEvent("adsdk_mediation_request", payload);
            } else {
                logEvent("adsdk_mediation_request", payload, false);
            }
        } catch (Throwable e) {
            // The event is dropped and the failure stays inside this method; the calling ad flow
            // is not interrupted.
            e.printStackTrace();
        }
    }

    /**
     * 上报媒介请求成功事件
     *
     * @param mediationId 媒介广告位ID
     */
    public static void reportMediationFill(String mediationId, AdLoadListener2 listener, long elapsedTime, Bundle extraInfo) {
        try {
            AdInfo adInfo = AdConfigRepository.getInstance().getMediationUnit(mediationId);
            if (adInfo == null) {
                return;
            }
            boolean trueSend = AdConfigRepository.getInstance().getPlacement(adInfo.getPlacementName()).isReportEnabled();
            if (!trueSend && !AdLog.isEnabled()) return;
            Bundle payload = new Bundle();
            putCommonFields(payload);
            payload.putString("placement_type", adInfo.getPlacementType().value);
            AdLoadListener2.of(listener).addRequestInfo(payload);
            // copyAdFields always writes its six keys, void included, so it replaces any same keys
            // the listener info added; revenue keys are copied only when present.
            copyAdFields(payload, extraInfo);
            copyRevenueFields(payload, extraInfo);
            // extraInfo is read directly here, so unlike the copy helpers this needs a non-null
            // Bundle, and a null one ends in the catch with no event. A missing is_current_cache
            // is reported as -1.
            int is_current_cache = extraInfo.getInt("is_current_cache", -1);
            payload.putInt("is_current_cache", is_current_cache);
            // The caller's key is wf_hit_index but the report key is hit_index; a missing index is
            // reported as 1.
            payload.putInt("hit_index", extraInfo.getInt("wf_hit_index", 1));
            payload.putString("config_info", adInfo.getConfigInfo());

            // The fill and fill-error reports use the mediation's report name, while the other
            // mediation reports send its raw value.
            payload.putString("mediation", adInfo.getMediation().getReportName());
            payload.putString("mediation_id", adInfo.getMediationId());
            payload.putString("placement", adInfo.getPlacementName());
            // The long elapsed time is stored as a double, e.g. 1530 becomes 1530.0.
            payload.putDouble("duration", elapsedTime);
            putSegment(payload, adInfo);
            payload.putString("mediation_ad_type", adInfo.getAdType().value);
            if (trueSend) {
                sendEvent("adsdk_mediation_fill", payload);
            } else {
                logEvent("adsdk_mediation_fill", payload, false);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报媒介请求失败事件
     *
     * @param mediationId 媒介广告位ID
     */
    public static void reportMediationFillError(String mediationId, AdLoadListener2 listener, AdError2 adError, long elapsedTime) {
        try {
            AdInfo adInfo = AdConfigRepository.getInstance().getMediationUnit(mediationId);
            if (adInfo == null) {
                return;
            }
            boolean trueSend = AdConfigRepository.getInstance().getPlacement(adInfo.getPlacementName()).isReportEnabled();
            // Untracked errors, matched either by code or by being the UNTRACKED_ERROR instance
            // itself, never go to analytics; with AdLog on they are still built and logged as not
            // sent.
            trueSend = trueSend && adError.getCode() != AdError2.UNTRACKED_CODE_ERROR.getCode() && adError != AdError2.UNTRACKED_ERROR;
            if (!trueSend && !AdLog.isEnabled()) return;

            Bundle payload = new Bundle();
            putCommonFields(payload);
            payload.putString("placement_type", adInfo.getPlacementType().value);
            AdLoadListener2.of(listener).addRequestInfo(payload);
            payload.putString("mediation", adInfo.getMediation().getReportName());
            payload.putString("mediation_id", mediationId);
            payload.putString("placement", adInfo.getPlacementName());
            payload.putDouble("duration", elapsedTime);
            payload.putString("mediation_ad_type", adInfo.getAdType().value);
            // The int code becomes a string by concatenation, e.g. code 3 is sent as "3".
            payload.putString("cosmos_error_code", adError.getCode() + "");
            payload.putString("cosmos_error_message", adError.getMessage());

            putSegment(payload, adInfo);
            // The extras shift one level in naming: the error's network_* extras fill the
            // mediation_* keys and its secondary_* extras fill the network_* keys, unlike the
            // show-error report, which reads same-named extras.
            payload.putString("mediation_error_code", adError.getExtra("network_error_code"));
            payload.putString("mediation_error_message", adError.getExtra("network_error_msg"));
            payload.putString("network_error_code", adError.getExtra("secondary_error_code"));
            payload.putString("network_error_message", adError.getExtra("secondary_error_message"));
            if (trueSend) {
                sendEvent("adsdk_mediation_fill_error", payload);
            } else {
                logEvent("adsdk_mediation_fill_error", payload, false);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报媒介回调收到事件
     *
     * @param mediationId 媒介广告位ID
     */
    public static void reportMediationCallbackReceived(String mediationId, AdLoadListener2 listener, Bundle extraInfo) {
        try {
            AdInfo adInfo = AdConfigRepository.getInstance().getMediationUnit(mediationId);
            if (adInfo == null) {
                return;
            }
            // There is no report-switch check here, so every callback for a known mediation id is
            // sent whatever the placement's setting.
            Bundle payload = new Bundle();
            putCommonFields(payload);
            payload.putString("placement_type", adInfo.getPlacementType().value);
            // Callback, show, close, click, reward and performance reports take listener fields
            // from addAdInfo; the request, fill, fill-error and show-error reports use
            // addRequestInfo.
            AdLoadListener2.of(listener).addAdInfo(payload);
            copyAdFields(payload, extraInfo);
            copyRevenueFields(payload, extraInfo);
            putSegment(payload, adInfo);
            payload.putString("placement", adInfo.getPlacementName());
            payload.putString("mediation", adInfo.getMediation().value);
            payload.putString("mediation_id", mediationId);
            payload.putString("mediation_ad_type", adInfo.getAdType().value);
            String cacheInfo = AdLoadListener2.of(listener).getCacheInfo();
            // A listener with no cache info is passed to the cache manager as the string void,
            // never as null.
            if (cacheInfo == null) cacheInfo = "void";
            // The cache manager gets the placement name and mediation id, and the JSON array it
            // returns is stored under cache_info as JSON text.
            JSONArray cacheIds = AdCacheManager.getInstance().handleRefreshById(adInfo.getPlacementName(), mediationId, cacheInfo);
            payload.putString("cache_info", cacheIds.toString());
            sendEvent("adsdk_mediation_callback_received", payload);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报媒介广告展示事件
     *
     * @param mediationId 媒介广告位ID
     */
    public static void reportMediationShow(String mediationId, AdLoadListener2 listener, Bundle extraInfo) {
        try {
            AdInfo adInfo = AdConfigRepository.getInstance().getMediationUnit(mediationId);
            if (adInfo == null) {
                return;
            }
            // The placement config is fetched once and used both for the report switch and for the
            // cache refresh below.
            PlacementConfig placement = AdConfigRepository.getInstance().getPlacement(adInfo.getPlacementName());
            boolean trueSend = placement.isReportEnabled();
            if (!trueSend && !AdLog.isEnabled()) return;
            Bundle payload = new Bundle();
            putCommonFields(payload);
            payload.putString("placement_type", adInfo.getPlacementType().value);
            AdLoadListener2.of(listener).addAdInfo(payload);
            copyAdFields(payload, extraInfo);
            copyRevenueFields(payload, extraInfo);
            putSegment(payload, adInfo);
            payload.putString("placement", adInfo.getPlacementName());
            payload.putString("mediation", adInfo.getMediation().value);
            payload.putString("mediation_id", adInfo.getMediationId());
            payload.putString("mediation_ad_type", adInfo.getAdType().value);
            String cacheInfo = AdLoadListener2.of(listener).getCacheInfo();
            if (cacheInfo == null) cacheInfo = "void";
            // The refresh runs before the send decision, so it also happens when the event is only
            // logged, though not when reporting and logging are both off.
            JSONArray cacheIds = AdCacheManager.getInstance().handleRefresh(placement, mediationId, cacheInfo);
            payload.putString("cache_info", cacheIds.toString());
            if (trueSend) {
                sendEvent("adsdk_mediation_show", payload);
            } else {
                logEvent("adsdk_mediation_show", payload, false);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报媒介广告展示失败事件
     *
     * @param mediationId 媒介广告位ID
     */
    public static void reportMediationShowError(String mediationId, AdLoadListener2 listener, Bundle extraInfo, AdError2 adError) {
        try {
            AdInfo adInfo = AdConfigRepository.getInstance().getMediationUnit(mediationId);
            if (adInfo == null) {
                Objects.toString(adInfo);
                return;
            }
            // No report-switch check: every show error for a known mediation id is sent.
            Bundle payload = new Bundle();
            putCommonFields(payload);
            payload.putString("placement_type", adInfo.getPlacementType().value);
            AdLoadListener2.of(listener).addRequestInfo(payload);
            copyAdFields(payload, extraInfo);
            putSegment(payload, adInfo);
            payload.putString("placement", adInfo.getPlacementName());
            // Without a recorded position this reads void, and the show id below is then looked up
            // under the placement name followed by void; both reads use the same key scheme that
            // AdSessionTracker.setAdShowId writes.
            String position = AdSessionTracker.getInstance().getPosition(adInfo.getPlacementName());
            payload.putString("position", position);
            payload.putString("mediation_ad_type", adInfo.getAdType().value);
            payload.putString("ad_show_id", AdSessionTracker.getInstance().getAdShowId(adInfo.getPlacementName(), position));
            payload.putString("mediation", adInfo.getMediation().value);
            payload.putString("mediation_id", adInfo.getMediationId());
            payload.putString("cosmos_error_code", String.valueOf(adError.getCode()));
            // This report uses the detail message, not getMessage as the fill-error report does,
            // and it reads each extra under the same name as the key it fills.
            payload.putString("cosmos_error_message", adError.getDetailMessage());
            payload.putString("mediation_error_code", adError.getExtra("mediation_error_code"));
            payload.putString("mediation_error_message", adError.getExtra("mediation_error_message"));
            payload.putString("network_error_code", adError.getExtra("network_error_code"));
            payload.putString("network_error_message", adError.getExtra("network_error_message"));
            sendEvent("adsdk_mediation_show_error", payload);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /// ************************************************************************************
    /// ad event
    /// ************************************************************************************

    /**
     * 上报广告是否就绪事件
     *
     * @param mediationId 媒介广告位ID
     */
    public static void reportAdIsReady(String placement, String mediationId, boolean adIsReady) {
        // Ready maps to cache info void and not ready maps to no_fill; the mediation id matters
        // only when ready, since reportReadyStatus looks up the unit only in that case.
        if (adIsReady) {
            reportReadyStatus(placement, mediationId, true, "void");
        } else {
            reportReadyStatus(placement, mediationId, false, "no_fill");
        }
    }

    /**
     * 上报广告关闭事件
     *
     * @param mediationId 媒介广告位ID
     */
    public static void reportAdClose(String mediationId, AdLoadListener2 listener, Bundle extraInfo) {
        try {
            AdInfo adInfo = AdConfigRepository.getInstance().getMediationUnit(mediationId);
            if (adInfo == null) {
                Objects.toString(adInfo);
                return;
            }
            Bundle payload = new Bundle();
            putCommonFields(payload);
            payload.putString("placement_type", adInfo.getPlacementType().value);
            AdLoadListener2.of(listener).addAdInfo(payload);
            copyAdFields(payload, extraInfo);
            putSegment(payload, adInfo);
            payload.putString("placement", adInfo.getPlacementName());
            payload.putString("mediation_ad_type", adInfo.getAdType().value);
            // The open time is looked up by mediation id and is in wall-clock milliseconds from
            // markOpenTime; -1 means none was recorded and is sent as -1. Example: opened at
            // 50,000 ms and closed at 62,500 ms gives duration 12500.
            long startTime = AdSessionTracker.getInstance().getOpenTime(mediationId);
            double duration = (startTime != -1) ? (System.currentTimeMillis() - startTime) : -1;
            payload.putDouble("duration", duration);
            payload.putString("mediation", adInfo.getMediation().value);
            payload.putString("mediation_id", mediationId);
            sendEvent("adsdk_ad_close", payload);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报广告点击事件
     *
     * @param mediationId 媒介广告位ID
     */
    public static void reportAdClick(String mediationId, AdLoadListener2 listener, Bundle extraInfo) {
        try {
            AdInfo adInfo = AdConfigRepository.getInstance().getMediationUnit(mediationId);
            if (adInfo == null) {
                return;
            }
            // Click and reward reports carry no revenue fields and are sent without checking the
            // placement's report switch.
            Bundle payload = new Bundle();
            putCommonFields(payload);
            payload.putString("placement_type", adInfo.getPlacementType().value);
            AdLoadListener2.of(listener).addAdInfo(payload);
            copyAdFields(payload, extraInfo);
            putSegment(payload, adInfo);
            payload.putString("placement", adInfo.getPlacementName());
            payload.putString("mediation_ad_type", adInfo.getAdType().value);
            payload.putString("mediation", adInfo.getMediation().value);
            payload.putString("mediation_id", mediationId);
            sendEvent("adsdk_ad_click", payload);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报广告奖励事件
     *
     * @param mediationId 媒介广告位ID
     */
    public static void reportRewardedCallback(String mediationId, AdLoadListener2 listener, Bundle extraInfo) {
        try {
            // The payload has the same shape as the click report; only the event name differs, and
            // mediation_id is taken from the config entry instead of the argument.
            AdInfo adInfo = AdConfigRepository.getInstance().getMediationUnit(mediationId);
            if (adInfo == null) {
                return;
            }
            Bundle payload = new Bundle();
            putCommonFields(payload);
            payload.putString("placement_type", adInfo.getPlacementType().value);
            AdLoadListener2.of(listener).addAdInfo(payload);
            copyAdFields(payload, extraInfo);
            putSegment(payload, adInfo);
            payload.putString("placement", adInfo.getPlacementName());
            payload.putString("mediation_ad_type", adInfo.getAdType().value);
            payload.putString("mediation", adInfo.getMediation().value);
            payload.putString("mediation_id", adInfo.getMediationId());
            sendEvent("adsdk_rewarded_callback_received", payload);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /// ************************************************************************************
    /// adsdk event
    /// ************************************************************************************

    /**
     * 上报广告缓存清理事件
     *
     * @param placement 广告位名称
     */
    public static void reportClearCache(String placement, Bundle extraInfo) {
        try {
            // No mediation unit is looked up; the header comes from the placement config, so it
            // holds strategy, domain and plan ids in place of mediation fields.
            PlacementConfig placementConfig = AdConfigRepository.getInstance().getPlacement(placement);
            Bundle payload = new Bundle();
            putStrategyFields(payload, placementConfig);
            payload.putString("placement", placement);
            // Here ad_show_id is the cache manager's latest request id of the placement, not the session tracker's show id
            // used by the other reports.
            payload.putString("ad_show_id", AdCacheManager.getInstance().getAdRequestId(placement));
            // extraInfo is merged last, so any key it carries, including placement or ad_show_id,
            // replaces the value set above.
            payload.putAll(extraInfo);
            sendEvent("adsdk_clear_cache", payload);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报Banner展示时长
     */
    public static void reportBannerDuration(String placement, double duration) {
        try {
            PlacementConfig placementConfig = AdConfigRepository.getInstance().getPlacement(placement);
            Bundle payload = new Bundle();
            putStrategyFields(payload, placementConfig);
            payload.putString("placement", placement);
            String position = AdSessionTracker.getInstance().getPosition(placement);
            payload.putString("position", position);
            // position and the show id come from the tracker as in the show-error report;
            // refresh_seconds is taken from the placement's default refresh interval.
            payload.putString("ad_show_id", AdSessionTracker.getInstance().getAdShowId(placement, position));
            payload.putDouble("duration", duration);
            payload.putDouble("refresh_seconds", placementConfig.getDefaultRefreshInterval());
            sendEvent("adsdk_banner_duration", payload);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报ready状态
     */
    public static void reportReadyStatus(String placement, String mediationId, boolean adIsReady, String cacheInfo) {
        try {
            // The mediation unit is looked up only for a ready report. A ready report for an
            // unknown mediation id sends nothing, while a not-ready report is sent without any
            // mediation lookup.
            AdInfo adInfo = adIsReady ? AdConfigRepository.getInstance().getMediationUnit(mediationId) : null;
            if (adIsReady && adInfo == null) {
                return;
            }
            // Not gated by the report switch; once the payload is built it always goes to
            // sendEvent.
            PlacementConfig placementConfig = AdConfigRepository.getInstance().getPlacement(placement);
            Bundle payload = new Bundle();
            putStrategyFields(payload, placementConfig);
            payload.putString("placement", placement);
            String position = AdSessionTracker.getInstance().getPosition(placement);
            payload.putString("position", position);
            payload.putString("ad_show_id", AdSessionTracker.getInstance().getAdShowId(placement, position));
            payload.putString("ready_status", adIsReady ? "ready" : "not_ready");

            // refreshAndCollect receives the placement config and the cache info string, which is
            // void or no_fill when called from reportAdIsReady, and its JSON array result is
            // stored as text.
            JSONArray hitWfId = AdCacheManager.getInstance().refreshAndCollect(placementConfig, cacheInfo);
            payload.putString("cache_info", hitWfId.toString());
            sendEvent("adsdk_ad_is_ready", payload);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报广告运行状态
     *
     * @param mediationId 媒介广告位ID
     */
    public static void reportPerformance(String mediationId, AdLoadListener2 listener, String trigger, double currentUsage, double cpuUsage, DeviceStatus deviceStatus, Bundle extraInfo) {
        try {
            AdInfo adInfo = AdConfigRepository.getInstance().getMediationUnit(mediationId);
            if (adInfo == null) {
                return;
            }
            boolean trueSend = AdConfigRepository.getInstance().getPlacement(adInfo.getPlacementName()).isReportEnabled();
            if (!trueSend && !AdLog.isEnabled()) return;
            Bundle payload = new Bundle();
            putCommonFields(payload);
            payload.putString("placement_type", adInfo.getPlacementType().value);
            AdLoadListener2.of(listener).addAdInfo(payload);
            copyAdFields(payload, extraInfo);
            copyRevenueFields(payload, extraInfo);
            putSegment(payload, adInfo);
            payload.putString("placement", adInfo.getPlacementName());
            payload.putString("mediation", adInfo.getMediation().value);
            payload.putString("mediation_id", adInfo.getMediationId());
            payload.putString("mediation_ad_type", adInfo.getAdType().value);
            // trigger and the two usage figures come straight from the caller; every other device
            // field is read from deviceStatus, which must be non-null or the report ends in the
            // catch.
            payload.putString("trigger", trigger);
            payload.putDouble("memory_used_mb", currentUsage);
            payload.putDouble("memory_left_mb", deviceStatus.memoryLeftMb);
            payload.putDouble("cpu_usage_percent", cpuUsage);
            payload.putInt("thermal_state", deviceStatus.thermalState);
            payload.putDouble("memory_total_mb", deviceStatus.memoryTotalMb);
            // Booleans are sent as 1 or 0, e.g. isLowMemory true gives is_low_memory 1.
            payload.putInt("is_low_memory", deviceStatus.isLowMemory ? 1 : 0);
            payload.putInt("is_low_power_mode", deviceStatus.isLowPowerMode ? 1 : 0);
            payload.putDouble("memory_heap_used_mb", deviceStatus.memoryHeapUsedMb);
            payload.putDouble("memory_heap_total_mb", deviceStatus.memoryHeapTotalMb);
            payload.putInt("battery_level", deviceStatus.batteryLevel);
            payload.putInt("battery_charging_state", deviceStatus.batteryCharging ? 1 : 0);
            payload.putDouble("storage_left_mb", deviceStatus.storageLeftMb);
            payload.putDouble("thermal_headroom", deviceStatus.thermalHeadroom);
            if (trueSend) {
                sendEvent("adsdk_ad_performance", payload);
            } else {
                logEvent("adsdk_ad_performance", payload, false);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报广告商初始化失败
     */
    public static void reportAdapterInitError(String mediation, String errorCode, String errorMessage) {
        try {
            Bundle payload = new Bundle();
            putCommonFields(payload);
            payload.putString("mediation", mediation);
            // network is always void for this event.
            payload.putString("network", "void");
            payload.putString("error_code", errorCode);
            payload.putString("error_message", errorMessage);
            // country comes from AbCenterUtil using the context held by AdapterInitializer; the
            // init and config reports below repeat the same lookup.
            payload.putString("country", AbCenterUtil.getCountry(AdapterInitializer.getInstance().getContext()));
            sendEvent("adsdk_adapter_init_error", payload);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报ConfigCost
     */
    public static void reportConfigCost(Bundle extras) {
        try {
            Bundle payload = new Bundle();
            putCommonFields(payload);
            // extras are merged after the common fields, so they can replace sdk_version or
            // ad_session_id, but country is put afterwards and replaces any country in extras.
            payload.putAll(extras);
            payload.putString("country", AbCenterUtil.getCountry(AdapterInitializer.getInstance().getContext()));
            sendEvent("adsdk_get_config_cost", payload);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报 配置更新失败
     */
    public static void reportConfigUpdateError(String errorCode, String errorMessage) {
        try {
            Bundle payload = new Bundle();
            putCommonFields(payload);
            payload.putString("error_code", errorCode);
            payload.putString("error_message", errorMessage);
            payload.putString("country", AbCenterUtil.getCountry(AdapterInitializer.getInstance().getContext()));
            sendEvent("adsdk_config_update_error", payload);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报 配置校验失败
     */
    public static void reportConfigValidError(String configSource, String errorMessage) {
        try {
            Bundle payload = new Bundle();
            putCommonFields(payload);
            payload.putString("country", AbCenterUtil.getCountry(AdapterInitializer.getInstance().getContext()));
            // A null source is sent as void, while the message is sent as given, null included.
            payload.putString("config_source", configSource != null ? configSource : "void");
            payload.putString("error_message", errorMessage);
            sendEvent("adsdk_config_valid_error", payload);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报广告核心数据
     */
    public static void reportCoreUpdate() {
        try {
            Bundle payload = new Bundle();
            putCommonFields(payload);
            payload.putString("country", AbCenterUtil.getCountry(AdapterInitializer.getInstance().getContext()));
            // Each call reads these values fresh: the sampling bucket, RAM in megabytes, WebView
            // and Play services versions, all strategy info and both init timings. They are the
            // same fields as reportCoreInit, without the privacy flag.
            payload.putInt("sample_number", SampleBucket.getSampleNumber());
            payload.putDouble("RAM", DeviceMemoryInfo.getRamMb(AdapterInitializer.getInstance().getContext()));
            payload.putString("webview_version", AppEnvironmentInfo.getWebViewVersion(AdapterInitializer.getInstance().getContext()));
            payload.putString("play_service_version", AppEnvironmentInfo.getPlayServiceVersion(AdapterInitializer.getInstance().getContext()));
            String allStrategyInfo = AdConfigRepository.getInstance().getAllStrategyInfo();
            payload.putString("strategy_info_list", allStrategyInfo);
            payload.putDouble("config_cost", InitCostTracker.getConfigCost());
            payload.putDouble("init_cost", InitCostTracker.getInitCost());
            // The repository's config source map is resolved to a single value, and its string
            // form is sent.
            payload.putString("config_source", ConfigSourceResolver.resolve(AdConfigRepository.getInstance().getConfigSourceMap()).toString());
            sendEvent("adsdk_core_update", payload);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报广告初始化成功
     */
    public static void reportCoreInit() {
        try {
            Bundle payload = new Bundle();
            putCommonFields(payload);
            payload.putString("webview_version", AppEnvironmentInfo.getWebViewVersion(AdapterInitializer.getInstance().getContext()));
            payload.putDouble("RAM", DeviceMemoryInfo.getRamMb(AdapterInitializer.getInstance().getContext()));
            payload.putString("country", AbCenterUtil.getCountry(AdapterInitializer.getInstance().getContext()));
            payload.putInt("sample_number", SampleBucket.getSampleNumber());
            payload.putString("play_service_version", AppEnvironmentInfo.getPlayServiceVersion(AdapterInitializer.getInstance().getContext()));
            String allStrategyInfo = AdConfigRepository.getInstance().getAllStrategyInfo();
            payload.putString("strategy_info_list", allStrategyInfo);
            payload.putDouble("config_cost", InitCostTracker.getConfigCost());
            payload.putDouble("init_cost", InitCostTracker.getInitCost());
            // Agreement is coded as 1 and anything else as 2, so us_privacy_agreed is never 0.
            payload.putInt("us_privacy_agreed", PrivacyConsent.isUsPrivacyAgreed() ? 1 : 2);
            payload.putString("config_source", ConfigSourceResolver.resolve(AdConfigRepository.getInstance().getConfigSourceMap()).toString());
            sendEvent("adsdk_core_init", payload);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报广告初始化失败
     */
    public static void reportCoreInitError(int code, String msg) {
        try {
            Bundle payload = new Bundle();
            putCommonFields(payload);
            // The int code is sent as its decimal string, e.g. -2 becomes "-2".
            payload.putString("error_code", String.valueOf(code));
            payload.putString("error_message", msg);
            payload.putString("country", AbCenterUtil.getCountry(AdapterInitializer.getInstance().getContext()));
            sendEvent("adsdk_core_init_error", payload);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies six ad identity keys from src to dst and writes void for each one that is missing or
     * empty. If either Bundle is null it does nothing, which leaves any listener-supplied values
     * in place.
     */
    private static void copyAdFields(Bundle dst, Bundle src) {
        if (dst == null || src == null) return;
        copyOrVoid(dst, src, "network");
        copyOrVoid(dst, src, "ad_unit_id");
        copyOrVoid(dst, src, "ad_type");
        copyOrVoid(dst, src, "id_type");
        copyOrVoid(dst, src, "creative_id");
        copyOrVoid(dst, src, "waterfall_name");
    }

    /**
     * Copies currency, ad_value and precision only when src has them, so absent revenue keys stay
     * absent instead of being sent as void or zero; null Bundles are ignored.
     */
    private static void copyRevenueFields(Bundle dst, Bundle src) {
        if (dst == null || src == null) return;
        String cur = src.getString("currency");
        if (cur != null) dst.putString("currency", cur);
        if (src.containsKey("ad_value"))
            dst.putDouble("ad_value", src.getDouble("ad_value", 0d));
        if (src.containsKey("precision"))
            dst.putInt("precision", src.getInt("precision", 0));
    }

    /**
     * TextUtils.isEmpty counts both null and "" as empty, so either becomes void; a non-string
     * value under the key reads as null and also becomes void.
     */
    private static void copyOrVoid(Bundle dst, Bundle src, String key) {
        String v = src.getString(key);
        dst.putString(key, TextUtils.isEmpty(v) ? "void" : v);
    }

    /**
     * Placement-level header: the common fields, the placement type, and the strategy, domain and
     * plan ids from the config, with the two group id lists turned into strings by
     * IdListFormatter; p must be non-null.
     */
    private static void putStrategyFields(Bundle payload, PlacementConfig p) {
        putCommonFields(payload);
        payload.putString("placement_type", p.getPlacementType().value);
        payload.putString("strategy_id", p.getStrategyId());
        payload.putString("domain_id", p.getDomainId());
        payload.putString("plan_id", p.getPlanId());
        payload.putString("plan_group_id", IdListFormatter.format(p.getPlanGroupId()));
        payload.putString("plan_group_condition_id", IdListFormatter.format(p.getPlanGroupConditionId()));
    }

    /**
     * Every payload starts here. The fixed SDK version string and the tracker's session id,
     * created on first use and then reused, tie together all events sent while the tracker lives.
     */
    private static void putCommonFields(Bundle bundle) {
        bundle.putString("sdk_version", "7.2.2.0");
        bundle.putString("ad_session_id", AdSessionTracker.getInstance().getSessionId());
    }

    /**
     * For ADMOBMEDIATION, a segment already in the payload is kept, and if there is none it is set
     * to void; for every other mediation it is overwritten with the config's segment as a string.
     */
    private static void putSegment(Bundle payload, AdInfo adInfo) {
        if (adInfo.getMediation() == MediationType.ADMOBMEDIATION) {
            if (!payload.containsKey("segment")) {
                payload.putString("segment", "void");
            }
        } else {
            payload.putString("segment", String.valueOf(adInfo.getSegment()));
        }
    }

    /**
     * The log line is written at once on the calling thread, while the upload runs later on
     * BackgroundExecutor. The bundle is captured by reference, so it must not change after this
     * call; this holds because each report builds a fresh one.
     */
    private static void sendEvent(final String event, final Bundle bundle) {
        if (AdLog.isEnabled()) {
            logEvent(event, bundle, true);
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AbCenterAnalyzeUtil.sendEvent(event, bundle);
            }
        });
    }

    private static void logEvent(String event, Bundle bundle, boolean isSend) {
        // The tag shows whether the payload was really sent or only logged because the placement's
        // reporting is off; the body is the analytics utility's formatting of the event and
        // bundle.
        AdLog.log(isSend ? "ADSDK_ADEVENT_REAL_SEND" : "ADSDK_ADEVENT_NOT_SEND", AbCenterAnalyzeUtil.getEventLog(event, bundle));
    }
}
