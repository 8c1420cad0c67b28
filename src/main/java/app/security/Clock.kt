/*
 * Supplies the current time in milliseconds and deadline checks; the companion object reads the
 * system clock.
 */
package app.security

/**
 * 时钟抽象接口
 */
interface Clock {
    fun now(): Long
    fun remainingMs(fromMs: Long): Long
    fun isExpired(expiryMs: Long): Boolean

    /**
     * 系统时钟实现
     */
    companion object : Clock {
        override fun now(): Long = System.currentTimeMillis()
        /**
         * The result becomes negative once the deadline has passed.
         */
        override fun remainingMs(fromMs: Long): Long = fromMs - now()
        /**
         * A deadline equal to the current time already counts as expired.
         */
        override fun isExpired(expiryMs: Long): Boolean = expiryMs <= now()
    }

}
