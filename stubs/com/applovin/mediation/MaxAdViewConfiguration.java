// Stand-in for the AppLovin MAX SDK (the served 13.1.0 lacks MaxAdViewConfiguration and would call its servers): called members only; a load fills while the device is online (no fill offline), a shown ad plays through to its revenue, reward and close.
package com.applovin.mediation;

public final class MaxAdViewConfiguration {
    public enum AdaptiveType { NONE, ANCHORED, INLINE }

    private final AdaptiveType adaptiveType;

    private MaxAdViewConfiguration(AdaptiveType adaptiveType) { this.adaptiveType = adaptiveType; }

    public static Builder builder() { return new Builder(); }

    public static final class Builder {
        private AdaptiveType adaptiveType = AdaptiveType.NONE;

        public Builder setAdaptiveType(AdaptiveType type) { adaptiveType = type; return this; }

        public MaxAdViewConfiguration build() { return new MaxAdViewConfiguration(adaptiveType); }
    }
}
