package app.storage

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** Where a persisted value is read and written, by key. */
internal interface Persistence<T> {
    fun load(key: String): T
    fun store(key: String, value: T)
}

/** Marks a value not loaded yet. */
internal enum class Sentinel { UNSET }

/** A property kept in [Persistence] under [key]. */
internal abstract class PersistedBase<T>(
    private val persistence: Persistence<T>,
    private val key: String,
) : ReadWriteProperty<Any?, T> {
    abstract fun load(persistence: Persistence<T>, key: String): T
    abstract fun store(persistence: Persistence<T>, key: String, value: T)

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = load(persistence, key)
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = store(persistence, key, value)
}
