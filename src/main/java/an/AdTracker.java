/*
 * Logs, once per ad object, the first show and the first impression of an MSP ad, through one
 * shared instance. Each event has its own weak set, so an ad can be logged once for each.
 */
package an;

import com.almevia.msp.api.MSPAd;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import ads.util.AdLog;

/** Counts each MSP ad's show and impression once. */
public final class AdTracker {
    private static final AdTracker INSTANCE = new AdTracker();
    /**
     * The sets use weak keys, so an entry disappears once its ad is garbage collected; entries
     * match by the ad's equals and hashCode.
     */
    private final Set<MSPAd> shown = Collections.newSetFromMap(new WeakHashMap<>());
    private final Set<MSPAd> impressed = Collections.newSetFromMap(new WeakHashMap<>());

    public static AdTracker getInstance() { return INSTANCE; }

    /**
     * Synchronized because the backing WeakHashMap is not thread-safe; add returns false for an ad
     * already seen, so later calls log nothing.
     */
    public synchronized void trackShow(MSPAd ad) {
        if (ad != null && shown.add(ad)) AdLog.debug("ADSDK_MspTracker", "show " + ad.getNetworkName());
    }

    public synchronized void trackImpression(MSPAd ad) {
        if (ad != null && impressed.add(ad)) AdLog.debug("ADSDK_MspTracker", "impression " + ad.getNetworkName());
    }
}
