/*
 * Runs tasks in order on one background thread, which is created lazily on the first post and
 * reused afterwards. post shields that thread from task exceptions through SafeRunnable;
 * postDirect does not.
 */
package push2;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.Nullable;

public class PushWorker {

    private static volatile Handler handler;

    /**
     * Synchronized with a recheck, so concurrent first posts start only one thread.
     */
    private static synchronized void ensureHandler() {
        if (handler != null) {
            return;
        }
        HandlerThread handlerThread = new HandlerThread("app_push_work");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }


    /*
        task 在后台线程执行, 异常会被捕获
     */
    public static void post(@Nullable Runnable task) {
        if (handler == null) {
            ensureHandler();
        }
        handler.post(new SafeRunnable(task));
    }

    /*
       task 在后台线程执行, 异常不捕获
    */
    public static void postDirect(@Nullable Runnable task) {
        if (handler == null) {
            ensureHandler();
        }
        handler.post(task);
    }

}
