/*
 * One timing event with its timestamp in milliseconds, as fed to CostTimeCalculator.
 */
package analytics.colornum

data class NumMessageData(
    val type: ColorEventType,
    val timeStamp: Long
)
