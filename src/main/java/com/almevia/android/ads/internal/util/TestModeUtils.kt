/*
 * Loads canned ad responses from bundled asset files for test mode, choosing the file by ad
 * format.
 */
package com.almevia.android.ads.internal.util

import android.content.Context
import java.io.IOException
import java.util.Locale

internal object TestModeUtils {

    /**
     * Null only on IOException, such as a missing asset file.
     */
    private fun readTextFromAsset(context: Context, filename: String): String? {
        return try {
            context.assets.open(filename).use {
                it.bufferedReader().readText()
            }
        } catch (ioe: IOException) {
            null
        }
    }

    /**
     * The format must already be lowercase: "banner" matches, while "BANNER" or null gives null.
     * app_open and interstitial share one file.
     */
    fun getTestResponse(context: Context, format: String?): String? {
        val filename = when (format) {
            "BANNER".lowercase(Locale.ROOT) -> "test_nova_banner_ads.json"
            "NATIVE".lowercase(Locale.ROOT) -> "test_nova_native_ads.json"
            "APP_OPEN".lowercase(Locale.ROOT), "INTERSTITIAL".lowercase(Locale.ROOT) -> "test_nova_interstitial_ads.json"
            else -> null
        }
        return filename?.let { readTextFromAsset(context, filename) }
    }
}
