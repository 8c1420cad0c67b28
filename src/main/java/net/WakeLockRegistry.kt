/*
 * Shared map from wake locks to strings; weak keys drop locks that are collected.
 */
package net

import android.os.PowerManager
import java.util.WeakHashMap

internal object WakeLockRegistry {
    val wakeLocks = WeakHashMap<PowerManager.WakeLock, String>()
}
