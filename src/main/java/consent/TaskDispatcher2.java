/*
 * Runs callbacks once a named key is marked done. whenDone queues a runnable until markDone is
 * called for that key, or runs it at once if the key is already done. All state is guarded by the
 * instance monitor, and runnables execute on the caller's thread while it holds that monitor.
 */
package consent;

import androidx.collection.ArrayMap;
import androidx.collection.ArraySet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TaskDispatcher2 {
   private final Map<String, List<Runnable>> callbacksByKey = new ArrayMap<>();
   private final Set<String> doneKeys = new ArraySet<>();

   private TaskDispatcher2() {
   }

   public static TaskDispatcher2 getInstance() {
      return TaskDispatcher2.TaskDispatcherHolder.getInstance();
   }

   /**
    * An exception from one runnable is swallowed so the rest still run. The list is dropped
    * afterwards because the key stays done.
    */
   private void runPending(String key) {
      synchronized(this) {
         List<Runnable> list = this.callbacksByKey.get(key);
         if (list != null) {
            for(Runnable r : list) {
               try {
                  r.run();
               } catch (Throwable ignored) {
               }
            }

            this.callbacksByKey.remove(key);
         }

      }
   }

   public void whenDone(String key, Runnable runnable) {
      synchronized(this) {
         if (!this.doneKeys.contains(key)) {
            this.callbacksByKey.computeIfAbsent(key, (k) -> new ArrayList<>()).add(runnable);
         } else {
            runnable.run();
         }

      }
   }

   public void markDone(String key) {
      synchronized(this) {
         // Repeat calls for a key that is already done do nothing.
         if (!this.doneKeys.contains(key)) {
            this.doneKeys.add(key);
            this.runPending(key);
         }

      }
   }

   private static class TaskDispatcherHolder {
      private static final TaskDispatcher2 instance = new TaskDispatcher2();

      static TaskDispatcher2 getInstance() {
         return TaskDispatcher2.TaskDispatcherHolder.instance;
      }
   }
}
