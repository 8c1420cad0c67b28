// Stand-in for Google's User Messaging Platform: the consent form, a plain dialog whose answer is kept on the device.
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;

public class ConsentForm {
    public interface OnConsentFormDismissedListener { void onConsentFormDismissed(FormError error); }

    private final ConsentInformation info;

    ConsentForm(ConsentInformation info) { this.info = info; }

    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        if (activity == null || activity.isFinishing()) {
            listener.onConsentFormDismissed(new FormError(1, "no activity to show the form on"));
            return;
        }
        // Declining sets REQUIRED here, so canRequestAds stays false; in UMP any answer given on
        // the form leaves the status OBTAINED.
        new AlertDialog.Builder(activity)
                .setMessage("This app and its partners use data to personalise ads. Do you consent?")
                .setPositiveButton("Consent", (d, w) -> { info.setConsentStatus(ConsentInformation.OBTAINED); listener.onConsentFormDismissed(null); })
                .setNegativeButton("Do not consent", (d, w) -> { info.setConsentStatus(ConsentInformation.REQUIRED); listener.onConsentFormDismissed(null); })
                .setCancelable(false)
                .show();
    }
}
