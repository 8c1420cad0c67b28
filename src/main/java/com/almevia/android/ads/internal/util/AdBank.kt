package com.almevia.android.ads.internal.util

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/** Holds ads that a screen of the SDK needs, under a key small enough to travel in an intent. */
internal object AdBank {
    private val ads = ConcurrentHashMap<String, Any>()

    fun put(ad: Any): String = UUID.randomUUID().toString().also { ads[it] = ad }

    fun get(key: String): Any? = ads[key]

    fun remove(key: String): Any? = ads.remove(key)
}
