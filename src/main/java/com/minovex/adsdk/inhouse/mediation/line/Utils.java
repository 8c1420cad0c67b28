/*
 * Turns FiveAd error codes into mediation terms, keeping the network's numeric value and the
 * constant's name under fixed keys.
 */
package com.minovex.adsdk.inhouse.mediation.line;

import android.os.Bundle;

import com.five_corp.ad.FiveAdErrorCode;
import com.minovex.adsdk.inhouse.mediation.AdError;

/** FiveAd error codes in the mediation's terms. */
class Utils {
    static AdError getAdError(FiveAdErrorCode errorCode) {
        // name() gives the enum constant's name; its value field gives the numeric code stored as
        // a string.
        return AdError.AdLoadFail.createExtraMsgError(errorCode.name())
                .putExtra("network_error_code", String.valueOf(errorCode.value))
                .putExtra("network_error_message", errorCode.name());
    }

    static Bundle getShowErrorBundle(FiveAdErrorCode errorCode) {
        Bundle b = new Bundle();
        b.putString("network_error_code", String.valueOf(errorCode.value));
        b.putString("network_error_message", errorCode.name());
        return b;
    }
}
