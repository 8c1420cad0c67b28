/*
 * Sets up the user tag store in DataStore with the app ids and analytics identifiers, wires a
 * value callback into analytics and push, and seeds four groups of tags from ModuleConfig. User
 * and device tags overwrite stored values, while experiment and system tags only fill keys that
 * are still empty. The public methods pass straight through to DataStore.
 */
package modules;

import android.content.Context;
import android.text.TextUtils;

import app.context.ValueCallback;
import app.logging.KitLog;
import pushsdk.AppSdkState;
import com.drarania.abcenter.util.CheckUtil;
import analyze.AnalyticsKit;
import java.util.List;
import java.util.Map;
import config.ModuleCallback;
import config.ModuleConfig;
import usertag.AppContextProvider;
import usertag.ConfigHolder;
import usertag.DataStore;
import usertag.TagListener;

public class UserTagModule {

    /**
     * Set only after doInit returns without throwing, so a failure allows another attempt.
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
            KitLog.error(UserTagModule.class.getSimpleName(), "init UserTagModule error", e);
        }
    }

    private static void doInit(ModuleConfig config) {
        Context context = config.getContext();
        DataStore.init(new AppContextProvider.Builder(context)
                .setAppKey(config.getAppKey())
                .setProductionId(config.getProductionId())
                .setKitUserId(AnalyticsKit.getKitUserId(context))
                .setUuid(AnalyticsKit.getUuid(context))
                .setShowLog(config.isShowLog())
                .setDebug(config.isDebug())
                .build());
        // The same value goes to both AnalyticsKit.setAdvertisingId and AppSdkState.setPushToken
        // whenever DataStore invokes the callback.
        DataStore.setCallback(config.getContext(), value -> {
            AnalyticsKit.setAdvertisingId(value);
            AppSdkState.setPushToken(value);
        });
        // User tags go in first, and device tags may replace them under the same key. Experiment
        // and system tags follow with overwrite false.
        setTags(config.getUserTags(), true);
        setTags(config.getDeviceTags(), true);
        setTags(config.getExperimentTags(), false);
        setTags(config.getSystemTags(), false);
        ModuleCallback callback = config.getCallback();
        KitLog.warn(UserTagModule.class.getSimpleName(),"onUserTagInitSuccess");
        if (callback != null) {
            callback.onUserTagInitSuccess();
        }
    }

    public static void setUserTagCallback(final Context context, final ValueCallback valueCallback) {
        DataStore.setCallback(context, valueCallback);
    }

    public static void setListener(final TagListener tagListener) {
        DataStore.setListener(tagListener);
    }

    public static String getUserTagId(final Context context) {
        return DataStore.getUserTagId(context);
    }

    public static void setTag(final String key, final String value) {
        DataStore.setTag(key, value);
    }

    public static ConfigHolder getTagManager() {
        return DataStore.getConfigHolder();
    }

    // overwrite 为 false 时只写入尚未保存过的标签
    private static <T> void setTags(final Map<String, T> values, boolean overwrite) {
        if (CheckUtil.isMapNullOrEmpty(values)) {
            return;
        }
        // A single reader serves the whole loop for the fill-only checks.
        ConfigHolder.Reader reader = DataStore.getConfigHolder().getReader();
        for (Map.Entry<String, T> entry : values.entrySet()) {
            String key = entry.getKey();
            T value = entry.getValue();
            // Entries with an empty key or an empty value are skipped, so they never clear a
            // stored tag.
            if (TextUtils.isEmpty(key) || isEmptyValue(value)) {
                continue;
            }
            // Example: the stored country is US and a system tag country=FR arrives with overwrite
            // false; shouldSetTag sees a non-empty string, so the entry is skipped.
            if (!overwrite && !shouldSetTag(reader, key, value)) {
                continue;
            }
            if (value instanceof List) {
                // Lists are stored as lists of strings. Every other value is stored as its
                // String.valueOf text, so 3 becomes "3".
                DataStore.setTags(key, (List<String>) value);
            } else {
                DataStore.setTag(key, String.valueOf(value));
            }
        }
    }

    private static boolean isEmptyValue(final Object value) {
        if (value == null) {
            return true;
        }
        if (value instanceof List<?>) {
            return CheckUtil.isListNullOrEmpty((List<?>) value);
        } else {
            // Non-list values are judged by their text, so an Integer 0 becomes "0" and counts as
            // present.
            return TextUtils.isEmpty(String.valueOf(value));
        }
    }

    private static boolean shouldSetTag(final ConfigHolder.Reader reader, final String key, final Object value) {
        if (value instanceof List) {
            // A list is written only when the stored list for the key is null or empty, and a
            // scalar only when the stored string is empty.
            return CheckUtil.isListNullOrEmpty(reader.getList(key));
        } else {
            return TextUtils.isEmpty(reader.getString(key));
        }
    }
}
