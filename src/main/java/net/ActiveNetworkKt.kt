/*
 * Exposes the connectivity manager's active network through an extension function call.
 */
package net

import android.net.ConnectivityManager
import android.net.Network

fun ConnectivityManager.getActiveNetwork(): Network? = activeNetwork
