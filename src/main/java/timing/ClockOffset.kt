package timing

import clock.TimeSource

class ClockOffset : TimeSource {
    override fun currentTimeMillis(): Long = System.currentTimeMillis() + offsetMillis

    companion object {
        private var offsetMillis: Long = 0

        /**
         * The offset lives in the companion, so it is shared by every instance.
         */
        fun setOffset(offsetMillis: Long) {
            ClockOffset.offsetMillis = offsetMillis
        }

        fun reset() {
            ClockOffset.setOffset(0L)
        }

        /**
         * Re-reads the offset from the server clock (after a user-tag change or the attribution
         * data). No server is called here, so the offset stays as set.
         */
        fun refresh() {}

        fun sync() = refresh()
    }
}
