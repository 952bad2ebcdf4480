/*
 * Adapts a Sequence to Iterable; each iterator() call asks the sequence anew.
 */
package app.iterable

class IterableWrapper<out T>(@JvmField val source: Sequence<T>) : Iterable<T> {
    override fun iterator(): Iterator<T> = source.iterator()
}
