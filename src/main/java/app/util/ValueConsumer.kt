/*
 * A single-method callback that takes one value, usable as a lambda.
 */
package app.util

fun interface ValueConsumer<T> {
    fun accept(value: T)
}
