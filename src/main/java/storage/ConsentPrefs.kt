package storage

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

/**
 * The app's default SharedPreferences, where consent tools keep the IAB strings (IABTCF_*,
 * IABGPP_*) and the ad SDK its consent-related values.
 */
class ConsentPrefs private constructor(private val sp: SharedPreferences) {
    fun getString(key: String, def: String?): String? = sp.getString(key, def)
    fun putString(key: String, value: String?) = sp.edit().putString(key, value).apply()
    fun getBoolean(key: String, def: Boolean): Boolean = sp.getBoolean(key, def)
    fun putBoolean(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()

    companion object {
        @Suppress("DEPRECATION")
        @JvmStatic
        fun getInstance(context: Context): ConsentPrefs = ConsentPrefs(PreferenceManager.getDefaultSharedPreferences(context))
    }
}
