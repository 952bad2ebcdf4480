/*
 * An iterable run of Ints from first toward last by step, empty once start is past last in step's
 * direction.
 */
package app.range

open class IntProgression(start: Int, endInclusive: Int, @JvmField val step: Int) : Iterable<Int> {
    val first: Int = start
    val last: Int = endInclusive

    open fun isEmpty(): Boolean = if (step > 0) first > last else first < last

    override fun iterator(): IntIterator = IntProgressionIterator(first, last, step)
}
