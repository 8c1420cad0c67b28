/*
 * Opens named private SharedPreferences files and wraps each one in a PrefsStore, with fixed file
 * names for the SDK's config stores. getInstance returns the object itself, so Java callers can
 * use it like a singleton.
 */
package sdk

import android.content.Context
import android.content.SharedPreferences

/** The SDK's SharedPreferences files, one store per file name. */
object SharedPrefsFactory {
    @JvmStatic fun getInstance(): SharedPrefsFactory = this

    /**
     * Builds a new wrapper on every call, but the values live in the preferences file, so wrappers
     * opened with the same name read the same data.
     */
    fun getPrefs(context: Context, name: String) = PrefsStore(context.getSharedPreferences(name, Context.MODE_PRIVATE))
    fun getStore(context: Context) = getPrefs(context, "sdk_config")
    fun getRemoteStore(context: Context) = getPrefs(context, "sdk_config_remote")
    fun getLocalStore(context: Context) = getPrefs(context, "sdk_config_local")
    fun getDbRemoteStore(context: Context) = getPrefs(context, "sdk_config_db_remote")
    fun getDbLocalStore(context: Context) = getPrefs(context, "sdk_config_db_local")

    class PrefsStore(private val sp: SharedPreferences) {
        fun contains(key: String) = sp.contains(key)
        fun getAll(): Map<String, *> = sp.all
        fun getString(key: String, def: String?): String? = sp.getString(key, def)
        fun getBoolean(key: String, def: Boolean) = sp.getBoolean(key, def)
        fun put(key: String, value: String?) = putString(key, value)
        // Every write uses apply, so it reaches memory at once and disk asynchronously. put does
        // the same as putString.
        fun putString(key: String, value: String?) = sp.edit().putString(key, value).apply()
        fun putBoolean(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()
        fun remove(key: String) = sp.edit().remove(key).apply()
        fun clear() = sp.edit().clear().apply()
    }
}
