package random

import java.util.concurrent.ThreadLocalRandom

/**
 * Random number generator backed by [ThreadLocalRandom].
 */
class ThreadLocalRandomSource : kotlin.random.Random() {
    /** The upper bitCount bits of the thread's next Int, as the platform random takes them. */
    override fun nextBits(bitCount: Int): Int = impl.nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)

    /**
     * Each call fetches the calling thread's generator, so no instance is shared across threads.
     */
    override fun nextInt(from: Int, until: Int): Int {
        return ThreadLocalRandom.current().nextInt(from, until)
    }

    override fun nextLong(until: Long): Long {
        return ThreadLocalRandom.current().nextLong(until)
    }

    override fun nextLong(from: Long, until: Long): Long {
        return ThreadLocalRandom.current().nextLong(from, until)
    }

    /**
     * Resolved again on every access; caching it would tie another thread's generator to this
     * source.
     */
    val impl: java.util.Random
        get() = ThreadLocalRandom.current()
}
