/*
 * Gives the mediation two places to run work: a single background thread where tasks run one at a
 * time in submission order, and the Android main thread.
 */
package com.minovex.adsdk.inhouse.core.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The mediation's "core" thread, on which its results are handled in order, and the main thread. */
public class TaskDispatcher {
    private static final TaskDispatcher instance = new TaskDispatcher();
    /**
     * A single-thread executor means core tasks never overlap and run in the order they were
     * submitted; the daemon flag keeps this thread from holding the process open.
     */
    private final ExecutorService core = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "inhouse-core");
        t.setDaemon(true);
        return t;
    });
    private final Handler main = new Handler(Looper.getMainLooper());

    public static TaskDispatcher get() { return instance; }

    public void runTaskOnCoreThread(Runnable task) { core.execute(task); }

    public void runTaskOnMainThread(Runnable task) {
        // On the main thread the task runs inline and finishes before this returns; from any other
        // thread it is posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) task.run(); else main.post(task);
    }
}
