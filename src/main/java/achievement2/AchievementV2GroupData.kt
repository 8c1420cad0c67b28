/*
 * An immutable value with a required name, plus optional text and countdown that both default to
 * null.
 */
package achievement2

data class AchievementV2GroupData(
    val name: String,
    val text: CharSequence? = null,
    val countdown: Long? = null
)
