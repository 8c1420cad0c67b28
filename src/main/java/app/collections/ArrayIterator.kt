/*
 * Walks a backing array in both directions, using the cursor and bound kept by
 * ReadOnlyListIterator.
 */
package app.collections

internal class ArrayIterator<T>(
    private val buffer: Array<T>,
    index: Int,
    size: Int
) : ReadOnlyListIterator<T>(index, size) {

    override fun next(): T {
        if (!hasNext()) throw NoSuchElementException()
        return buffer[index++]
    }

    override fun previous(): T {
        if (!hasPrevious()) throw NoSuchElementException()
        // Pre-decrement: with index 3 this returns buffer[2] and leaves index at 2.
        return buffer[--index]
    }
}
