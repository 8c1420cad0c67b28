package cache

/**
 * Launch step of the splash for cache cleanup. Nothing in this tree names a cache to clear at
 * launch yet.
 */
object CacheCleaner {
    fun clean() {}
}
