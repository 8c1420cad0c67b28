/*
 * Keeps debug overrides for A/B test keys. load restores the saved debug switch, then takes the
 * last saved key list or, when none is saved, a flat name-to-value JSON asset. update replaces the
 * list and persists both. Each key's selected option is flattened into values, which getValue
 * reads, while keys holds the full option lists.
 */
package abtest2

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.abtest.ABTestManager2
import app.util.json.GsonUtils
import com.cyvinex.color.common.abtest.debug.DebugKeyBean
import com.cyvinex.color.common.abtest.debug.DebugValueBean
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger2
import app.image3.AppScopes

class ABTestDebugConfigurator(private val context: Application, private val fileName: String?) {
    val configKey = "debug_config"
    private val switchKey = "debug_switch"
    private val prefs: SharedPreferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE)

    val keys = ArrayList<DebugKeyBean>()
    /**
     * Maps each key name to its selected value, or to an empty string when no option is selected,
     * and is filled only by buildValueMap.
     */
    private val values = HashMap<String, String>()


    private fun readSavedConfig(): String? {
        return prefs.getString(configKey, "")
    }

    private fun applySwitch() {
        ABTestManager2.isDebugMode = prefs.getBoolean(switchKey, false)
    }

    private fun saveLastConfig(config: ArrayList<DebugKeyBean>) {
        // The list is written on the IO dispatcher, so the save can finish after update has
        // returned.
        AppScopes.globalScope.launch(Dispatchers.IO) {
            val configValue = GsonUtils.toJson(config)
            prefs.edit {
                this.putString(configKey, configValue)
            }
        }
    }

    private fun saveSwitch() {
        val debugMode = ABTestManager2.isDebugMode
        prefs.edit {
            putBoolean(switchKey, debugMode)
        }
    }

    fun getValue(key: String): String? = values[key]

    fun load() {
        // With no asset name, nothing is loaded, not even the debug switch.
        fileName ?: return
        try {
            applySwitch()
            val savedConfigValue: String? = readSavedConfig()
            // Any non-empty saved string wins over the asset, even if it parses to nothing, which
            // leaves keys empty.
            if (!savedConfigValue.isNullOrEmpty()) {
                val config: List<DebugKeyBean>? = GsonUtils.fromJsonTypeToken(savedConfigValue, object : TypeToken<List<DebugKeyBean>>() {})
                config?.takeIf { it.isNotEmpty() }?.apply {
                    keys.addAll(this)
                    buildValueMap(keys)
                }

                return
            }

            val configValue = GsonUtils.readAssetText(context, fileName)
            val config: Map<String, String>? = GsonUtils.fromJsonTypeToken(configValue, object : TypeToken<Map<String, String>>() {})
            Logger2.log("ABTestManager", configKey, config)
            // Each asset entry becomes a key with one option already selected, so buildValueMap
            // maps it straight to the asset value.
            config?.entries?.forEach {
                keys.add(
                    DebugKeyBean(
                        it.key,
                        arrayListOf(DebugValueBean(it.value, true).apply { selected = true })
                    )
                )
            }

            buildValueMap(keys)
        }catch(e: Exception) {
            e.printStackTrace()
        }
    }

    fun update(config: ArrayList<DebugKeyBean>?) {
        config ?: return

        // Stores the current ABTestManager2.isDebugMode; update itself never changes that flag.
        saveSwitch()
        saveLastConfig(config)

        keys.clear()
        keys.addAll(config)

        // The map is cleared first so that names missing from the new config stop resolving.
        values.clear()
        buildValueMap(config)
    }

    fun buildValueMap(config: ArrayList<DebugKeyBean>) {
        config.forEach {
            val key = it.name ?: return

            // The first selected option wins. For example, options a (unselected) and b (selected)
            // give b.
            var value = it.values?.find { v -> v.selected }?.value
            if (value == null) {
                value = ""
            }

            values[key] = value
        }
    }
}
