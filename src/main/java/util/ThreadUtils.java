/*
 * Posts, delays and cancels tasks through one Handler bound to the main Looper, so callers on any
 * thread can hand work to the UI thread.
 */
package util;

import android.os.Handler;
import android.os.Looper;

/** Runs tasks on the main thread. */
public final class ThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreadUtils() {
    }

    public static void post(Runnable task) {
        MAIN.post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        MAIN.postDelayed(task, delayMillis);
    }

    public static void removeCallbacks(Runnable task) {
        MAIN.removeCallbacks(task);
    }
}
