package clock

/** A clock the app reads its time from. */
interface TimeSource {
    fun currentTimeMillis(): Long
}
