package network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler
import android.os.Looper
import appcontext.AppContextHolder
import net.getActiveNetwork
import net.registerDefaultCallback
import net.unregisterCallback

/**
 * Runs work once the device has a network. The app also works offline, so a caller waits at
 * most [MAX_WAIT_MS] for a network that is still coming up; the action then runs anyway. Actions
 * run once, on the main thread.
 */
class NetworkMonitor private constructor() {

    private val mainHandler = Handler(Looper.getMainLooper())

    fun onAvailable(action: () -> Unit) {
        val cm = AppContextHolder.instance?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        if (cm == null || cm.getActiveNetwork() != null) {
            action()
            return
        }
        var done = false
        lateinit var callback: ConnectivityManager.NetworkCallback
        val finish = Runnable {
            if (!done) {
                done = true
                runCatching { cm.unregisterCallback(callback) }
                action()
            }
        }
        callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                mainHandler.post(finish)
            }
        }
        cm.registerDefaultCallback(callback)
        mainHandler.postDelayed(finish, MAX_WAIT_MS)
    }

    companion object {
        private const val MAX_WAIT_MS = 3000L
        private val shared by lazy { NetworkMonitor() }

        @JvmStatic
        fun getInstance(): NetworkMonitor = shared
    }
}
