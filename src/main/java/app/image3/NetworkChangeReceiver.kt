/*
 * Listens for system broadcasts and posts a NetChangeEvent on the default EventBus for a
 * connectivity change while NetworkUtils reports the network as available; a change to no network
 * posts nothing.
 */
package app.image3

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import app.model.NetChangeEvent
import app.storage.NetworkUtils
import org.greenrobot.eventbus.EventBus

class NetworkChangeReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (ConnectivityManager.CONNECTIVITY_ACTION == intent?.action && NetworkUtils.isNetworkAvailable(context)
        ) {
            EventBus.getDefault().post(NetChangeEvent())
        }
    }


}
