package timing

import clock.TimeSource

class ClockOffset : TimeSource {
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
    }
}
