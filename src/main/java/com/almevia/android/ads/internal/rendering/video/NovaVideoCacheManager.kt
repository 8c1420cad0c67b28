/*
 * Holds one lazily created media3 SimpleCache, capped at 100 MiB with least-recently-used
 * eviction. getSimpleCache creates it on first use with double-checked locking. release drops the
 * reference and releases the old cache on the main thread, so a later getSimpleCache call creates
 * a new one.
 */
package com.almevia.android.ads.internal.rendering.video

import android.content.Context
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Shared [SimpleCache] for cached video data.
 */
internal object NovaVideoCacheManager {
    private const val DIR_NAME = "nova-sdk-video"
    private const val MAX_BYTES = 100L * 1024L * 1024L

    @Volatile
    private var simpleCache: SimpleCache? = null

    private fun getCacheDirectory(context: Context): File {
        // Uses the internal cacheDir when externalCacheDir is null, for example when external
        // storage is unavailable.
        val root = context.externalCacheDir ?: context.cacheDir
        val dir = File(root, DIR_NAME)
        if (!dir.exists()) dir.mkdirs()
        return dir
    }

    fun getSimpleCache(context: Context): SimpleCache? {
        simpleCache?.let { return it }
        synchronized(this) {
            simpleCache?.let { return it }

            return try {
                SimpleCache(
                    getCacheDirectory(context),
                    LeastRecentlyUsedCacheEvictor(MAX_BYTES),
                    StandaloneDatabaseProvider(context),
                ).also { simpleCache = it }
            } catch (e: IllegalStateException) {
                // If construction throws IllegalStateException, the call returns null and leaves
                // the field unset, so the next call tries again.
                null
            }
        }
    }

    fun release() {
        synchronized(this) {
            simpleCache?.let { cache ->
                simpleCache = null
                CoroutineScope(Dispatchers.Main).launch {
                    try {
                        cache.release()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
