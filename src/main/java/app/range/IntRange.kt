/*
 * Inclusive step-1 range of Ints in which all empty ranges are equal to each other and hash to -1;
 * EMPTY is 1..0.
 */
package app.range

class IntRange(start: Int, endInclusive: Int) : IntProgression(start, endInclusive, 1) {

    override fun isEmpty(): Boolean = first > last


    override fun equals(other: Any?): Boolean = other is IntRange && (isEmpty() && other.isEmpty() ||
            first == other.first && last == other.last)


    /**
     * For example, 2..5 hashes to 31 * 2 + 5 = 67.
     */
    override fun hashCode(): Int = if (isEmpty()) -1 else (31 * first + last)


    override fun toString(): String = "$first..$last"

    companion object {
        @JvmField
        val EMPTY: IntRange = IntRange(1, 0)
    }
}
