/*
 * A queue entry for a dialog, ordered by level and then by order; show receives the onDismiss hook
 * to call.
 */
package app.dialog

data class DialogEvent(
    val level: DialogLevel,
    val order: Int,
    val show: (onDismiss: () -> Unit) -> Unit,
) : Comparable<DialogEvent> {
    override fun compareTo(other: DialogEvent): Int {
        // Higher values sort first: High.compareTo(Low) gives 1 - 3 = -2. With equal levels, order
        // 5 sorts before order 2, since 2 - 5 = -3.
        return if (level.value != other.level.value) {
            other.level.value - level.value
        } else {
            other.order - order
        }
    }
}
