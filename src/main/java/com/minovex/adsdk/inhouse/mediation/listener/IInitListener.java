/*
 * Outcome of a network SDK's initialization: onSuccess, or onError with its cause.
 */
package com.minovex.adsdk.inhouse.mediation.listener;

import com.minovex.adsdk.inhouse.mediation.AdError;

public interface IInitListener {
    void onError(AdError e);

    void onSuccess();
}
