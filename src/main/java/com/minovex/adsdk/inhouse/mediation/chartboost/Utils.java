/*
 * Turns Chartboost cache and show errors into mediation terms, keeping the network's own code and
 * text under fixed keys.
 */
package com.minovex.adsdk.inhouse.mediation.chartboost;

import android.os.Bundle;

import com.chartboost.sdk.events.CacheError;
import com.chartboost.sdk.events.ShowError;
import com.minovex.adsdk.inhouse.mediation.AdError;

/** Chartboost errors in the mediation's terms. */
class Utils {
    static AdError getAdError(CacheError error) {
        // The text goes into the message and, with the code, into the extras, where
        // getExtraBundleValue reads them back.
        return AdError.AdLoadFail.createExtraMsgError(error.toString())
                .putExtra("network_error_code", String.valueOf(error.getCode()))
                .putExtra("network_error_message", error.toString());
    }

    /**
     * Show errors become a plain Bundle under the same two keys.
     */
    static Bundle getShowErrorBundle(ShowError error) {
        Bundle b = new Bundle();
        b.putString("network_error_code", String.valueOf(error.getCode()));
        b.putString("network_error_message", error.toString());
        return b;
    }
}
