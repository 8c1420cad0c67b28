/*
 * Wraps a BroadcastReceiver and passes each onReceive call unchanged to it; the screen-state
 * manager registers and unregisters its receivers with the system through such wrappers.
 */
package app.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 *     Wrapper包装类
 *     把所有的回调转发给被包装的接收者
 */
 public class ReceiverWrapper extends BroadcastReceiver {


        public final BroadcastReceiver receiver;

        public ReceiverWrapper(BroadcastReceiver receiver) {
            this.receiver = receiver;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            receiver.onReceive(context, intent);
        }

 }
