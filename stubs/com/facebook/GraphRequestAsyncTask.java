// Stand-in for the Facebook SDK (facebook-core): a batch of Graph requests running off the main thread.
package com.facebook;

public class GraphRequestAsyncTask {
    private final Thread thread;

    GraphRequestAsyncTask(Thread thread) { this.thread = thread; }

    @Override
    public String toString() { return "GraphRequestAsyncTask{" + thread.getName() + (thread.isAlive() ? ", running" : ", done") + "}"; }
}
