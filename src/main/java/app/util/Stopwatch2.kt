/*
 * Measures elapsed milliseconds across pauses and resumes, using a start time of zero to mean
 * paused.
 */
package app.util

class Stopwatch2 {
    private var accumulatedMs: Long = 0L
    private var startTime: Long = 0L
    /**
     * For example, running 100 ms, pausing, then resuming for 50 ms gives 150.
     */
    fun getElapsed(): Long {
        if (startTime == 0L) {
            // 停止状态，直接返回已累加时间
            return accumulatedMs
        }
        // 运行时返回已累加时间加上当前区间耗时
        return accumulatedMs + (System.currentTimeMillis() - startTime)
    }

    fun pause() {
        if (startTime != 0L) {
            // 仅在运行时暂停
            accumulatedMs += System.currentTimeMillis() - startTime
            startTime = 0L
        }
    }

    fun start(): Stopwatch2 {
        startTime = System.currentTimeMillis()
        // Restarting discards the earlier total, whereas resume keeps it.
        accumulatedMs = 0L
        return this
    }

    fun resume() {
        if (startTime == 0L) {
            // 从停止状态恢复
            startTime = System.currentTimeMillis()
        }
    }
}
