/*
 * Supplies shared defaults for persistent lists: membership goes through indexOf, iteration
 * through listIterator(index), and updates return a list instead of changing this one.
 */
package app.collections

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.PersistentList

internal abstract class PersistentListBase<E> : kotlin.collections.AbstractList<E>(), PersistentList<E> {

    override fun iterator(): Iterator<E> = listIterator()

    override fun contains(element: E): Boolean = indexOf(element) != -1

    /**
     * Stops at the first missing element; an empty collection yields true.
     */
    override fun containsAll(elements: Collection<E>): Boolean {
        for (e in elements) {
            if (!contains(e)) return false
        }
        return true
    }

    override fun listIterator(): ListIterator<E> = listIterator(0)

    override fun subList(fromIndex: Int, toIndex: Int): ImmutableList<E> =
        super<PersistentList>.subList(fromIndex, toIndex)

    override fun remove(element: E): PersistentList<E> {
        val index = indexOf(element)
        // When the element is absent, this same instance is returned.
        return if (index != -1) removeAt(index) else this
    }

    override fun removeAll(elements: Collection<E>): PersistentList<E> {
        return removeAll { it in elements }
    }

    /**
     * Adds all elements through one builder before build produces the new list.
     */
    override fun addAll(elements: Collection<E>): PersistentList<E> {
        val builder = builder()
        builder.addAll(elements)
        return builder.build()
    }
}
