/*
 * Builds property delegates over PrefsStore. Each helper passes pref a read lambda and a write
 * lambda, and pref wraps them in a Persistence that it hands to PersistedValue together with the
 * key.
 */
package app.storage

import com.google.gson.Gson
import kotlin.properties.ReadWriteProperty

/**
 * The key reaches the lambdas through the Persistence load and store methods, so each helper's
 * lambdas use that argument and do not capture the key.
 */
private fun <T> pref(key: String, read: (String) -> T, write: (String, T) -> Unit): ReadWriteProperty<Any?, T> =
    PersistedValue(object : Persistence<T> {
        override fun load(key: String): T = read(key)
        override fun store(key: String, value: T) = write(key, value)
    }, key)

/** Properties kept in [PrefsStore] under their key. */
fun boolPref(key: String, default: Boolean): ReadWriteProperty<Any?, Boolean> =
    pref(key, { PrefsStore.getBoolean(it, default) }, PrefsStore::putBoolean)

fun longPref(key: String, default: Long): ReadWriteProperty<Any?, Long> =
    pref(key, { PrefsStore.getLong(it, default) }, PrefsStore::putLong)

/**
 * The default is used whenever the store returns null for the key, so the property can still read
 * as null only if the default is null.
 */
fun stringPref(key: String, default: String?): ReadWriteProperty<Any?, String?> =
    pref(key, { PrefsStore.getString(it) ?: default }, PrefsStore::putString)

object PrefDelegates {
    fun intPref(key: String, def: Int): ReadWriteProperty<Any?, Int> =
        pref(key, { PrefsStore.getInt(it, def) }, PrefsStore::putInt)

    // Unlike the top-level stringPref, this one is non-null and gives its default to
    // PrefsStore.getString.
    fun stringPref(key: String, def: String): ReadWriteProperty<Any?, String> =
        pref(key, { PrefsStore.getString(it, def) }, PrefsStore::putString)

    /** The object is stored as its JSON; null clears the key. */
    fun <T> objectPref(key: String, type: Class<T>): ReadWriteProperty<Any?, T?> =
        pref(key, { k -> PrefsStore.getString(k)?.let { Gson().fromJson(it, type) } },
            { k, v -> PrefsStore.putString(k, v?.let { Gson().toJson(it) }) })
}
