/*
 * Starts the ad mediation layer once and forwards app calls to the static AdApi. ModuleManager
 * calls init from its consent check. doInit builds an SdkInitConfig from the shared ModuleConfig
 * plus the stored US privacy answer, then reports success or failure through the config's
 * ModuleCallback. The other methods are one-line delegates, and each one's behaviour is defined by
 * the AdApi call it makes rather than by its name.
 */
package modules;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import com.minovex.adsdk.mediation.applovinmax.MaxAdapter;

import ads.mixer.AdApi;
import ads.mixer.SdkInitConfig;
import consent.UsPrivacyManager;
import adlistener.AdListener2;
import adlistener.AdapterInitCallback;
import aderror.AdError2;
import adstate.AdDispatcher;
import app.logging.KitLog;
import config.ModuleCallback;
import config.ModuleConfig;

public class AdModule {
    /**
     * Set only after doInit returns without throwing; a failed attempt leaves it false so a later
     * init call tries again.
     */
    private static volatile boolean initialized = false;

    static void init(ModuleConfig config) {
        try {
            if (initialized) {
                return;
            }
            doInit(config);
            initialized = true;
        } catch (Throwable e) {
            KitLog.error(AdModule.class.getSimpleName(), "init AdModule error", e);
        }
    }

    private static void doInit(ModuleConfig config) {
        ModuleCallback callback = config.getCallback();
        Context context = config.getContext();
        // The application context is cast to Application, so getApplicationContext must return the
        // app's Application. isDebug feeds both the debug and debug-mode settings, and the US
        // privacy answer is read once, when this runs.
        AdApi.init(
                new SdkInitConfig.Builder((Application) context.getApplicationContext())
                        .setProductionId(config.getProductionId())
                        .setConfigFileName("config/ad_config.json")
                        .setDebug(config.isDebug())
                        .setShowLog(config.isShowLog())
                        .setDebugMode(config.isDebug())
                        .setTrackingEnabled(config.isAdTrackingEnabled())
                        .setUsPrivacyAgreed(UsPrivacyManager.isUsPrivacyAgreed(context))
                        .build(),
                new AdapterInitCallback() {
                    @Override
                    public void onSuccess() {
                        KitLog.warn(AdModule.class.getSimpleName(),"onAdInitSuccess");
                        // The callback may be null; success is only logged in that case.
                        if (callback != null) {
                            callback.onAdInitSuccess();
                        }
                    }

                    @Override
                    public void onError(AdError2 error) {
                        // The error is logged at warn level and passed on unchanged to the app
                        // callback.
                        KitLog.warn(AdModule.class.getSimpleName(),"onAdInitError: " + error);
                        if (callback != null) {
                            callback.onAdInitError(error);
                        }
                    }
                });
    }

    public static String getAdSdkVersion() {
        // Returns whatever AdApi.newUuid produces.
        return AdApi.newUuid();
    }

    public static void setAdUnitConfig(final String time) {
        // Forwards the string unchanged to AdApi.destroyView.
        AdApi.destroyView(time);
    }

    public static boolean isAdShown(final String activity, final String adUnitId, final String levelEndAdUnitId) {
        // Answers with AdApi.isReady for the given activity name and both unit ids.
        return AdApi.isReady(activity, adUnitId, levelEndAdUnitId);
    }

    /**
     * 检查获取广告是否有效
     */
    public static boolean isAdReady(final String adUnitId, final String levelEndAdUnitId) {
        return AdApi.isValid(adUnitId, levelEndAdUnitId);
    }

    /**
     * 手动加载广告
     */
    public static void loadAd(final String unitId) {
        AdApi.load(unitId);
    }

    /**
     * 初始化MAX调试界面
     */
    public static void initMaxAdapter(final Activity context) {
        try {
            // Any Throwable from opening the mediation debugger is dropped, so this debugging call
            // cannot crash the caller.
            MaxAdapter.showMediationDebugger2(context);
        } catch (Throwable ignored) {

        }
    }

    public static void showAd(final Context context, final String json) {
        // Delegates to AdApi.initTracking with the context and the JSON string.
        AdApi.initTracking(context, json);
    }

    /**
     * 设置广告监听
     */
    public static void setAdListener(final String sdkVersion, final AdListener2 adListener) {
        AdApi.registerListener(sdkVersion, adListener);
    }

    /**
     * 设置广告监听
     */
    public static void setAdCallback(final AdDispatcher.AdCallback adCallback) {
        AdApi.addMonitorListener(adCallback);
    }

    /**
     * 上报广告事件
     */
    public static void reportAdEvent(final String json, final String eventName, final String suffixName) {
        AdApi.track(json, eventName, suffixName);
    }

    public static void showBanner(final String adUnitId, final ViewGroup viewGroup, final String bannerPos) {
        AdApi.showBanner(adUnitId, viewGroup, bannerPos);
    }
}
