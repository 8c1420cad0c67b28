package com.minovex.adsdk.mediation.applovinmax;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Banner revenue may be paid before the banner's show is reported; such a report waits under the
 * ad unit id until onShown, later ones of a shown unit run at once.
 */
final class RevenueDispatcher {
    private static final Map<String, List<Runnable>> pending = new HashMap<>();
    private static final Set<String> shown = new HashSet<>();

    static void post(String adUnitId, Runnable report) {
        synchronized (RevenueDispatcher.class) {
            if (!shown.contains(adUnitId)) {
                List<Runnable> list = pending.get(adUnitId);
                if (list == null) pending.put(adUnitId, list = new ArrayList<>());
                list.add(report);
                return;
            }
        }
        report.run();
    }

    static void onShown(String adUnitId) {
        List<Runnable> waiting;
        synchronized (RevenueDispatcher.class) {
            shown.add(adUnitId);
            waiting = pending.remove(adUnitId);
        }
        if (waiting != null) {
            for (Runnable r : waiting) r.run();
        }
    }
}
