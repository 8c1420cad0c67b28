package data

/**
 * Last launch step of the splash, for resources to load ahead. Nothing in this tree names work
 * for it yet.
 */
object ResourcePreloader {
    fun start() {}
}
