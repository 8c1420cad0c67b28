/*
 * Shares one system registration for screen on/off broadcasts among many listeners.
 * registerReceiver sends a filter that names either screen action to two identity-keyed
 * SparseArrays, and sends any other filter to a direct, wrapped system registration;
 * unregisterReceiver removes the receiver from those arrays or else unregisters it directly. The
 * shared screenReceiver is registered either synchronously or through scheduleRegister, depending
 * on immediateRegisterEnabled. It is dropped at once when both arrays empty, or ten minutes after
 * scheduleUnregister unless cancelScheduledUnregister runs first. Each screen broadcast is copied
 * into a snapshot on the main thread and delivered to the listeners one by one, with per-listener
 * timing and error reporting.
 */
package app.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import appcontext.AppContextHolder;
import app.log.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.minovex.App;

import java.util.ArrayList;
import java.util.List;

/**
 * 统一管理 SCREEN_ON / SCREEN_OFF 广播：只注册一个共享的接收者并分发给各监听者,
 * 卸载时并不是立即注销, 而是延迟10分钟, 以便复用.
 */
 public enum ScreenStateReceiverManager {
    /**
     * 单例
     */
    INSTANCE;


    /**
     * 注册 SCREEN_OFF和 SCREEN_ON 事件的广播
     */
    BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Routes by action: SCREEN_ON goes to screenOnReceivers, SCREEN_OFF to
            // screenOffReceivers, and any other action is ignored. Listeners get the event later
            // on the main thread, through dispatchScreenEvent.
            if (intent.getAction().equals(Intent.ACTION_SCREEN_ON))  {
                dispatchScreenEvent(ScreenStateReceiverManager.this, context, intent, screenOnReceivers, "SCREEN_ON");
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                dispatchScreenEvent(ScreenStateReceiverManager.this, context, intent, screenOffReceivers, "SCREEN_OFF");
            }
        }
    };

    /**
     * 主线程Handler
     */
    Handler handler;

    /**
     * 是否执行延时解除注册的机制
     */
    boolean delayedUnregisterEnabled = true;

    /**
     * 是否启用立即注册机制
     */
    boolean immediateRegisterEnabled = true;

    /**
     * 记录是否已经注册
     */
    boolean receiverRegistered;

    /**
     * 记录延迟执行的任务
     */
    Runnable pendingTask;

    /**
     * 以 identityHashCode 为键, 保存监听 SCREEN_ON / SCREEN_OFF 的接收者
     */
    SparseArray<BroadcastReceiver> screenOnReceivers = new SparseArray<>();
    /**
     * Keyed the same way as screenOnReceivers. A receiver whose filter holds both actions sits in
     * both arrays under the same key, and registering the same instance again replaces its entry
     * rather than adding a duplicate.
     */
    SparseArray<BroadcastReceiver> screenOffReceivers = new SparseArray<>();

    /**
     * 注册BroadcastReceiver接口
     * @param app app
     * @param receiver 监听广播类
     * @param filter 过滤器/注册的filter名字SCREEN_OFF和SCREEN_ON
     * @return intent
     */
    public Intent registerReceiver(App app, BroadcastReceiver receiver, IntentFilter filter) {
        // A filter naming either screen action takes the shared path as a whole, so any other
        // actions in that filter are not registered with the system, and the caller gets null
        // instead of a sticky intent.
        if (filter.hasAction(Intent.ACTION_SCREEN_OFF) || filter.hasAction(Intent.ACTION_SCREEN_ON)) {
            return registerScreenReceiver(app, receiver, filter);
        } else {
            return registerPlainReceiver(app, receiver, filter);
        }
    }

    /**
     * 带 flags 注册BroadcastReceiver; 屏幕广播的接收者不使用 flags
     * @param app app
     * @param receiver 监听广播类
     * @param filter 过滤器/注册的filter名字SCREEN_OFF和SCREEN_ON
     * @return intent
     */
    public Intent registerReceiver(App app, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        // Same routing as the three-argument overload. Flags apply only to plain receivers,
        // because screen listeners get no system registration of their own.
        if (filter.hasAction(Intent.ACTION_SCREEN_OFF) || filter.hasAction(Intent.ACTION_SCREEN_ON)) {
            return registerScreenReceiver(app, receiver, filter);
        } else {
            return registerPlainReceiverWithFlags(app, receiver, filter, flags);
        }
    }

    /**
     * 注销接收者: 屏幕广播的接收者只从列表中移除, 其他接收者通过 {@link ReceiverWrapper} 注销
     * @param app app
     * @param receiver 广播类
     */
    public void unregisterReceiver(App app, BroadcastReceiver receiver) {

        // Any exception below is swallowed, so the caller is never told that an unregister failed.
        try {
            boolean success = false;

            // Uses the same identity hash key as registerScreenReceiver, so the lookup matches the
            // exact instance, not an equals() match.
            int hashCode = System.identityHashCode(receiver);
            int index = screenOnReceivers.indexOfKey(hashCode);
            if (index >= 0) {
                BroadcastReceiver exists = screenOnReceivers.get(hashCode);
                if (exists != null) {
                    screenOnReceivers.remove(hashCode);
                    success = true;
                    Log.warn(null,
                            "[broadcast] SCREEN_ON unregisterReceiver: " + receiver.getClass().getName()
                                    + ", total: " + screenOnReceivers.size());
                }
            }

            // Checked independently of SCREEN_ON, because a receiver registered for both actions
            // sits in both arrays.
            index = screenOffReceivers.indexOfKey(hashCode);
            if (index >= 0) {
                BroadcastReceiver exists = screenOffReceivers.get(hashCode);
                if (exists != null) {
                    screenOffReceivers.remove(hashCode);
                    success = true;
                    Log.warn(null,
                            "[broadcast] SCREEN_OFF unregisterReceiver: " + receiver.getClass().getName()
                                    + ", total: " + screenOffReceivers.size());
                }
            }

            // Only a receiver found in neither array is treated as a plain system registration.
            if (!success) {
                unregisterPlainReceiver(app, receiver);
            }

            // Once no listener remains, the shared receiver is unregistered at once, without the
            // ten-minute delay of scheduleUnregister. This also runs after a plain unregister, and
            // it does nothing if the shared receiver is already off.
            if (screenOnReceivers.size() == 0 && screenOffReceivers.size() == 0) {
                setScreenReceiverRegistered(app, false);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 取消延迟注销, 如尚未注册则重新注册
     */
    public void cancelScheduledUnregister() {
        // Does nothing unless delayed unregistering is on and a task has been scheduled.
        // pendingTask is not cleared when the delayed task runs, so if that task already fired,
        // the receiver is off here and is registered again.
        if (delayedUnregisterEnabled && pendingTask != null) {
            getHandler().removeCallbacks(pendingTask);
            pendingTask = null;
            if (!receiverRegistered) {
                setScreenReceiverRegistered(AppContextHolder.getInstance(), true);
            }
        }
    }

    /**
     * 在主线程注册屏幕广播
     */
    public void scheduleRegister() {
        // Posting moves registration onto the main thread. Several posts queued before the first
        // one runs do no harm, because setScreenReceiverRegistered ignores a repeated
        // registration.
        if (immediateRegisterEnabled && !receiverRegistered) {
            getHandler().post(this::registerReceiverNow);
        }
    }

    /**
     * 延迟注销
     */
    public void scheduleUnregister() {
        // One Runnable is reused, so removeCallbacks in cancelScheduledUnregister removes every
        // queued post of it. Each call posts again without removing earlier posts, so the receiver
        // goes off 10 * 60 * 1000 = 600000 ms after the earliest post still queued.
        if (delayedUnregisterEnabled && receiverRegistered) {
            if (pendingTask == null) {
                pendingTask = this::unregisterReceiverNow;
            }
            getHandler().postDelayed(pendingTask, 10 * 60 * 1000); // 10 minutes
        }
    }

    /**
     * 懒加载主线程Handler
     * @return handler
     */
    Handler getHandler() {
        // Built lazily on the main looper; scheduled registration, delayed unregistering and
        // listener delivery all run on that thread.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        return handler;
    }

    private void registerReceiverNow() {
        // Target of scheduleRegister; it uses AppContextHolder.getInstance() because the posted
        // task carries no context.
        setScreenReceiverRegistered(AppContextHolder.getInstance(), true);
    }

    private void unregisterReceiverNow() {
        // Target of the delayed pendingTask.
        setScreenReceiverRegistered(AppContextHolder.getInstance(), false);
    }

    /**
     * 注册或注销共享的屏幕广播接收者
     * @param app app
     * @param registered 是否注册
     */
    private void setScreenReceiverRegistered(AppContextHolder app, boolean registered) {

        // receiverRegistered is the only guard against registering the shared receiver twice or
        // unregistering it while it is off.
        if (registered) {
            if (!receiverRegistered) {
                receiverRegistered = true;
                // One filter holds both actions, so a single wrapped registration covers both on
                // and off events.
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_SCREEN_ON);
                filter.addAction(Intent.ACTION_SCREEN_OFF);
                registerPlainReceiver(app, screenReceiver, filter);
            }
        } else {
            if (receiverRegistered) {
                receiverRegistered = false;
                unregisterPlainReceiver(app, screenReceiver);
            }
        }
    }

    private Intent registerScreenReceiver(App app, BroadcastReceiver receiver, IntentFilter filter) {
        try {
            // With immediate registration off, the shared receiver is registered synchronously
            // here. With it on, registration is left to scheduleRegister, and listeners receive
            // nothing until that has run.
            if (!immediateRegisterEnabled) {
                setScreenReceiverRegistered(app, true);
            }

            // Identity hash keys keep two distinct receiver instances as separate entries even if
            // their equals() would match.
            int hashCode = System.identityHashCode(receiver);
            if (filter.hasAction(Intent.ACTION_SCREEN_ON)) {
                screenOnReceivers.put(hashCode, receiver);
                Log.warn(null,
                        "[broadcast] SCREEN_ON registerReceiver: " + receiver.getClass().getName()
                                + ", total: " + screenOnReceivers.size());
            }
            if (filter.hasAction(Intent.ACTION_SCREEN_OFF)) {
                screenOffReceivers.put(hashCode, receiver);
                Log.warn(null,
                        "[broadcast] SCREEN_OFF registerReceiver: " + receiver.getClass().getName()
                                + ", total: " + screenOffReceivers.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // No sticky intent is ever returned for screen listeners.
        return null;
    }

    /**
     * 在主线程异步把屏幕广播分发给各接收者
     * @param receivers 监听类列表
     * @param intent intent
     * @param context 上下文
     * @param name 广播注册的名字
     */
    private void postToReceivers(final Context context, final Intent intent,
                                 final SparseArray<BroadcastReceiver> receivers, final String name) {
        // Delivery runs later on the main thread, not inside the system's onReceive call.
        getHandler().post(() -> {
            /*
             * 先复制到中间列表再通知，减少通知过程中register/unregister对列表的并发修改
             */
                int size = receivers.size();
                // With no listeners there is nothing to copy or time.
                if (size == 0) {
                    return;
                }
                List<BroadcastReceiver> snapshot = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    // Stops copying if the array shrinks between reading its size and copying from
                    // it.
                    if (i >= receivers.size()) {
                        break;
                    }
                    // Copying first means a listener that registers or unregisters during delivery
                    // changes the array, not this loop.
                    snapshot.add(receivers.valueAt(i));
                }
                int snapshotSize = snapshot.size();
                for (int i = 0; i < size; i++) {
                    if (i >= snapshotSize) {
                        break;
                    }
                    BroadcastReceiver recv = snapshot.get(i);
                    if (recv != null) {
                        // Each listener is timed on its own. Its exception is logged and recorded
                        // to Crashlytics, and the loop goes on to the next listener.
                        long t = System.currentTimeMillis();
                        try {
                            recv.onReceive(context, intent);
                        } catch (Exception e) {
                            Log.error("[broadcast] Exception in " + recv.getClass().getName() + " onReceive: " + e.getMessage());
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                        long delta = System.currentTimeMillis() - t;
                        // Above 5 * 1000 = 5000 ms, a Crashlytics log line names the slow
                        // listener; the duration of each delivery is also written as a warning.
                        if (delta > 5 * 1000) {
                            FirebaseCrashlytics.getInstance().log("Execute " + name + " too long: " + recv.getClass().getName());
                        }

                        Log.warn(null, "[broadcast] " + recv.getClass().getName() + " execute " + name + " time: " + delta);

                    }
                }
        });
    }

    /**
     * 处理接收到的屏幕开关消息
     * @param manager manager
     * @param context 上下文
     * @param intent intent
     * @param receivers 监听类列表
     * @param name 广播注册的名字
     */
    static void dispatchScreenEvent(ScreenStateReceiverManager manager, Context context, Intent intent,
                                    SparseArray<BroadcastReceiver> receivers, String name) {
        // Static entry point used by the anonymous screenReceiver, which passes in the enclosing
        // enum constant.
        manager.postToReceivers(context, intent, receivers, name);
    }

    /**
     * 用 {@link ReceiverWrapper} 包装后注册普通接收者
     * @param app 上下文
     * @param plainReceiver plainReceiver
     * @param filter 过滤器
     * @return 粘性广播的 Intent, 可能为 null
     */
    public Intent registerPlainReceiver(AppContextHolder app, BroadcastReceiver plainReceiver, IntentFilter filter) {
        // Registers a new ReceiverWrapper around the receiver instead of the receiver itself; the
        // shared screenReceiver is registered this way too.
        return app.registerReceiver(new ReceiverWrapper(plainReceiver), filter);
    }


    /**
     * 用 {@link ReceiverWrapper} 包装后带 flags 注册普通接收者
     *
     * @param app app
     * @param receiver receiver
     * @param filter filter
     * @param flag RECEIVER_NOT_EXPORTED, RECEIVER_EXPORTED
     * @return 粘性广播的 Intent, 可能为 null
     */
    public Intent registerPlainReceiverWithFlags(AppContextHolder app, BroadcastReceiver receiver, IntentFilter filter, int flag) {
        // Same as registerPlainReceiver, with the flags passed through to the system.
        return app.registerReceiver(new ReceiverWrapper(receiver), filter, flag);
    }

    /**
     * 用 {@link ReceiverWrapper} 包装后注销普通接收者
     * @param receiver broadcast
     */
    public void unregisterPlainReceiver(AppContextHolder app, BroadcastReceiver receiver) {
        // Builds a new ReceiverWrapper for this call instead of reusing the one created at
        // registration.
        app.unregisterReceiver(new ReceiverWrapper(receiver));
    }
}
