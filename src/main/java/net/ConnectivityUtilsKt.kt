/*
 * Thin extension wrappers for capability lookup and callback removal, each forwarding its argument
 * unchanged to the platform method.
 */
package net

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

fun ConnectivityManager.getNetworkCapabilities(network: Network?): NetworkCapabilities? = getNetworkCapabilities(network)
fun NetworkCapabilities.hasNetworkCapability(capability: Int): Boolean = hasCapability(capability)
fun ConnectivityManager.unregisterCallback(networkCallback: ConnectivityManager.NetworkCallback) =
    unregisterNetworkCallback(networkCallback)
