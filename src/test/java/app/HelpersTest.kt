/*
 * Checks the range and iterator helpers as a caller would see them: inclusive bounds, equality and
 * hashing of empty ranges, an iterator that throws past its end and refuses remove, a sequence
 * wrapper, and Lambda's toString.
 */
package app

import app.collect.ArrayIterator
import app.collect.Lambda
import app.iterable.IterableWrapper
import app.range.IntRange
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Test

/** The range and iterator helpers, used as a caller would. */
class HelpersTest {
    @Test
    fun rangeIteratesItsBoundsInclusive() {
        assertEquals(listOf(2, 3, 4, 5), IntRange(2, 5).toList())
        // A start above the end gives no elements.
        assertEquals(emptyList<Int>(), IntRange(1, 0).toList())
    }

    @Test
    fun rangesCompareByBoundsAndEmptyOnesAreEqual() {
        assertEquals(IntRange(2, 5), IntRange(2, 5))
        assertEquals(IntRange(2, 5).hashCode(), IntRange(2, 5).hashCode())
        assertNotEquals(IntRange(2, 5), IntRange(2, 6))
        assertEquals(IntRange.EMPTY, IntRange(5, 2))
        // An empty range hashes to -1 whatever its bounds, in line with its equality to EMPTY.
        assertEquals(-1, IntRange(5, 2).hashCode())
        assertEquals("2..5", IntRange(2, 5).toString())
    }

    @Test
    fun arrayIteratorEndsCleanly() {
        val iterator = ArrayIterator(arrayOf("a", "b"))
        assertEquals(listOf("a", "b"), listOf(iterator.next(), iterator.next()))
        assertThrows(NoSuchElementException::class.java) { iterator.next() }
        // After the failed next, the iterator still reports no next element.
        assertFalse(iterator.hasNext())
        assertThrows(UnsupportedOperationException::class.java) { iterator.remove() }
    }

    @Test
    fun wrapperIteratesItsSequence() {
        assertEquals(listOf(1, 2, 3), IterableWrapper(sequenceOf(1, 2, 3)).toList())
    }

    @Test
    fun lambdaNamesItsFunctionType() {
        val square = object : Lambda<Int>(1), (Int) -> Int {
            override fun invoke(p1: Int) = p1 * p1
        }
        // toString names the arity and the boxed Java types, so a one-argument Int lambda reads
        // Function1<java.lang.Integer, java.lang.Integer>.
        assertEquals("Function1<java.lang.Integer, java.lang.Integer>", square.toString())
    }
}
