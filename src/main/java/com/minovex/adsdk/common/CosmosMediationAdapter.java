/*
 * Routes a mediation network's load and show events to per-placement receivers held in concurrent
 * maps. A load registers an AdStateListener through createListener, and the load-side notify
 * methods find it by placement id. They also add the id to placements when a request starts and
 * remove it on load or error. Show-side events go to the AdCallback held in callbacks for that
 * placement. Every notify method does nothing when no receiver is registered for the placement.
 * checkAvailable gates a load on canLoadAd and isAdAllowed, and getActivity screens out activity
 * classes named by getAllowedActivities.
 */
package com.minovex.adsdk.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import adlistener.AdLoadListener2;
import adlistener.AdRequest2;
import aderror.AdError2;

/**
 * Base of a mediation adapter keyed by placement: it keeps the load listener and the show callback
 * of each placement and hands the network's load and show events to them.
 */
public abstract class CosmosMediationAdapter extends CosmosAdapter {
    /** Placements with a load in flight. */
    protected final Set<String> placements = ConcurrentHashMap.newKeySet();
    /**
     * Show-side receivers by placement id, read by notifyShown through notifyReward; a
     * ConcurrentHashMap lets lookups run on any thread while entries are added.
     */
    protected final Map<String, CosmosAdapter.AdCallback> callbacks = new ConcurrentHashMap<>();
    /**
     * Load-side receivers by placement id; createListener replaces any earlier entry for the same
     * placement, so only the latest request's listener gets the load events.
     */
    private final Map<String, CosmosAdapter.AdStateListener> stateListeners = new ConcurrentHashMap<>();
    /** Load at once; otherwise a load first checks the placement is free. */
    protected boolean autoLoad;

    /**
     * Answer of checkAvailable: true with a null error, or false with a NOT_READY error carrying
     * the placement id.
     */
    public interface AvailabilityCallback {
        void onResult(boolean isReady, AdError2 error);
    }

    /** Activities the network shows its ads in. */
    public HashSet<String> getAllowedActivities() {
        // Returns an empty set by default, so getActivity screens out nothing unless a subclass
        // returns its activity class names.
        return new HashSet<>();
    }

    @Override
    public boolean isAutoLoad() {
        return autoLoad;
    }

    protected Application getContext() {
        return AdSdkCommon.getInstance().getContext();
    }

    /** The app's current activity; null while one of the network's own ad activities is on top. */
    protected Activity getActivity() {
        Activity activity = AdSdkCommon.getInstance().getCurrentActivity();
        // Matched by fully qualified class name, so the names in getAllowedActivities must use
        // that form to make this return null.
        if (activity == null || getAllowedActivities().contains(activity.getClass().getName())) {
            return null;
        }
        return activity;
    }

    /** Registers the request's state listener for its placement; the request carries the load. */
    protected AdLoadListener2 createListener(AdRequest2 request, CosmosAdapter.AdStateListener callback) {
        // Must run before the network reports events for this placement, or the notify methods
        // find no listener and drop them.
        stateListeners.put(request.getPlacement(), callback);
        // The request object itself serves as the AdLoadListener2 that is later passed to the
        // notify methods.
        return request;
    }

    protected void checkAvailable(String placementId, AvailabilityCallback callback) {
        // Both checks must pass; if either fails the caller gets the busy error.
        if (canLoadAd(placementId) && isAdAllowed(placementId)) {
            callback.onResult(true, null);
        } else {
            callback.onResult(false, AdError2.NOT_READY.withMessage("placement is busy: " + placementId));
        }
    }

    protected void notifyRequested(String placementId, AdLoadListener2 listener) {
        // Marks the placement as loading; only notifyLoaded and notifyError clear it, so a request
        // that ends with neither leaves the id in the set.
        placements.add(placementId);
        CosmosAdapter.AdStateListener l = stateListeners.get(placementId);
        if (l != null) l.onAdDismissed(placementId, listener);
    }

    protected void notifyLoaded(String placementId, AdLoadListener2 listener, Bundle extras, boolean autoFill) {
        // Cleared before the listener runs, so the listener already sees the placement outside
        // placements.
        placements.remove(placementId);
        CosmosAdapter.AdStateListener l = stateListeners.get(placementId);
        // A null extras becomes an empty Bundle, so the listener never receives null here.
        if (l != null) l.onAdCompleted(placementId, listener, extras == null ? new Bundle() : extras, autoFill);
    }

    protected void notifyError(String placementId, AdLoadListener2 listener, AdError2 error) {
        placements.remove(placementId);
        CosmosAdapter.AdStateListener l = stateListeners.get(placementId);
        if (l != null) l.onAdError(placementId, listener, error);
    }

    /** A loaded ad ran out after elapsedMs unshown. */
    protected void reportLoadTime(String placementId, AdLoadListener2 listener, long elapsedMs) {
        CosmosAdapter.AdStateListener l = stateListeners.get(placementId);
        if (l != null) l.onAdProgress(placementId, listener, elapsedMs);
    }

    protected void notifyShown(String placementId, AdLoadListener2 listener, boolean cached, Bundle info) {
        CosmosAdapter.AdCallback c = callbacks.get(placementId);
        if (c != null) c.onAdRewarded(placementId, listener, cached, info);
    }

    protected void notifyShowError(String placementId, AdError2 error) {
        CosmosAdapter.AdCallback c = callbacks.get(placementId);
        // Variant for errors with no load listener or info: both reach the callback as null.
        if (c != null) c.onAdFailed(placementId, null, error, null);
    }

    protected void notifyShowError(String placementId, AdLoadListener2 listener, AdError2 error, Bundle info) {
        CosmosAdapter.AdCallback c = callbacks.get(placementId);
        if (c != null) c.onAdFailed(placementId, listener, error, info);
    }

    protected void notifyImpression(String placementId, AdLoadListener2 listener, Bundle info) {
        CosmosAdapter.AdCallback c = callbacks.get(placementId);
        if (c != null) c.onAdImpression(placementId, listener, info);
    }

    protected void notifyClicked(String placementId, AdLoadListener2 listener, Bundle info) {
        CosmosAdapter.AdCallback c = callbacks.get(placementId);
        if (c != null) c.onAdClicked(placementId, listener, info);
    }

    protected void notifyDismissed(String placementId, AdLoadListener2 listener, Bundle info) {
        CosmosAdapter.AdCallback c = callbacks.get(placementId);
        if (c != null) c.onAdClosed(placementId, listener, info);
    }

    protected void notifyReward(String placementId, AdLoadListener2 listener, Bundle info) {
        CosmosAdapter.AdCallback c = callbacks.get(placementId);
        if (c != null) c.onAdLoaded(placementId, listener, info);
    }
}
