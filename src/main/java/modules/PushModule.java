/*
 * Starts push messaging when ModuleConfig has an API key, a secret and a non-zero small icon. It
 * builds a PushManager builder for local notifications and an AppSdkState builder for the push
 * service. Where the config gives no local notifier or action filter, defaults that allow every
 * notification are used. Notification events are reported as analytics events through BaseEvent,
 * and the other methods delegate to PushManager or AppSdkState.
 */
package modules;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import app.event.BaseEvent;
import app.logging.KitLog;
import pushsdk.AppSdkState;
import pushsdk.PushListener;
import pushmanager.PushManager;
import app.push.content.NotificationSource;
import push.local.LocalPushNotifier;
import actionfilter.ActionFilter;
import app.push.model.NotificationData;
import config.ModuleCallback;
import config.ModuleConfig;

public class PushModule {
    private static volatile boolean initialized = false;

    static void init(ModuleConfig config) {
        // A failed check is logged only at verbose level, so the skip is easy to miss in logs; the
        // three required values are checked in checkParams.
        if (!checkParams(config)) {
            KitLog.verbose(PushModule.class.getSimpleName(), "init fault: please check module required or miss required params");
            return;
        }
        try {
            if (initialized) {
                return;
            }
            doInit(config);
            initialized = true;
        } catch (Throwable e) {
            KitLog.error(PushModule.class.getSimpleName(), "init PushModule error", e);
        }
    }

    private static void doInit(ModuleConfig config) {
        Application application = (Application) config.getContext().getApplicationContext();
        int smallIconResId = config.getSmallIconResId();
        String channelId = config.getPushChannelId();
        PushManager.Builder pushBuilder = PushManager.Builder
                .create(application)
                .setLocalNotifier(config.getLocalNotifier() != null ? config.getLocalNotifier() : new LocalPushNotifier(application) {
                    @Override
                    public boolean canShow(NotificationSource source) {
                        return true;
                    }
                })
                .setSmallIcon(smallIconResId)
                .setChannelId(channelId);
        AppSdkState.Builder builder = AppSdkState.Builder
                .create(application)
                .setDebug(config.isDebug())
                .setProductionId(config.getProductionId())
                .setPushApiKey(config.getPushApiKey())
                .setPushSecret(config.getPushSecret())
                .setNotificationHandler((eventName, json) -> new BaseEvent.Builder(eventName).setParams(json).build().report())
                .setActionFilter(config.getActionFilter() != null ? config.getActionFilter() : new ActionFilter(smallIconResId, channelId) {
                    @Override
                    public boolean accept(NotificationData notificationData) {
                        return true;
                    }
                });
        // config.prepare runs after both builders exist and before the push SDK is started.
        config.prepare();
        // The push callback is explicitly set to null before the state is built together with the
        // PushManager builder.
        AppSdkState.init(builder.setPushCallback(null).build(pushBuilder));
        // Success is reported once AppSdkState.init returns.
        onInitSuccess(config);
    }

    public static void onInitSuccess(ModuleConfig config) {
        ModuleCallback callback = config.getCallback();
        KitLog.warn(PushModule.class.getSimpleName(),"onPushInitSuccess");
        if (callback != null) {
            callback.onPushInitSuccess();
        }
    }

    private static boolean checkParams(ModuleConfig config) {
        if (TextUtils.isEmpty(config.getPushApiKey())) {
            KitLog.info(PushModule.class.getSimpleName(), "checkModuleParams failed: pushApiKey is empty");
            return false;
        }
        if (TextUtils.isEmpty(config.getPushSecret())) {
            KitLog.info(PushModule.class.getSimpleName(), "checkModuleParams failed: pushSecret is empty");
            return false;
        }
        // A resource id of 0 is never a valid Android resource, so it means no icon was
        // configured.
        if (config.getSmallIconResId() == 0) {
            KitLog.info(PushModule.class.getSimpleName(), "checkModuleParams failed: smallIconResId = 0");
            return false;
        }
        return true;
    }

    public static void setPushCallback(final NotificationSource notificationSource) {
        // Passes the notification source to PushManager.setFilter.
        PushManager.setFilter(notificationSource);
    }

    public static void handleNotification(final Activity activity, final int code, final String content) {
        AppSdkState.handleNotification(activity, code, content);
    }

    public static void setListener(final PushListener pushListener) {
        AppSdkState.setListener(pushListener);
    }

    public static void setToken(final String channelToken) {
        // Stores the channel token through PushManager. UserTagModule separately feeds
        // AppSdkState.setPushToken from its DataStore callback.
        PushManager.setPushToken(channelToken);
    }

    public static void requestPermission(final Activity context, final int requestCode) {
        AppSdkState.requestPermission(context, requestCode);
    }
}
