package app.storage

/**
 * Cached accessor: the value is loaded from [Persistence] once and then kept;
 * reads and writes are synchronized on `this`.
 */
internal class PersistedValue<T>(
    persistence: Persistence<T>,
    key: String,
) : PersistedBase<T>(persistence, key) {

    // Sentinel.UNSET until the first load; only written inside synchronized(this).
    @Volatile
    private var value: Any? = Sentinel.UNSET

    override fun load(persistence: Persistence<T>, key: String): T = synchronized(this) {
        if (value === Sentinel.UNSET) {
            value = persistence.load(key)
        }
        @Suppress("UNCHECKED_CAST")
        value as T
    }

    override fun store(persistence: Persistence<T>, key: String, value: T) = synchronized(this) {
        persistence.store(key, value)
        this.value = value
    }

}
