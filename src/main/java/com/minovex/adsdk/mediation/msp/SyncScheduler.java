/*
 * Each timer is a Runnable posted to a main-looper Handler and recorded in TIMERS. A task fires
 * only while its own Runnable is still registered under the key.
 */
package com.minovex.adsdk.mediation.msp;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** One timer per key on the main thread; scheduling a key again replaces its timer. */
final class SyncScheduler {
    interface Task {
        void run(String timerId);
    }

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final Map<String, Runnable> TIMERS = new ConcurrentHashMap<>();

    static void schedule(String key, long delayMs, Task task) {
        cancel(key);
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // The two-argument remove fails once the key has been cancelled or has a newer
                // timer, so a replaced timer that was already queued does nothing.
                if (TIMERS.remove(key, this)) task.run(key);
            }
        };
        TIMERS.put(key, r);
        HANDLER.postDelayed(r, delayMs);
    }

    static void cancel(String key) {
        Runnable r = TIMERS.remove(key);
        if (r != null) HANDLER.removeCallbacks(r);
    }
}
