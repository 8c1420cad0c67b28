/*
 * Carries the values the app passes to the ad kit at start, built once through the nested Builder
 * and then only read. The Builder creates the config object up front and each setter writes
 * straight into it, so build() returns that same instance every time, and a setter called after
 * build() still changes it. Several getters expose one field under two names.
 */
package ads.mixer;

import android.app.Application;
import android.content.Context;

/** What the app hands the ad kit at init (AdModule builds it). */
public class SdkInitConfig {
    private final Application application;
    private String productionId;
    private String configFileName;
    private boolean debug;
    private boolean showLog;
    private boolean debugMode;
    private boolean trackingEnabled;
    private boolean usPrivacyAgreed;
    private boolean forceRefresh;

    private SdkInitConfig(Application application) {
        this.application = application;
    }

    /**
     * The Application is returned as the Context, so the kit holds an app-wide context rather than
     * an activity.
     */
    public Context getContext() { return application; }
    /** The production id is the app's id and key on the config server. */
    public String getAppId() { return productionId; }
    /**
     * Returns the same production id as getAppId, so id and key can never differ.
     */
    public String getAppKey() { return productionId; }
    public String getDefaultConfigPath() { return configFileName; }
    /**
     * Test mode reads the debug flag, which is separate from debugMode.
     */
    public boolean isTestMode() { return debug; }
    public boolean isShowLog() { return showLog; }
    /**
     * Same value as isShowLog.
     */
    public boolean isVerbose() { return showLog; }
    public boolean isDebugMode() { return debugMode; }
    public boolean isTrackingEnabled() { return trackingEnabled; }
    public boolean getPrivacyConsent() { return usPrivacyAgreed; }
    public boolean isForceRefresh() { return forceRefresh; }

    public static class Builder {
        private final SdkInitConfig config;

        /**
         * Creates the config at once, so even an empty builder yields a config with null ids and
         * every flag false.
         */
        public Builder(Application application) { config = new SdkInitConfig(application); }

        public Builder setProductionId(String id) { config.productionId = id; return this; }
        public Builder setConfigFileName(String name) { config.configFileName = name; return this; }
        public Builder setDebug(boolean on) { config.debug = on; return this; }
        public Builder setShowLog(boolean on) { config.showLog = on; return this; }
        public Builder setDebugMode(boolean on) { config.debugMode = on; return this; }
        public Builder setTrackingEnabled(boolean on) { config.trackingEnabled = on; return this; }
        public Builder setUsPrivacyAgreed(boolean agreed) { config.usPrivacyAgreed = agreed; return this; }
        public Builder setForceRefresh(boolean on) { config.forceRefresh = on; return this; }
        public SdkInitConfig build() { return config; }
    }
}
