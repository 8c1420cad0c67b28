/*
 * Builds an AdEvent from the app key, production id, channel and flags in ModuleConfig, hands it
 * to AdTracker once and reports success. Listener and activity-resume calls go straight to
 * AdTracker.
 */
package modules;

import android.app.Activity;

import app.analytics3.AdEvent;
import app.analytics3.AdTracker;
import app.logging.KitLog;
import tracking.EventTracker;
import config.ModuleCallback;
import config.ModuleConfig;

public class GrtModule {
    private static volatile boolean initialized = false;

    /**
     * Grt sdk初始化
     */
    static void init(ModuleConfig config) {
        try {
            if (initialized) {
                return;
            }
            doInit(config);
            initialized = true;
        } catch (Throwable e) {
            KitLog.error(GrtModule.class.getSimpleName(), "init GrtModule error", e);
        }
    }

    private static void doInit(ModuleConfig config) {
        AdEvent adEvent = new AdEvent.Builder(config.getContext())
                .setAppKey(config.getAppKey())
                .setProductionId(config.getProductionId())
                .setShowLog(config.isShowLog())
                .setDebug(config.isDebug())
                .setChannel(config.getChannel())
                .build();
        // Success is reported right after this call returns; a throw here skips the callback and
        // leaves the flag false.
        AdTracker.trackAdEvent(adEvent);
        ModuleCallback callback = config.getCallback();
        KitLog.warn(GrtModule.class.getSimpleName(),"onGrtInitSuccess");
        if (callback != null) {
            callback.onGrtInitSuccess();
        }
    }

    public static void setListener(final EventTracker.TrackEvent listener) {
        AdTracker.trackEvent(listener);
    }

    public static void onActivityResume(final Activity activity) {
        // Each resumed activity is passed on to AdTracker.trackActivity.
        AdTracker.trackActivity(activity);
    }
}
