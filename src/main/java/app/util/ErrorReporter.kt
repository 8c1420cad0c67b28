/*
 * Forwards any throwable to the error log under the tag "Reporter".
 */
package app.util

import app.log.Log

object ErrorReporter {
    fun report(throwable: Throwable) {
        Log.error("Reporter", "catch", throwable)
    }
}
