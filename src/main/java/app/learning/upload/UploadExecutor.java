/*
 * Runs upload work one task at a time on a single named background thread. The executor is shared
 * through a singleton created the first time getInstance is called.
 */
package app.learning.upload;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.util.ErrorReporter;

/**
 * Single-threaded executor for upload tasks. Errors thrown by a task are swallowed.
 */
public class UploadExecutor {


    private ExecutorService executor = null;

    public static UploadExecutor getInstance() {
        return InstanceHolder.getInstance();
    }


    /**
     * Does nothing if the pool failed to build. Otherwise tasks wait in an unbounded queue and run
     * in the order they were submitted.
     */
    public void execute(Runnable runnable) {
        if (executor != null) {
            executor.execute(() -> {
                try {
                    runnable.run();
                } catch (Throwable ignored) {
                }
            });
        }
    }


    /**
     * The instance is only created when this holder class is first used by getInstance.
     */
    private static class InstanceHolder {
        private static final UploadExecutor instance = new UploadExecutor();

        static UploadExecutor getInstance() {
            return InstanceHolder.instance;
        }
    }

    private UploadExecutor() {
        try {
            executor = new ThreadPoolExecutor(1, 1,
                    0, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<>(), r -> new Thread(r, "learnings_analyze_upload_task"));
        } catch (Exception e) {
            ErrorReporter.INSTANCE.report(e);
        }
    }
}
