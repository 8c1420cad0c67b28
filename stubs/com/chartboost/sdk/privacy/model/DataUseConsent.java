// Stand-in for the Chartboost SDK: a privacy choice the app hands over.
package com.chartboost.sdk.privacy.model;

public abstract class DataUseConsent {
    public abstract String getPrivacyStandard();
}
