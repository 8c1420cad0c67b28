/*
 * Holds one shared set of DateChangeListener objects and the receiver registered on a HomeActivity
 * for the system date-change broadcast. register installs a new DateChangedReceiver, which calls
 * notifyListeners on each date change, and unregister drops every listener and the receiver.
 */
package app.home

import ad.ui.InterstitialAd2
import android.content.Intent
import android.content.IntentFilter
import com.minovex.bussiness.HomeActivity
import java.util.HashSet

object DateChangeManager {
    /**
     * Being a HashSet, adding the same listener twice keeps a single entry, so it is notified
     * once.
     */
    private val listeners = HashSet<DateChangeListener>()

    private var receiver: DateChangedReceiver? = null

    /**
     * Does nothing for an already destroyed activity. With a null activity, listeners are still
     * cleared and the receiver is forgotten without being unregistered.
     */
    fun unregister(activity: HomeActivity?) {
        if (activity != null && activity.isDestroyed) return
        listeners.clear()
        receiver?.let {
            activity?.unregisterReceiver(it)
            receiver = null
        }
    }

    fun notifyListeners() {
        listeners.forEach { it.onDateChanged() }
    }

    fun addListener(listener: DateChangeListener?) {
        listener ?: return
        listeners.add(listener)
    }

    /**
     * Each call creates and stores a new receiver, replacing any earlier one, so only the latest
     * can later be unregistered. It also resets InterstitialAd2's timers.
     */
    fun register(activity: HomeActivity?) {
        if (activity != null && activity.isDestroyed) return
        // 日期变化接收器
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_DATE_CHANGED)
        receiver = DateChangedReceiver()
        activity?.registerReceiver(receiver, intentFilter)
        InterstitialAd2.resetTimers()
    }

    fun removeListener(listener: DateChangeListener?) {
        listener ?: return
        listeners.remove(listener)
    }
}
