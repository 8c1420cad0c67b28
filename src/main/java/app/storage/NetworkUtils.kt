/*
 * Reads the active network's capabilities to tell whether it offers internet and which transport
 * it uses.
 */
package app.storage

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

object NetworkUtils {
    /**
     * Returns null when the context is null, there is no connectivity service, or there is no
     * active network; callers treat null as no network.
     */
    private fun caps(context: Context?): NetworkCapabilities? {
        val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return null
        return cm.getNetworkCapabilities(cm.activeNetwork ?: return null)
    }

    fun isNetworkAvailable(context: Context?): Boolean =
        caps(context)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

    /** "wifi", "mobile", "other", or "none" without a network. */
    fun getNetworkState(context: Context?): String {
        val c = caps(context) ?: return "none"
        return when {
            // Wi-Fi is tested first, so a network with both transports reports "wifi".
            c.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            c.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "mobile"
            else -> "other"
        }
    }
}
