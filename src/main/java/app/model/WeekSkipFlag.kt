/*
 * Wraps a skipWeek flag privately, with no accessor or logic.
 */
package app.model

class WeekSkipFlag(private val skipWeek: Boolean)
