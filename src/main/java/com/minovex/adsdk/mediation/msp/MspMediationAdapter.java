/*
 * Base class that keeps per-placement state for MSP ads and routes the mediation layer's load and
 * show calls to the abstract methods MspAdapter implements. onAdReady stores a ready ad in
 * pendingAds, isReady checks it, and the show methods remove it. The show methods then record the
 * ad in shownAds and destroy whichever ad that placement showed before. A load starts directly
 * when autoLoad is set; otherwise it first passes through checkAvailable.
 */
package com.minovex.adsdk.mediation.msp;

import an.MspAdapterInstance;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.minovex.adsdk.common.CosmosAdapter;
import com.minovex.adsdk.common.CosmosMediationAdapter;
import com.almevia.msp.api.InterstitialAd;
import com.almevia.msp.api.MSPAd;

import em.AdapterInstance;
import adlistener.AdRequest2;
import adlistener.AdLoadListener2;

import aderror.AdError2;
import ads.util.AdLog;

import java.util.HashMap;
import java.util.Map;

public abstract class MspMediationAdapter extends CosmosMediationAdapter {
    private static final String TAG = "ADSDK_MspMediationAdapter";

    /**
     * Loaded but not yet shown ad per placement. An entry is removed and destroyed on a new
     * request or when the ad stops being ready, and removed without destroy when the ad is shown.
     */
    public final Map<String, AdapterInstance> pendingAds = new HashMap<>();
    /**
     * Ad currently on screen per placement, kept so it can be destroyed when the next one is shown
     * there.
     */
    public final Map<String, MSPAd> shownAds = new HashMap<>();

    /**
     * SDK request id per placement, written by saveRequestId and read by the subclass when
     * reporting a loss.
     */
    protected final Map<String, String> requestIds = new HashMap<>();

    public abstract void loadInterstitial(String placementId, AdLoadListener2 listener);

    public abstract void loadNative(String placementId, AdLoadListener2 listener, Map<String, Object> localExtra);

    public abstract void showInterstitialAd(String placementId, AdLoadListener2 listener, InterstitialAd ad);

    public abstract void showNativeAd(String placementId, AdLoadListener2 listener, MSPAd ad, ViewGroup container, int layoutId);

    public void onAdReady(MSPAd ad, String placementId, AdLoadListener2 listener, Bundle extras) {
        // A placement that is not in the inherited placements set is ignored: nothing is stored
        // and no one is notified.
        if (!placements.contains(placementId)) {
            return;
        }
        // Stored before notifyLoaded, so isReady and getAdInfo already see the ad when listeners
        // react to the event.
        pendingAds.put(placementId, new MspAdapterInstance(listener, ad));
        super.notifyLoaded(placementId, listener, extras, false);
    }

    @Override
    public boolean isAdAllowed(String placementId) {
        // Allowed only when the placement is neither in placements nor holding a pending ad.
        return !placements.contains(placementId) && !pendingAds.containsKey(placementId);
    }

    protected void saveRequestId(String placementId, String mspRequestId) {
        // Empty or null values are not stored, so any earlier id for the placement stays in place.
        if (!TextUtils.isEmpty(placementId) && !TextUtils.isEmpty(mspRequestId)) {
            requestIds.put(placementId, mspRequestId);
        }
    }

    @Override
    public void onAdRequested(String placementId) {
        // A new request discards and destroys any ad still pending for the placement.
        AdapterInstance instance = pendingAds.remove(placementId);
        if (instance != null) {
            instance.destroy();
        }
    }

    @Override
    public boolean isReady(String placementId) {
        AdapterInstance instance = pendingAds.get(placementId);
        if (instance == null) {
            return false;
        }
        // An instance that is no longer ready is removed and destroyed here, so later checks
        // return false straight away.
        if (!instance.isReady()) {
            pendingAds.remove(placementId);
            instance.destroy();
            return false;
        }
        return true;
    }

    @Override
    public void showInterstitial(String placementId, CosmosAdapter.AdCallback callback) {
        // The callback is registered before anything else, so the show error or shown events below
        // can reach it.
        callbacks.put(placementId, callback);
        AdapterInstance instance = pendingAds.remove(placementId);
        if (instance == null) {
            notifyShowError(placementId, AdError2.NOT_READY.withMessage("ad is null"));
        } else {
            AdLoadListener2 listener = instance.getListener();
            MSPAd ad = (MSPAd) instance.getAd();
            showInterstitialAd(placementId, listener, (InterstitialAd) ad);

            // The new ad takes the old one's place in shownAds, and the old ad is destroyed only
            // after the new one has been handed to show.
            MSPAd old = shownAds.remove(placementId);
            shownAds.put(placementId, ad);
            destroyAd(old);
        }
    }

    @Override
    public void showNative(String placementId, ViewGroup container, int layoutId, CosmosAdapter.AdCallback callback) {
        callbacks.put(placementId, callback);
        AdapterInstance instance = pendingAds.remove(placementId);
        if (instance == null) {
            notifyShowError(placementId, AdError2.NOT_READY.withMessage("ad is null"));
        } else {
            AdLoadListener2 listener = instance.getListener();
            MSPAd ad = (MSPAd) instance.getAd();
            showNativeAd(placementId, listener, ad, container, layoutId);

            MSPAd old = shownAds.remove(placementId);
            shownAds.put(placementId, ad);
            destroyAd(old);
        }
    }

    @Override
    public void loadInterstitial(AdRequest2 request, CosmosAdapter.AdStateListener callback) {
        AdLoadListener2 listener = createListener(request, callback);
        String placementId = request.getPlacement();
        // With autoLoad, the SDK load starts at once. Otherwise checkAvailable decides first, and
        // a not-ready result sends its error to the listener.
        if (autoLoad) {
            loadInterstitial(placementId, listener);
        } else {
            checkAvailable(placementId, (isReady, error) -> dispatchInterstitial(placementId, listener, isReady, error));
        }
    }

    @Override
    public void loadNativeAd(AdRequest2 request, CosmosAdapter.AdStateListener callback) {
        AdLoadListener2 listener = createListener(request, callback);
        String placementId = request.getPlacement();
        if (autoLoad) {
            loadNative(placementId, listener, request.getParams());
        } else {
            checkAvailable(placementId, (isReady, error) -> dispatchNative(placementId, listener, request, isReady, error));
        }
    }

    private void dispatchInterstitial(String placementId, AdLoadListener2 listener, boolean isReady, AdError2 error) {
        if (isReady) {
            loadInterstitial(placementId, listener);
        } else {
            notifyError(placementId, listener, error);
        }
    }

    private void dispatchNative(String placementId, AdLoadListener2 listener, AdRequest2 request, boolean isReady, AdError2 error) {
        if (isReady) {
            loadNative(placementId, listener, request.getParams());
        } else {
            notifyError(placementId, listener, error);
        }
    }

    private void destroyAd(MSPAd ad) {
        // Null is expected the first time a placement is shown, when shownAds held nothing for it.
        if (ad == null) {
            return;
        }
        AdLog.debug(TAG, "destroyAd : " + ad.getClass().getName());
        ad.destroy();
    }
}
