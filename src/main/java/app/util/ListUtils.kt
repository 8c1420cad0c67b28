/*
 * Inserts at the index when it is below the size and otherwise appends; a negative index throws.
 */
package app.util

fun <T> MutableList<T>.addOrAppend(
    index: Int,
    item: T
) {
    if (index < size) {
        add(index, item)
    } else {
        add(item)
    }
}
