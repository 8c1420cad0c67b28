// Stand-in for the Facebook SDK (facebook-core): a batch of Graph requests running off the main thread.
package com.facebook;

public class GraphRequestAsyncTask {
    private final Thread thread;

    GraphRequestAsyncTask(Thread thread) { this.thread = thread; }

    /** Waits for the batch; its callbacks are then posted to the main thread. */
    public void join() throws InterruptedException { thread.join(); }
}
