// Stand-in for the MSP ad SDK's public api (the engine in com/almevia/msp has no ad loaders here): no fill.
package com.almevia.msp.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AdRequest {
    public final AdFormat format;
    public final String placement;
    public final AdSize adSize;
    public final AdSize adaptiveBannerSize;
    public final boolean testMode;
    /** Targeting values of the request, by key. */
    public final Map<String, Object> customParams = new HashMap<>();
    /** Test settings of the request, by key; empty for live traffic. */
    public final Map<String, Object> testParams = new HashMap<>();

    private AdRequest(Builder b) {
        format = b.format;
        placement = b.placement;
        adSize = b.adSize;
        adaptiveBannerSize = b.adaptiveBannerSize;
        testMode = b.testMode;
        customParams.putAll(b.customParams);
        testParams.putAll(b.testParams);
    }

    public static class Builder {
        private final AdFormat format;
        private Context context;
        private String placement;
        private AdSize adSize;
        private AdSize adaptiveBannerSize;
        private boolean testMode;
        private final Map<String, Object> customParams = new HashMap<>();
        private final Map<String, Object> testParams = new HashMap<>();

        public Builder(AdFormat format) { this.format = format; }

        public Builder setContext(Context context) { this.context = context; return this; }

        public Builder setPlacement(String placement) { this.placement = placement; return this; }

        public Builder setAdSize(AdSize size) { this.adSize = size; return this; }

        public Builder setAdaptiveBannerSize(AdSize size) { this.adaptiveBannerSize = size; return this; }

        public Builder setTestMode(boolean testMode) { this.testMode = testMode; return this; }

        public Builder setCustomParams(Map<String, ?> params) { customParams.putAll(params); return this; }

        public Builder setTestParams(Map<String, ?> params) { testParams.putAll(params); return this; }

        public AdRequest build() { return new AdRequest(this); }
    }
}
