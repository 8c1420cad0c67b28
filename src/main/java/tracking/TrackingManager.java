package tracking;

import android.content.Context;

import logging.AdLog;

/**
 * Holds the ids the ad kit's user tracking runs with: the app's id and the signed-in user's id.
 */
public class TrackingManager {
    private static volatile String appId;
    private static volatile String userId;

    public static void setAppId(String id) {
        appId = id;
    }

    public static void start(Context context, String id) {
        userId = id;
        AdLog.debug("ADSDK_Tracking", "tracking started for app " + appId);
    }
}
