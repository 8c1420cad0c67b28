/*
 * Reads a picture's difficulty string: SUPER_HARD counts as both super hard and hard, and null,
 * empty or any other value counts as neither.
 */
package app.beltavo

object HardLevelChecker {

    fun isSuperHard(hardLevel: String?): Boolean {
        if (!hardLevel.isNullOrEmpty()) {
            return hardLevel == "SUPER_HARD"
        }
        return false
    }

    fun isHard(hardLevel: String?): Boolean {
        if (!hardLevel.isNullOrEmpty()) {
            return hardLevel == "HARD" || hardLevel == "SUPER_HARD"
        }
        return false
    }
}
