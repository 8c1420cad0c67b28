/*
 * Forwards a callback to registerDefaultNetworkCallback so it follows the default network.
 */
package net

import android.net.ConnectivityManager

fun ConnectivityManager.registerDefaultCallback(networkCallback: ConnectivityManager.NetworkCallback) = registerDefaultNetworkCallback(networkCallback)
