/*
 * Holds the shared ModuleConfig and starts the SDK modules in two phases. initModules runs the
 * modules that need no consent, and initModulesRelyPrivacy starts the ad module once the consent
 * check calls back. setConfig must be called first, because both phases return quietly while no
 * config is set.
 */
package modules;

import android.content.Context;

import app.logging.KitLog;
import com.minovex.adsdk.common.AdSdkCommon;
import config.ModuleConfig;
import consent.ConsentManager;

public class ModuleManager {
    private ModuleConfig config;
    private volatile boolean initialized;

    private ModuleManager() {
    }

    public static ModuleManager getInstance() {
        return InstanceHolder.get();
    }

    public void setConfig(ModuleConfig config) {
        this.config = config;
        KitLog.warn(ModuleManager.class.getSimpleName(), "LearningsKit sdk version: 2.5.2.0-ibm-v1");
    }

    public void initModules() {
        if (config == null || initialized) {
            return;
        }
        // Set before any module runs, so a second call does nothing even if a module failed;
        // AnalyzeModule's id getters read this flag.
        initialized = true;
        KitLog.warn(ModuleManager.class.getSimpleName(), "init " +
                AnalyzeModule.class.getSimpleName() + "、" +
                UserTagModule.class.getSimpleName() + "、" +
                AbTestModule.class.getSimpleName() + "、" +
                GrtModule.class.getSimpleName() + "、" +
                PushModule.class.getSimpleName() + "、" +
                PurchaseModule.class.getSimpleName());
        // The kit's common part holds the application that the privacy check of every event reads.
        AdSdkCommon.getInstance().init((android.app.Application) config.getContext().getApplicationContext());
        // Analytics starts before user tags, whose init reads the kit user id and uuid from
        // AnalyticsKit.
        AnalyzeModule.init(config);
        UserTagModule.init(config);
        AbTestModule.init(config);
        GrtModule.init(config);
        PushModule.init(config);
        PurchaseModule.init(config);
    }

    public void initModulesRelyPrivacy(final Context context) {
        if (config == null) {
            return;
        }
        KitLog.warn(ModuleManager.class.getSimpleName(), "init " +
                "initModulesRelyPrivacy: " + AdModule.class.getSimpleName());
        // The ad module starts only from the consent callback, and AdModule's own flag keeps
        // repeated calls from initializing it twice.
        ConsentManager.getInstance().checkConsent(this::initAdModule);
        AnalyzeModule.setContext(context);
    }

    boolean isInitialized() {
        return initialized;
    }

    private void initAdModule() {
        AdModule.init(config);
    }

    /**
     * The holder class gives a lazily created, thread-safe singleton through JVM class
     * initialization.
     */
    private static final class InstanceHolder {
        private static final ModuleManager instance = new ModuleManager();

        static ModuleManager get() {
            return InstanceHolder.instance;
        }
    }
}
