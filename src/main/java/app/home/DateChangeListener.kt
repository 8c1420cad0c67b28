/*
 * Callback for code that must react when DateChangeManager reports a calendar date change.
 */
package app.home

interface DateChangeListener {
    fun onDateChanged()
}
