/*
 * Builds the script injected into MRAID ads: an object assigned to window.MRAID_ENV, followed by
 * the text of the bundled asset file. The asset is read once and its text is kept in the object's
 * field. The environment part is rebuilt on every call.
 */
package com.almevia.android.ads.internal.rendering.mraid.data

import android.content.Context
import com.almevia.android.ads.NovaSdk

internal object MraidJsProvider {

    private var mraidJsSource: String? = null

    private fun getEnvSource(context: Context): String {
        return """
            (function() {
                window.MRAID_ENV = {
                    version: "3.0",
                    sdk: "nova-sdk",
                    sdkVersion: "${NovaSdk.getVersion()}",
                    appId: "${context.packageName}",
                    ifa: "00000000-0000-0000-0000-000000000000",
                    limitAdTracking: false,
                    coppa: false
                };
            })();
        """.trimIndent()
    }

    private fun getMraidSource(context: Context): String {
        return runCatching {
            context.assets.open("_nova_mraid.js").bufferedReader().use { it.readText() }
        }.getOrElse { "" }
    }

    fun getMraidJsSource(context: Context): String {
        val env = getEnvSource(context)
        // A failed read stores the empty string, so later calls do not try the asset again.
        val mraid = mraidJsSource ?: getMraidSource(context).also { mraidJsSource = it }
        return "$env\n$mraid"
    }
}
