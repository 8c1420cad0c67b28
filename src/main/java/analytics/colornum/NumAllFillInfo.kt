/*
 * Holds the counters and timings collected for one number in the picture, which are read back when
 * that number is reported.
 */
package analytics.colornum

/**
 * 每一个数字的填色信息
 */
data class NumAllFillInfo(
    val number: Int,
    var totalCostTime: Long = 0L,
    var stuckPoint10Count: Int = 0,
    var stuckPoint15Count: Int = 0,
    var manualSelectCount: Int = 0,
    var autoSelectCount: Int = 0,
    var longPressSelectCount: Int = 0,
    var useHintCount: Int = 0,
    var isBreak: Boolean = false
) {
    /**
     * These are declared in the body, so they stay out of equals, hashCode, copy and toString.
     * lastTotalCostTime is the total at the previous FILL.
     */
    var lastTotalCostTime = 0L
    var idleCount = 0
}
