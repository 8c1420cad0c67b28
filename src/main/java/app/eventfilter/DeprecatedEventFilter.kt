/*
 * Drops deprecated app events and deprecated event parameters, using the restrictive-data JSON in
 * the fetched app settings. enable parses that JSON once into two shared collections: a set of
 * event names to drop and a list of per-event parameter rules. The two remove methods then edit
 * the caller's collections in place, and they do nothing until enable has run. Each entry point
 * first checks CrashShield and hands any Throwable to it rather than throwing.
 */
package app.eventfilter

import com.facebook.appevents.AppEvent
import com.facebook.internal.FetchedAppSettingsManager
import com.facebook.internal.Utility
import crashshield.CrashShield
import graph.batch.AppInfo
import org.json.JSONObject

object DeprecatedEventFilter {
    /**
     * Set before loadConfig runs, so the remove methods start filtering even when the settings are
     * absent or fail to parse.
     */
    private var initialized = false
    private var deprecatedParams = ArrayList<DeprecatedEventRule>()
    /**
     * Names of events whose entries are removed whole; loadConfig only adds to this set.
     */
    private var deprecatedEvents = HashSet<String>()

    @JvmStatic
    fun enable() {
        if (CrashShield.isObjectCrashing(DeprecatedEventFilter::class.java)) {
            return
        }

        try {
            initialized = true
            loadConfig()
        } catch (e: Throwable) {
            CrashShield.handleThrowable(e, DeprecatedEventFilter::class.java)
        }
    }

    @Synchronized
    private fun loadConfig() {
        if (CrashShield.isObjectCrashing(this)) {
            return
        }

        try {
            val appEventsConfigStore = FetchedAppSettingsManager
            // With no settings for this application id, nothing is parsed and both collections
            // keep their current contents.
            val appSettings = appEventsConfigStore.queryAppSettings(AppInfo.getApplicationId(), false)
                ?: return
            val restrictedEventsStr = appSettings.restrictiveDataSetting
            if (restrictedEventsStr != null && restrictedEventsStr.isNotEmpty()) {
                val restrictedEvents = JSONObject(restrictedEventsStr)
                // Parameter rules are rebuilt from scratch on each successful parse.
                deprecatedParams.clear()
                val keys = restrictedEvents.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    val restrictedEventJSON = restrictedEvents.getJSONObject(key) ?: continue
                    // An entry with is_deprecated_event true drops the whole event, and its
                    // deprecated_param list is not read. Any other entry becomes a rule, with an
                    // empty parameter list when deprecated_param is missing.
                    val isDeprecatedEvent = restrictedEventJSON.optBoolean("is_deprecated_event")
                    if (isDeprecatedEvent) {
                        deprecatedEvents.add(key)
                    } else {
                        val params = restrictedEventJSON.optJSONArray("deprecated_param")
                        var deprecatedParamsForEvent: List<String> = ArrayList<String>()
                        val rule = DeprecatedEventRule(key, deprecatedParamsForEvent)
                        if (params != null) {
                            deprecatedParamsForEvent = Utility.convertJSONArrayToList(params)
                            rule.deprecatedParams = deprecatedParamsForEvent
                        }
                        deprecatedParams.add(rule)
                    }
                }
            }
        } catch (e: Exception) {
            // settings that fail to parse are ignored
        } catch (e: Throwable) {
            CrashShield.handleThrowable(e, this)
        }
    }

    @JvmStatic
    fun removeDeprecatedParams(parameters: MutableMap<String, String>, eventName: String) {
        if (CrashShield.isObjectCrashing(DeprecatedEventFilter::class.java)) {
            return
        }

        try {
            if (!initialized) {
                return
            }

            // Keys are copied so that entries can be removed from the map while looping. The rules
            // are copied so that a reload clearing the list cannot disturb the loop. Example: a
            // rule for "purchase" listing ["coupon"] turns {coupon, price} into {price}.
            val keys: List<String> = ArrayList<String>(parameters.keys)
            for (rule in ArrayList<DeprecatedEventRule>(deprecatedParams)) {
                if (rule.eventName != eventName) {
                    continue
                }
                for (param in keys) {
                    if (rule.deprecatedParams.contains(param)) {
                        parameters.remove(param)
                    }
                }
            }
        } catch (e: Throwable) {
            CrashShield.handleThrowable(e, DeprecatedEventFilter::class.java)
        }
    }

    @JvmStatic
    fun removeDeprecatedEvents(events: MutableList<AppEvent>) {
        if (CrashShield.isObjectCrashing(DeprecatedEventFilter::class.java)) {
            return
        }

        try {
            if (!initialized) {
                return
            }
            // Removing through the iterator edits the caller's list in place. For example, with
            // "old_event" in the set, [old_event, login] becomes [login].
            val iterator: MutableIterator<AppEvent> = events.iterator()
            while (iterator.hasNext()) {
                val event: AppEvent = iterator.next()
                if (deprecatedEvents.contains(event.name)) {
                    iterator.remove()
                }
            }
        } catch (e: Throwable) {
            CrashShield.handleThrowable(e, DeprecatedEventFilter::class.java)
        }
    }

    /**
     * Pairs an event name with the parameter names to strip; when several rules share a name, each
     * one is applied.
     */
    class DeprecatedEventRule(
        val eventName: String,
        var deprecatedParams: List<String>
    )
}
