/*
 * Steps from first toward last by step and yields last itself as the final value. hasRemaining
 * records whether a value is left, and next holds the value to return.
 */
package app.range

import kotlin.collections.IntIterator
import java.util.NoSuchElementException

class IntProgressionIterator(first: Int, last: Int, @JvmField val step: Int) : IntIterator() {
    @JvmField
    val last:  Int = last
    @JvmField
    var hasRemaining =  if (step > 0) first <= last else first >= last
    @JvmField
    var  next:  Int = if (hasRemaining) first else last

    override fun hasNext(): Boolean = hasRemaining


    override fun nextInt(): Int {
        val value = next
        // Reaching last ends the walk: first 1, last 5, step 2 yields 1, 3, 5. An empty
        // progression starts at last with hasRemaining false, so it throws here.
        if (value == last) {
            if (!hasRemaining) throw NoSuchElementException()
            hasRemaining = false
        }
        else {
            next += step
        }
        return value
    }
}
