/*
 * Runs ad-kit work on a single daemon thread and main-thread work through a handler on the main
 * looper. Background tasks run one at a time in the order they were submitted.
 */
package ads.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One background thread for the ad kit, plus the main-thread handler. */
public class BackgroundExecutor {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "ad-kit");
        // A daemon thread does not keep the process alive on its own.
        t.setDaemon(true);
        return t;
    });
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static void execute(Runnable task) { executor.execute(task); }
    public static void runInBackground(Runnable task) { executor.execute(task); }

    public static void runOnMainThread(Runnable task) {
        // Already on the main thread the task runs at once and synchronously; from any other
        // thread it is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) task.run(); else main.post(task);
    }

    public static void postDelayed(Runnable task, long delayMs) { main.postDelayed(task, delayMs); }
    /**
     * Cancels only tasks posted to the main handler, not tasks already handed to the executor.
     */
    public static void remove(Runnable task) { main.removeCallbacks(task); }
}
