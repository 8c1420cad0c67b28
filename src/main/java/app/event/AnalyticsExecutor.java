/*
 * Moves analytics work off the caller's thread. post() lazily starts a single "analyze-work"
 * HandlerThread and queues each runnable on its looper, so runnables run one at a time in posting
 * order.
 */
package app.event;

import android.os.Handler;
import android.os.HandlerThread;

public class AnalyticsExecutor {

	private static void initHandler() {
		HandlerThread handlerThread = new HandlerThread("analyze-work");
		handlerThread.start();
		handler = new Handler(handlerThread.getLooper());
	}

	public static synchronized void post(Runnable runnable) {
		if (handler == null) {
			initHandler();
		}
		handler.post(runnable);
	}

	private static Handler handler;
}
