/*
 * One eagerly created instance stores the tracker's start settings, the LTV listener, the resumed
 * screen's class name and the attribution params. Every method is synchronized on that instance,
 * so writes from different threads don't interleave.
 */
package app.analytics3;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import tracking.EventTracker;

/**
 * The GRT tracker: keeps its start settings, the attribution params, the resumed screen and the
 * LTV listener.
 */
public class TrackerManager {
    private static final TrackerManager INSTANCE = new TrackerManager();
    private AdEvent adEvent;
    private EventTracker.TrackEvent listener;
    private final Map<String, String> params = new HashMap<>();
    private String currentActivity;

    public static TrackerManager getInstance() {
        return INSTANCE;
    }

    public synchronized void trackAdEvent(AdEvent event) {
        adEvent = event;
    }

    public synchronized void trackEvent(EventTracker.TrackEvent trackEvent) {
        listener = trackEvent;
    }

    public synchronized void trackActivity(Activity activity) {
        // Keeps only the class name, never the Activity itself; null clears the stored name.
        currentActivity = activity == null ? null : activity.getClass().getName();
    }

    public synchronized void trackParams(Map<String, String> conversionData) {
        // Entries are merged: a later map overwrites keys it shares and leaves the others. Null
        // input is ignored.
        if (conversionData != null) params.putAll(conversionData);
    }
}
