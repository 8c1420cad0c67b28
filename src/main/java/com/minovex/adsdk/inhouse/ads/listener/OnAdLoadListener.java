/*
 * Receives the outcome of an ad load: a result, or an error code and message.
 */
package com.minovex.adsdk.inhouse.ads.listener;

import result.AdLoadResult;

public interface OnAdLoadListener {
    void onAdLoaded(AdLoadResult result);

    void onAdLoadFailed(int code, String message);
}
