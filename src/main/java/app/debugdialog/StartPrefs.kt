/*
 * Wraps a private SharedPreferences file holding string values. Writes use apply, so they reach
 * disk asynchronously, while reads see them at once.
 */
package app.debugdialog

import android.content.Context
import android.content.SharedPreferences

class StartPrefs(context: Context) {
    private val prefs: SharedPreferences =
        context.getSharedPreferences("StartSpUtils", Context.MODE_PRIVATE)

    fun putString(key: String, value: String) {
        val editor = prefs.edit()
        editor.putString(key, value)
        editor.apply()
    }

    fun getString(key: String, defValue: String?): String? {
        return prefs.getString(key, defValue)
    }

    /**
     * Turns both a missing key and a stored null into an empty string.
     */
    fun getStringOrEmpty(key: String): String {
        return getString(key, "").orEmpty()
    }
}
