/*
 * Starts the A/B test manager once from a ModuleConfig and offers static pass-throughs to the
 * AbTestManager singleton for reading experiment values, group id, country and tags. init guards
 * with a flag and calls doInit, which builds AbInitParams and registers a result callback. That
 * callback logs each event and forwards it to the config's ModuleCallback when one is set. The
 * accessors go straight to AbTestManager.getInstance(), and none of them checks whether init
 * succeeded.
 */
package modules;

import android.content.Context;

import com.minovex.abtest.AbTestManager;
import com.minovex.abtest.model.AbInitParams;

import java.util.List;
import java.util.Map;

import app.logging.KitLog;
import config.ModuleCallback;
import config.ModuleConfig;

public class AbTestModule {
    /**
     * Set only after doInit returns without throwing, so a failed attempt leaves it false and the
     * next init call runs the whole setup again.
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
            KitLog.error(AbTestModule.class.getSimpleName(), "init AbTestModule error", e);
        }
    }

    private static void doInit(ModuleConfig config) {
        Context context = config.getContext();
        // The callback is captured once here and the anonymous result callback below keeps
        // forwarding to this object; it may be null, which each forwarder checks.
        ModuleCallback callback = config.getCallback();

        // Dyeing is always switched on regardless of config, and the manager gets the fixed
        // default-config path config/abtest_config.json along with the config's filter group keys.
        AbInitParams abInitParams = new AbInitParams()
                .setContext(context)
                .setProductionId(config.getProductionId())
                .setDebug(config.isDebug())
                .setShowLog(config.isShowLog())
                .setDyeing(true)
                .setUpdateByAccountId(config.isUpdateByAccountId())
                .setDefaultConfigFileName("config/abtest_config.json")
                .setFilterGroupKeyList(config.getFilterGroupKeyList())
                .setAbResultCallback(new AbTestManager.AbResultCallback() {
                    @Override
                    public void onInit(Map<String, Object> abResult) {
                        KitLog.warn(AbTestModule.class.getSimpleName(), "onAbTestInit");
                        if (callback != null) {
                            callback.onAbTestInit(abResult);
                        }
                    }

                    @Override
                    public void onRemoteConfigResult() {
                        KitLog.warn(AbTestModule.class.getSimpleName(), "onAbTestRemoteConfigResult");
                        if (callback != null) {
                            callback.onAbTestRemoteConfigResult();
                        }
                    }

                    @Override
                    public void onUpdate(AbTestManager.UpdateType updateType, Map<String, Object> abResult) {
                        KitLog.warn(AbTestModule.class.getSimpleName(), "onAbTestResultUpdate: " + updateType);
                        if (callback != null) {
                            callback.onAbTestUpdate(updateType, abResult);
                        }
                    }
                });
        // Results come back only through the callbacks registered above, not through a return
        // value.
        AbTestManager.getInstance().init(abInitParams);

    }

    // 设置服务端实验组Tag
    public static void setServerTag2(List<String> serverEnableTags, List<String> serverDisableTags) {
        AbTestManager.getInstance().setServerTag(serverEnableTags, serverDisableTags);
    }

    public static void setGroupIdAndCountry2(final Context context, final String groupId, final String country) {
        AbTestManager.getInstance().setGroupIdAndCountry(context, groupId, country);
    }

    public static String getString2(final String key) {
        return AbTestManager.getInstance().getString(key);
    }

    public static Object getValue(final String key) {
        // Returns the raw stored object for the key, whereas getString2 asks the manager for a
        // string.
        return AbTestManager.getInstance().get(key);
    }

    public static String getCountry3(final Context context) {
        return AbTestManager.getInstance().getCountry(context);
    }

    public static String getGroupId2(final Context context) {
        return AbTestManager.getInstance().getGroupId(context);
    }
    
    public static void dyeTag(final String tag) {
        // Passes the tag straight to the manager's dyeingTag.
        AbTestManager.getInstance().dyeingTag(tag);
    }

    public static Map<String,Object>  getAllExperiments2() {
        return AbTestManager.getInstance().getAllExperiments();
    }

    public static String getDyeingTime2(final String tag) {
        return AbTestManager.getInstance().getDyeingTime(tag);
    }

    /**
     * 返回所有染色标签
     */
    public static String getAllTag2() {
        return AbTestManager.getInstance().getAllTag();
    }
}
