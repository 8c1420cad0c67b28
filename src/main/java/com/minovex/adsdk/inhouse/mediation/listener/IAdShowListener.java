/*
 * Receives a shown unit's events; NetworkAdapter logs each event first and keeps the listener
 * afterwards, so one show can report show, impression, clicks, reward and close in turn.
 */
package com.minovex.adsdk.inhouse.mediation.listener;

import android.os.Bundle;

import com.minovex.adsdk.inhouse.mediation.AdError;

/** Show events of one shown unit of the in-house mediation. */
public interface IAdShowListener {
    void onAdShow(String adUnitId, String requestId);

    void onAdImpression(String adUnitId, String requestId, Bundle extras);

    void onAdClick(String adUnitId, String requestId, Bundle extras);

    void onAdClose(String adUnitId, String requestId, Bundle extras);

    void onAdReward(String adUnitId, String requestId, Bundle extras);

    void onAdShowError(String adUnitId, String requestId, AdError error);
}
