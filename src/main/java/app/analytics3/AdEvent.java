/*
 * Holds the settings the ad revenue tracker starts with, filled in through Builder. The fields are
 * package-private, so classes in app.analytics3 such as TrackerManager read them directly.
 */
package app.analytics3;

import android.content.Context;

/**
 * What the GRT (ad revenue) tracker is started with.
 */
public class AdEvent {
    final Context context;
    String appKey, productionId, channel;
    boolean showLog, debug;

    private AdEvent(Context context) {
        this.context = context;
    }

    public static class Builder {
        private final AdEvent e;

        public Builder(Context context) { e = new AdEvent(context); }

        public Builder setAppKey(String v) { e.appKey = v; return this; }
        public Builder setProductionId(String v) { e.productionId = v; return this; }
        public Builder setShowLog(boolean v) { e.showLog = v; return this; }
        public Builder setDebug(boolean v) { e.debug = v; return this; }
        public Builder setChannel(String v) { e.channel = v; return this; }

        /**
         * Returns the very instance the builder has been writing into, not a copy, so setter calls
         * made after build still change the built AdEvent.
         */
        public AdEvent build() { return e; }
    }
}
