// Stand-in for the Chartboost SDK: the CCPA choice.
package com.chartboost.sdk.privacy.model;

public class CCPA extends DataUseConsent {
    public enum CCPA_CONSENT { OPT_OUT_SALE, OPT_IN_SALE }

    public final CCPA_CONSENT consent;

    public CCPA(CCPA_CONSENT consent) { this.consent = consent; }

    @Override public String getPrivacyStandard() { return "us_privacy"; }
}
