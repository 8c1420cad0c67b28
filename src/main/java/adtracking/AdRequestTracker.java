/*
 * Keeps process-wide tallies of successful loads and clicks, keyed by ad unit id, through one
 * shared instance, and logs each new total.
 */
package adtracking;

import android.os.Bundle;

import logging.AdLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Counts, per ad unit, the loads that succeeded and the clicks on its ads.
 */
public class AdRequestTracker {
    private static final AdRequestTracker INSTANCE = new AdRequestTracker();
    private final Map<String, Integer> loads = new ConcurrentHashMap<>();
    private final Map<String, Integer> clicks = new ConcurrentHashMap<>();

    public static AdRequestTracker getInstance() {
        return INSTANCE;
    }

    public void recordLoadSuccess(String adUnitId) {
        // merge on a ConcurrentHashMap is atomic, so concurrent calls lose no counts; the first
        // call stores 1. A null id throws, because the map takes no null keys.
        int n = loads.merge(adUnitId, 1, Integer::sum);
        AdLog.debug("ADSDK_RequestTracker", "load success " + adUnitId + " #" + n);
    }

    public void recordClick(String adUnitId, Bundle data) {
        int n = clicks.merge(adUnitId, 1, Integer::sum);
        // The Bundle appears only in the log text.
        AdLog.debug("ADSDK_RequestTracker", "click " + adUnitId + " #" + n + " " + data);
    }
}
