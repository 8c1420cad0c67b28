/*
 * Declares an empty singleton object that holds no state and defines no members.
 */
package achievement2

object AchievementHolder
