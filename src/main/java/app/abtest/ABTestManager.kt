/*
 * Reads a JSON asset named fileName into a map from string to string and answers lookups from it.
 * getString returns null until load has succeeded. It also returns null if fileName is null or if
 * the read or parse throws, since the exception is only printed.
 */
package app.abtest

import android.app.Application
import com.google.gson.reflect.TypeToken
import app.util.json.GsonUtils
import logging.Logger2

class ABTestManager(context: Application, fileName: String?, isDebug: Boolean) {

    private val context: Application = context
    private val fileName: String? = fileName
    private val isDebug: Boolean = isDebug

    private var configMap: Map<String,String>? = null

    fun getString(key: String) = configMap?.get(key)

    fun load() {
        fileName?.let {
            try {
                val text = GsonUtils.readAssetText(context, fileName)
                configMap = GsonUtils.fromJsonTypeToken(text, ConfigMapTypeToken())
                if (isDebug) {
                    Logger2.info("ABTestManager", "default_config", configMap)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The subclass keeps the generic Map<String, String> type, so Gson can see it at runtime.
     */
    private class ConfigMapTypeToken : TypeToken<Map<String, String>>()
}
