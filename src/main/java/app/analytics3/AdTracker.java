/*
 * Static facade that forwards event, ad-event, activity and parameter tracking calls to the shared
 * TrackerManager singleton, so callers never hold a reference to the manager themselves.
 */
package app.analytics3;

import android.app.Activity;

import tracking.EventTracker;

import java.util.Map;

public class AdTracker {
    public static void trackEvent(EventTracker.TrackEvent event) {
        TrackerManager.getInstance().trackEvent(event);
    }

    public static void trackAdEvent(AdEvent adEvent) {
        TrackerManager.getInstance().trackAdEvent(adEvent);
    }

    public static void trackActivity(Activity activity) {
        TrackerManager.getInstance().trackActivity(activity);
    }

    public static void trackParams(Map<String, String> params) {
        TrackerManager.getInstance().trackParams(params);
    }
}
