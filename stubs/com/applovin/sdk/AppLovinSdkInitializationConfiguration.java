// Stand-in for the AppLovin MAX SDK (the served 13.1.0 lacks MaxAdViewConfiguration and would call its servers): called members only; a load fills while the device is online (no fill offline), a shown ad plays through to its revenue, reward and close.
package com.applovin.sdk;

import com.applovin.mediation.MaxSegmentCollection;

import java.util.ArrayList;
import java.util.List;

public class AppLovinSdkInitializationConfiguration {
    private final String sdkKey;
    private final List<String> adUnitIds;

    private AppLovinSdkInitializationConfiguration(Builder b) {
        sdkKey = b.sdkKey;
        adUnitIds = b.adUnitIds;
    }

    public String getSdkKey() { return sdkKey; }

    public static Builder builder(String sdkKey) { return new Builder(sdkKey); }

    public static class Builder {
        private final String sdkKey;
        private List<String> adUnitIds = new ArrayList<>();

        Builder(String sdkKey) { this.sdkKey = sdkKey; }

        public Builder setMediationProvider(String provider) { return this; }

        public Builder setSegmentCollection(MaxSegmentCollection segments) { return this; }

        public Builder setAdUnitIds(List<String> ids) { adUnitIds = new ArrayList<>(ids); return this; }

        public AppLovinSdkInitializationConfiguration build() { return new AppLovinSdkInitializationConfiguration(this); }
    }
}
