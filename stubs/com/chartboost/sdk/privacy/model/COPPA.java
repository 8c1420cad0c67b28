// Stand-in for the Chartboost SDK: the COPPA choice.
package com.chartboost.sdk.privacy.model;

public class COPPA extends DataUseConsent {
    public final boolean childDirected;

    public COPPA(boolean childDirected) { this.childDirected = childDirected; }

    @Override public String getPrivacyStandard() { return "coppa"; }
}
