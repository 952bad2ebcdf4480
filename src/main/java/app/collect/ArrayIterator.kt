/*
 * Iterates an array front to back through a public index, and removal always throws. When next
 * runs past the end, it undoes the increment before throwing NoSuchElementException.
 */
package app.collect

import java.util.NoSuchElementException

class ArrayIterator<T>(@JvmField val array: Array<out T>) : MutableIterator<T> {
    @JvmField
    var index = 0

    override fun hasNext(): Boolean = index < array.size

    override fun next(): T {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Keeps index at array.size after a failed call.
            index--
            throw NoSuchElementException(e.message)
        }
    }

    override fun remove(): Unit = throw UnsupportedOperationException("Operation is not supported for read-only collection")
}
