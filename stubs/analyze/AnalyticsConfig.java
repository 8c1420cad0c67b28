// Stand-in for the analytics kit SDK's start settings: keeps what the app sets.
package analyze;

import android.content.Context;

import app.analytics.AnalyticsListener;

public class AnalyticsConfig {
    final Context context;
    Object logLevel;
    boolean debug, usPrivacyAgreed;
    String productionId, deviceId, secret, keyId, customId, tag, extra;
    AnalyticsListener listener;

    private AnalyticsConfig(Context context) {
        this.context = context;
    }

    public static class Builder {
        private final AnalyticsConfig c;

        public Builder(Context context) { c = new AnalyticsConfig(context); }

        public Builder setLogLevel(Object v) { c.logLevel = v; return this; }
        public Builder setDebug(boolean v) { c.debug = v; return this; }
        public Builder setProductionId(String v) { c.productionId = v; return this; }
        public Builder setDeviceId(String v) { c.deviceId = v; return this; }
        public Builder setSecret(String v) { c.secret = v; return this; }
        public Builder setKeyId(String v) { c.keyId = v; return this; }
        public Builder setCustomId(String v) { c.customId = v; return this; }
        public Builder setTag(String v) { c.tag = v; return this; }
        public Builder setExtra(String v) { c.extra = v; return this; }
        public Builder setUsPrivacyAgreed(boolean v) { c.usPrivacyAgreed = v; return this; }
        public Builder setListener(AnalyticsListener v) { c.listener = v; return this; }

        public AnalyticsConfig build() { return c; }
    }
}
