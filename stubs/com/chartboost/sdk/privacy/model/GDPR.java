// Stand-in for the Chartboost SDK: the GDPR choice.
package com.chartboost.sdk.privacy.model;

public class GDPR extends DataUseConsent {
    public enum GDPR_CONSENT { NON_BEHAVIORAL, BEHAVIORAL }

    public final GDPR_CONSENT consent;

    public GDPR(GDPR_CONSENT consent) { this.consent = consent; }

    @Override public String getPrivacyStandard() { return "gdpr"; }
}
