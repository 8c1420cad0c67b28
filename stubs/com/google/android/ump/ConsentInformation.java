// Stand-in for Google's User Messaging Platform (not served by the registry): no consent server; the consent state is kept on the device.
package com.google.android.ump;

import android.app.Activity;
import android.content.SharedPreferences;

public class ConsentInformation {
    public static final int UNKNOWN = 0, NOT_REQUIRED = 1, REQUIRED = 2, OBTAINED = 3;

    public enum PrivacyOptionsRequirementStatus { UNKNOWN, NOT_REQUIRED, REQUIRED }

    /** Whether the device's region asks for a consent form; no region server answers here, so none does unless a test says so. */
    public static boolean regionRequiresConsent = false;

    public interface OnConsentInfoUpdateSuccessListener { void onConsentInfoUpdateSuccess(); }

    public interface OnConsentInfoUpdateFailureListener { void onConsentInfoUpdateFailure(FormError error); }

    final SharedPreferences prefs;

    ConsentInformation(SharedPreferences prefs) { this.prefs = prefs; }

    public int getConsentStatus() { return prefs.getInt("status", UNKNOWN); }

    void setConsentStatus(int status) { prefs.edit().putInt("status", status).apply(); }

    public boolean canRequestAds() {
        int s = getConsentStatus();
        return s == NOT_REQUIRED || s == OBTAINED;
    }

    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        int s = getConsentStatus();
        return s == UNKNOWN ? PrivacyOptionsRequirementStatus.UNKNOWN
                : regionRequiresConsent ? PrivacyOptionsRequirementStatus.REQUIRED : PrivacyOptionsRequirementStatus.NOT_REQUIRED;
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure) {
        int s = getConsentStatus();
        if (!regionRequiresConsent) setConsentStatus(NOT_REQUIRED);
        else if (s != OBTAINED) setConsentStatus(REQUIRED);
        success.onConsentInfoUpdateSuccess();
    }
}
