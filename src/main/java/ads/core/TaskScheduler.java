/*
 * Defers keyed tasks until the process is started and runs them at once when it already is.
 * addTask registers the process lifecycle observer on first use, then either queues the task under
 * its key or runs it on the caller's thread. onStart drains the whole queue on the main thread.
 */
package ads.core;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs keyed tasks once the app is in the foreground (the process lifecycle is started). Tasks
 * given while the app is in the background wait, in order, for the next start.
 */
public class TaskScheduler implements DefaultLifecycleObserver {
    private static final TaskScheduler instance = new TaskScheduler();
    /**
     * Ordered by first key, so queued tasks run grouped per key, not strictly by arrival.
     */
    private final Map<String, List<Runnable>> pending = new LinkedHashMap<>();
    private volatile boolean observing;

    public static TaskScheduler getInstance() { return instance; }

    private void observe() {
        if (observing) return;
        observing = true;
        Runnable add = () -> ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // Lifecycle observers must be added on the main thread, so calls from other threads post
        // the registration.
        if (Looper.myLooper() == Looper.getMainLooper()) add.run(); else new Handler(Looper.getMainLooper()).post(add);
    }

    private boolean isForeground() {
        return ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    public void addTask(String key, Runnable task) {
        observe();
        synchronized (pending) {
            // Checked and queued under the same lock onStart drains under.
            if (!isForeground()) {
                pending.computeIfAbsent(key, k -> new ArrayList<>()).add(task);
                return;
            }
        }
        task.run();
    }

    public void runTask(String key, Runnable task) {
        addTask(key, task);
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        // Copied and cleared under the lock, then run outside it.
        List<Runnable> tasks = new ArrayList<>();
        synchronized (pending) {
            for (List<Runnable> l : pending.values()) tasks.addAll(l);
            pending.clear();
        }
        for (Runnable r : tasks) r.run();
    }
}
