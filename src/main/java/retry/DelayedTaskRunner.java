/*
 * Runs delayed tasks on a dedicated looper thread and keeps at most one pending task per key, so a
 * newer schedule or a cancel drops the older one. schedule and cancel share the pending map under
 * the instance lock, and the wrapped task also takes that lock before it runs.
 */
package retry;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;
import java.util.Map;

/** Runs tasks after a delay on its own thread; a task scheduled under a key replaces the key's pending one. */
public class DelayedTaskRunner<K> {
    private final Handler handler;
    private final Map<K, Runnable> pending = new HashMap<>();

    public DelayedTaskRunner(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public synchronized void schedule(K key, Runnable task, long delayMs) {
        cancel(key);
        Runnable wrapped = new Runnable() {
            @Override
            public void run() {
                synchronized (DelayedTaskRunner.this) {
                    // A wrapper that was replaced or cancelled after the handler dequeued it finds
                    // another entry or none, and quits, so only the latest task for the key runs.
                    if (pending.get(key) != this) return;
                    pending.remove(key);
                }
                task.run();
            }
        };
        pending.put(key, wrapped);
        handler.postDelayed(wrapped, delayMs);
    }

    public synchronized void cancel(K key) {
        Runnable r = pending.remove(key);
        if (r != null) handler.removeCallbacks(r);
    }
}
