/*
 * Base result that pairs a Status2 with an optional throwable, both held privately.
 */
package app.http

open class Resource(private val status: Status2, private val throwable: Throwable?)
