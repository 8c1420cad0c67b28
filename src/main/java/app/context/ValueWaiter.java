/*
 * Singleton that delivers the channel string from ChannelUtil to callbacks. requestValue answers
 * at once when the value is non-empty; otherwise it queues the callback, skipping duplicates by
 * equals. dispatchValue gives the value it is passed to every queued callback in the order they
 * were added, then drops the list, so each queued callback fires only once.
 */
package app.context;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.channel.ChannelUtil;
import util.CollectionUtils;

public class ValueWaiter {

    private static class Holder {
        private static final ValueWaiter instance = new ValueWaiter();

        static ValueWaiter getInstance() {
            return Holder.instance;
        }
    }

    public static ValueWaiter getInstance() {
        return ValueWaiter.Holder.getInstance();
    }

    private List<ValueCallback> callbacks;

    private ValueWaiter() {

    }

    public void requestValue(Context context, ValueCallback callback) {
        String value = readValue(context);

        // 已经初始化好了，可以直接回调
        if (!TextUtils.isEmpty(value)) {
            callback.onValue(value);
            return;
        }

        if (callbacks == null) {
            callbacks = new ArrayList<>();
        }

        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public String readValue(Context context) {
        return ChannelUtil.getChannel(context);
    }

    public void dispatchValue(String value) {
        if (CollectionUtils.isEmpty(callbacks)) {
            return;
        }

        for (ValueCallback callback : callbacks) {
            callback.onValue(value);
        }
        // Callbacks added after this point wait for the next dispatchValue call.
        callbacks = null;
    }
}
