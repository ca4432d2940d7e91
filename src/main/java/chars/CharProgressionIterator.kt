/*
 * Yields chars from start toward end by step, stopping after it returns the code equal to end;
 * calling next() on an empty progression, or after that final value, throws.
 */
package chars

import java.util.NoSuchElementException

class CharProgressionIterator(start: Char, end: Char, val step: Int) : Iterator<Char> {
    private val last = end.code
    private var hasMore: Boolean = if (step > 0) start <= end else start >= end
    private var next = if (hasMore) start.code  else last

    override fun hasNext(): Boolean = hasMore

    public override fun next(): Char {
        val value = next
        if (value == last) {
            if (!hasMore) throw NoSuchElementException()
            hasMore = false
        }
        else {
            next += step
        }

        return value.toChar()
    }
}
