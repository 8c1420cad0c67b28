/*
 * Receives a unit load's outcome by unit and request id; NetworkAdapter delivers at most one
 * success or error per registered load.
 */
package com.minovex.adsdk.inhouse.mediation.listener;

import android.os.Bundle;

import com.minovex.adsdk.inhouse.mediation.AdError;

public interface IAdLoadListener {
    void onNetworkRequest(String adUnitId, String requestId);

    void onLoadSuccess(String adUnitId, String requestId, Bundle bundle);

    void onLoadError(String adUnitId, String requestId, AdError error);
}
