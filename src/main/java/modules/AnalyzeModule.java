/*
 * Starts the analytics kit from ModuleConfig when a key id and secret are present, and wraps event
 * sending, deep links, user info and id lookups. init validates first. It then builds an
 * AnalyticsConfig whose listener writes deep-link and conversion data to DataStore and AdTracker
 * and forwards results to the ModuleCallback. sendEvent drops events until privacy is agreed, and
 * it reads the context that ModuleManager hands to AdSdkCommon before any module starts. The id
 * getters return an empty string until ModuleManager.initModules has run.
 */
package modules;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.Map;

import app.analytics.AnalyticsListener;
import app.analytics.DeepLinkData;
import app.analytics3.AdTracker;
import app.event.BaseEvent;
import app.logging.DeviceUtil;
import app.logging.KitLog;
import com.minovex.adsdk.common.AdSdkCommon;
import consent.PrivacyManager;
import consent.UsPrivacyManager;
import loglevel.LogLevel;
import analyze.AnalyticsConfig;
import analyze.AnalyticsKit;
import config.ModuleCallback;
import config.ModuleConfig;
import usertag.DataStore;

public class AnalyzeModule {

    /**
     * Set only after doInit returns without throwing, so a failed start can be retried by another
     * init call.
     */
    private static volatile boolean initialized = false;

    static void init(ModuleConfig config) {
        // Validation runs before the initialized check, so a config lacking the key id or secret
        // is rejected with a warning on every call and the module never starts.
        if (!checkParams(config)) {
            KitLog.warn(AnalyzeModule.class.getSimpleName(), "init fault: please check module required or miss required params");
            return;
        }
        try {
            if (initialized) {
                return;
            }
            doInit(config);
            initialized = true;
        } catch (Throwable e) {
            KitLog.error(AnalyzeModule.class.getSimpleName(), "init AnalyzeModule error", e);
        }
    }

    private static void doInit(final ModuleConfig config) {
        ModuleCallback callback = config.getCallback();
        Context context = config.getContext();
        // Logging is DEBUG when showLog is set and SILENCE otherwise. The device id is looked up
        // here, and the US privacy answer is read once, at init time.
        AnalyticsKit.init(new AnalyticsConfig.Builder(context)
                .setLogLevel(config.isShowLog() ? LogLevel.DEBUG : LogLevel.SILENCE)
                .setDebug(config.isDebug())
                .setProductionId(config.getProductionId())
                .setDeviceId(DeviceUtil.getDeviceId(context))
                .setSecret(config.getAnalyzeSecret())
                .setKeyId(config.getAnalyzeKeyId())
                .setCustomId(config.getAnalyzeCustomId())
                .setTag(config.getAnalyzeTag())
                .setExtra(config.getAnalyzeExtra())
                .setUsPrivacyAgreed(UsPrivacyManager.isUsPrivacyAgreed(context))
                .setListener(new AnalyticsListener() {
                    @Override
                    public void onDeepLink(DeepLinkData deepLinkData) {
                        // The base listener runs first; then the link is logged and saved to
                        // DataStore.
                        super.onDeepLink(deepLinkData);
                        KitLog.warn(AnalyzeModule.class.getSimpleName(),"onDeepLinkFound: " + deepLinkData);
                        DataStore.saveDeepLink(deepLinkData);
                    }

                    @Override
                    public void onConversionData(Map<String, String> conversionData) {
                        super.onConversionData(conversionData);
                        // Order: conversion data is saved to DataStore, then passed to AdTracker,
                        // and only after both calls return is it forwarded to the app callback.
                        DataStore.saveConversionData(conversionData);
                        AdTracker.trackParams(conversionData);
                        KitLog.warn(AnalyzeModule.class.getSimpleName(),"onAnalyzeAfCallbackSuccess: " + conversionData);
                        if (callback != null) {
                            callback.onAnalyzeAfCallbackSuccess(conversionData);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        super.onError(error);
                        KitLog.warn(AnalyzeModule.class.getSimpleName(),"onAnalyzeAfCallbackFail: " + error);
                        if (callback != null) {
                            callback.onAnalyzeAfCallbackFail(error);
                        }
                    }
                }).build());
        // Success is reported as soon as AnalyticsKit.init returns; it does not wait for any
        // listener event.
        onInitSuccess(config);
    }

    public static void onInitSuccess(ModuleConfig config) {
        ModuleCallback callback = config.getCallback();
        KitLog.warn(AnalyzeModule.class.getSimpleName(),"onAnalyzeInitSuccess");
        if (callback != null) {
            callback.onAnalyzeInitSuccess();
        }
    }

    private static boolean checkParams(ModuleConfig config) {
        // Only the key id and secret are required. TextUtils.isEmpty fails the check for null as
        // well as for an empty string.
        if (TextUtils.isEmpty(config.getAnalyzeKeyId())) {
            KitLog.info(AnalyzeModule.class.getSimpleName(), "checkAnalyzeParams failed: analyzeKeyId is empty");
            return false;
        }
        if (TextUtils.isEmpty(config.getAnalyzeSecret())) {
            KitLog.info(AnalyzeModule.class.getSimpleName(), "checkAnalyzeParams failed: analyzeSecret is empty");
            return false;
        }
        return true;
    }

    /**
     * 发送事件
     */
    public static void sendEvent(final BaseEvent event) {
        // The context is whatever ModuleManager.initModules stored in AdSdkCommon, not one
        // supplied by the caller.
        Context context = AdSdkCommon.getInstance().getContext();
        // Events sent before privacy consent are logged and discarded, not queued.
        if (!PrivacyManager.isPrivacyAgreed(context)) {
            KitLog.info(AnalyzeModule.class.getSimpleName(), "sendEvent before privacyPolicyAgreed, eventName="
                    + event.getEventName() + " will be dropped");
            return;
        }
        AnalyticsKit.sendEvent(event);
    }

    public static void handleDeepLink(final Intent intent) {
        AnalyticsKit.handleDeepLink(intent);
    }

    public static void setUserInfo(final String key, final String value) {
        AnalyticsKit.setUserInfo(key, value);
    }

    public static String getKitUserId(final Context context) {
        // Reads ModuleManager's flag, which initModules sets before any module starts. The call
        // therefore passes through to AnalyticsKit even if analytics init itself failed; before
        // initModules it returns an empty string.
        if (!ModuleManager.getInstance().isInitialized()) {
            KitLog.info(AnalyzeModule.class.getSimpleName(), "LearningsKit not init, forbid getLearningsId");
            return "";
        }
        return AnalyticsKit.getKitUserId(context);
    }

    public static String getUuid(final Context context) {
        if (!ModuleManager.getInstance().isInitialized()) {
            KitLog.info(AnalyzeModule.class.getSimpleName(), "LearningsKit not init, forbid getUUID");
            return "";
        }
        return AnalyticsKit.getUuid(context);
    }

    static void setContext(final Context context) {
        // ModuleManager.initModulesRelyPrivacy calls this right away, without waiting for the
        // consent result.
        AnalyticsKit.setContext(context);
    }
}
