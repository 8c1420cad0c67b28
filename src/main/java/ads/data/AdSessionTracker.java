/*
 * Holds ad tracking state in one lazily created instance: a session id, mediation session ids,
 * current positions, show ids, and open and start timestamps. Report code reads these to stamp
 * events, getting void or -1 when nothing was recorded, and ad flow code writes them through the
 * set, mark and reset methods. The shown code never removes a map entry.
 */
package ads.data;

import android.os.SystemClock;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AdSessionTracker {
    // 广告会话ID
    private String sessionId;
    /**
     * The get and reset methods share this map; reset keys it by the unit's mediation id.
     */
    private final Map<String, String> mediationSessionIds = new HashMap<>();
    private final Map<String, String> positions = new HashMap<>();
    /**
     * Keys are the placement followed directly by the position, e.g. home and top give hometop.
     */
    private final Map<String, String> adShowIds = new HashMap<>();

    /**
     * openTimes holds wall-clock milliseconds, matching reportAdClose's subtraction; startTimes
     * holds elapsedRealtime milliseconds, which do not jump when the wall clock changes.
     */
    private final Map<String, Long> openTimes = new HashMap<>();
    private final Map<String, Long> startTimes = new HashMap<>();

    public static AdSessionTracker getInstance() {
        return InstanceHolder.get();
    }

    public void markStartTime(AdInfo adInfo) {
        startTimes.put(adInfo.getMediationId(), Long.valueOf(SystemClock.elapsedRealtime()));
    }

    /**
     * Returns 0 when nothing was marked for the key. markStartTime stores under the mediation id,
     * so only that id finds an entry here. Example: marked at 10,000 and read at 12,500 gives
     * 2500.
     */
    public long elapsedSince(String placement) {
        if (!startTimes.containsKey(placement)) {
            return 0;
        } else {
            return Math.abs(SystemClock.elapsedRealtime() - startTimes.get(placement));
        }
    }

    public String getPosition(String placement) {
        if (positions.containsKey(placement)) {
            return positions.get(placement);
        } else {
            return "void";
        }
    }

    public String getOrCreateMediationSessionId(String placement) {
        if (!mediationSessionIds.containsKey(placement)) {
            mediationSessionIds.put(placement, UUID.randomUUID().toString());
        }
        return mediationSessionIds.get(placement);
    }

    public String getAdShowId(String adType, String position) {
        String checkIdKey = adType + position;
        if (adShowIds.containsKey(checkIdKey)) {
            return adShowIds.get(checkIdKey);
        } else {
            return "void";
        }
    }

    public long getOpenTime(String placement) {
        if (openTimes.containsKey(placement)) {
            return openTimes.get(placement);
        }
        return -1;
    }

    public String getSessionId() {
        // Created on the first call and kept for the life of the instance, since nothing here
        // clears it.
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = UUID.randomUUID().toString();
        }
        return sessionId;
    }

    public void setPosition(String placement, String position) {
        positions.put(placement, position);
    }

    public void setAdShowId(String placement, String position, String adShowId) {
        // The given position also becomes the placement's current position, so getPosition then
        // returns it and getAdShowId(placement, position) finds this id.
        positions.put(placement, position);
        String checkIdKey = placement + positions.get(placement);
        adShowIds.put(checkIdKey, adShowId);
    }

    public void resetMediationSessionId(AdInfo adInfo) {
        if (adInfo == null) return;
        String placement = adInfo.getMediationId();
        mediationSessionIds.put(placement, UUID.randomUUID().toString());
    }

    public void markOpenTime(String placement) {
        openTimes.put(placement, System.currentTimeMillis());
    }

    /**
     * Holder idiom: the JVM creates INSTANCE once, when this class is first used, with no explicit
     * locking.
     */
    private static class InstanceHolder {
        private final static AdSessionTracker INSTANCE = new AdSessionTracker();

        private static AdSessionTracker get() {
            return INSTANCE;
        }
    }

    private AdSessionTracker() {

    }
}
