/*
 * Records the show time of each ad unit id and, on close, removes it and logs how long the ad
 * stayed open.
 */
package ads.data;

import android.os.Bundle;
import android.os.SystemClock;

import adlistener.AdLoadListener2;
import logging.AdLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps when each full-screen ad was shown, and logs how long it stayed open when it closes.
 */
public class AdShowTracker {
    private static final AdShowTracker INSTANCE = new AdShowTracker();
    private final Map<String, Long> shownAt = new ConcurrentHashMap<>();

    public static AdShowTracker getInstance() {
        return INSTANCE;
    }

    public void recordShown(String adUnitId, AdLoadListener2 listener, Bundle data) {
        // elapsedRealtime is monotonic, so wall-clock changes do not skew the duration.
        shownAt.put(adUnitId, SystemClock.elapsedRealtime());
        AdLog.debug("ADSDK_ShowTracker", "shown " + adUnitId + " " + data);
    }

    public void recordClosed(String adUnitId, AdLoadListener2 listener, Bundle data) {
        Long start = shownAt.remove(adUnitId);
        // A close with no recorded show logs 0 ms; a second show before the close replaces the
        // start time.
        long duration = start == null ? 0 : SystemClock.elapsedRealtime() - start;
        AdLog.debug("ADSDK_ShowTracker", "closed " + adUnitId + " after " + duration + " ms");
    }
}
