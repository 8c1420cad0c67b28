/*
 * Runs a wrapped task, skipping a null task and logging anything it throws instead of letting it
 * escape.
 */
package push2;

import logging.ErrorLogger;

public class SafeRunnable implements Runnable {

    private final Runnable task;

    public SafeRunnable(Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task != null) {
            try {
                task.run();
            } catch (Throwable e) {
                ErrorLogger.log(e);
            }
        }
    }
}
