/*
 * Carries the context, keys, ids and log switches that the user-tag store is started with, filled
 * through the Builder and read through getters. The Builder writes straight into one instance and
 * build returns that same instance. So a setter called after build still changes the provider that
 * was already returned.
 */
package usertag;

import android.content.Context;

/**
 * The app's ids and switches that the user-tag store is started with.
 */
public class AppContextProvider {
    private final Context context;
    private String appKey, productionId, kitUserId, uuid;
    private boolean showLog, debug;

    private AppContextProvider(Context context) {
        // Keeps only the application context, so the provider does not hold on to a shorter-lived
        // context passed in.
        this.context = context.getApplicationContext();
    }

    public Context getContext() { return context; }
    public String getAppKey() { return appKey; }
    public String getProductionId() { return productionId; }
    public String getKitUserId() { return kitUserId; }
    public String getUuid() { return uuid; }
    public boolean isShowLog() { return showLog; }
    public boolean isDebug() { return debug; }

    public static class Builder {
        private final AppContextProvider p;

        public Builder(Context context) { p = new AppContextProvider(context); }

        public Builder setAppKey(String v) { p.appKey = v; return this; }
        public Builder setProductionId(String v) { p.productionId = v; return this; }
        public Builder setKitUserId(String v) { p.kitUserId = v; return this; }
        public Builder setUuid(String v) { p.uuid = v; return this; }
        public Builder setShowLog(boolean v) { p.showLog = v; return this; }
        public Builder setDebug(boolean v) { p.debug = v; return this; }

        public AppContextProvider build() { return p; }
    }
}
