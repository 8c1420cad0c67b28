// Stand-in for Google's User Messaging Platform: hands out the consent state and forms kept on the device.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class UserMessagingPlatform {
    public interface OnConsentFormLoadSuccessListener { void onConsentFormLoadSuccess(ConsentForm form); }

    public interface OnConsentFormLoadFailureListener { void onConsentFormLoadFailure(FormError error); }

    public static ConsentInformation getConsentInformation(Context context) {
        // State lives only in the private preferences file "ump_consent", shared by each instance;
        // the real platform fetches it from a server.
        return new ConsentInformation(context.getApplicationContext().getSharedPreferences("ump_consent", Context.MODE_PRIVATE));
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener success, OnConsentFormLoadFailureListener failure) {
        ConsentInformation info = getConsentInformation(context);
        if (info.getConsentStatus() == ConsentInformation.UNKNOWN) failure.onConsentFormLoadFailure(new FormError(2, "consent info not requested"));
        else success.onConsentFormLoadSuccess(new ConsentForm(info));
    }

    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        new ConsentForm(getConsentInformation(activity)).show(activity, listener);
    }
}
