package com.minovex.adsdk.inhouse.mediation.pubmatic;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Holds a unit's impression report until the unit's banner is shown, then runs it once. */
class PendingTaskManager {
    private static final Map<String, Runnable> tasks = new ConcurrentHashMap<>();

    static void registerPendingTask(String adUnitId, Runnable task) {
        tasks.put(adUnitId, task);
    }

    static void notify(String adUnitId) {
        Runnable task = tasks.remove(adUnitId);
        if (task != null) task.run();
    }
}
