/*
 * Receives a unit's bid answer; NetworkAdapter removes the listener on delivery, so each
 * registered bid hears at most once.
 */
package com.minovex.adsdk.inhouse.mediation.listener;

import android.os.Bundle;

import com.minovex.adsdk.inhouse.mediation.AdError;

public interface IBiddingListener {
    void onBiddingRequest(String adUnitId, String requestId);

    void onLoadBiddingFail(String adUnitId, String requestId, AdError error);

    void onLoadBiddingSuccess(String adUnitId, String requestId, Bundle bidResult);
}
