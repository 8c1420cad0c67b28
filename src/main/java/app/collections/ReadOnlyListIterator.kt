/*
 * Keeps the cursor shared by list iterators: index is the next element's position and size its
 * exclusive bound.
 */
package app.collections

internal abstract class ReadOnlyListIterator<T>(
    var index: Int,
    var size: Int
) : ListIterator<T> {

    override fun hasPrevious(): Boolean = index > 0
    override fun hasNext(): Boolean = index < size
    override fun nextIndex(): Int = index
    override fun previousIndex(): Int = index - 1

    /**
     * Lets subclasses throw before reading past the bound.
     */
    fun ensureHasNext() {
        if (!hasNext()) throw NoSuchElementException()
    }

    fun ensureHasPrevious() {
        if (!hasPrevious()) throw NoSuchElementException()
    }
}
