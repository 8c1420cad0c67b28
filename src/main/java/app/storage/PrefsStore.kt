package app.storage

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's key-value settings, one SharedPreferences file. A value is read back under the key it
 * was written with; set/get and setInt/setBoolean are the same store as put and get.
 */
object PrefsStore {
    private const val FILE = "app_prefs"
    private lateinit var sp: SharedPreferences

    val instance: PrefsStore get() = this

    fun init(context: Context) {
        if (!::sp.isInitialized) sp = (context.applicationContext ?: context).getSharedPreferences(FILE, Context.MODE_PRIVATE)
    }

    private fun edit(block: SharedPreferences.Editor.() -> Unit) = sp.edit().apply(block).apply()

    fun getInt(key: String, def: Int = 0): Int = sp.getInt(key, def)
    fun putInt(key: String, value: Int) = edit { putInt(key, value) }
    fun setInt(key: String, value: Int) = putInt(key, value)
    fun addCount(key: String, add: Int) = putInt(key, getInt(key) + add)
    fun getLastPos(key: String, def: Int): Int = getInt(key, def)
    fun saveLastPos(key: String, pos: Int) = putInt(key, pos)

    fun getBoolean(key: String, def: Boolean = false): Boolean = sp.getBoolean(key, def)
    fun getBooleanSync(key: String, def: Boolean): Boolean = getBoolean(key, def)
    fun putBoolean(key: String, value: Boolean) = edit { putBoolean(key, value) }
    fun setBoolean(key: String, value: Boolean) = putBoolean(key, value)

    fun getLong(key: String, def: Long = 0L): Long = sp.getLong(key, def)
    fun putLong(key: String, value: Long) = edit { putLong(key, value) }

    /** Kept as the bits of the double in a long. */
    fun getDouble(key: String, def: Double): Double =
        if (sp.contains(key)) java.lang.Double.longBitsToDouble(sp.getLong(key, 0L)) else def
    fun putDouble(key: String, value: Double) = putLong(key, java.lang.Double.doubleToRawLongBits(value))

    fun getString(key: String): String? = sp.getString(key, null)
    fun getString(key: String, def: String): String = sp.getString(key, def) ?: def
    fun getStringOrNull(key: String): String? = getString(key)
    fun putString(key: String, value: String?) = edit { putString(key, value) }
    fun get(key: String): String? = getString(key)
    fun set(key: String, value: String?) = putString(key, value)

    fun getAllKeys(): Set<String>? = sp.all.keys
    /** Any stored value as text, whatever type it was written as. */
    fun getStringValue(key: String): String? = sp.all[key]?.toString()
}
