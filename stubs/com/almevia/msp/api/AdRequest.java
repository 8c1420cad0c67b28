// Stand-in for the MSP ad SDK's public api (its engine in com/almevia/msp waits on its adapter and MES packages): no fill.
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
    }

    public static class Builder {
        private final AdFormat format;
        private Context context;
        private String placement;
        private AdSize adSize;
        private AdSize adaptiveBannerSize;
        private boolean testMode;

        public Builder(AdFormat format) { this.format = format; }

        public Builder setContext(Context context) { this.context = context; return this; }

        public Builder setPlacement(String placement) { this.placement = placement; return this; }

        public Builder setAdSize(AdSize size) { this.adSize = size; return this; }

        public Builder setAdaptiveBannerSize(AdSize size) { this.adaptiveBannerSize = size; return this; }

        public Builder setTestMode(boolean testMode) { this.testMode = testMode; return this; }

        public AdRequest build() { return new AdRequest(this); }
    }
}
