package chars

public class CharRange(start: Char, endInclusive: Char) : CharProgression(start, endInclusive) {
    fun contains(value: Char): Boolean = first <= value && value <= last

    // A range whose first char lies after its last one is empty; all empty ranges are equal.
    override fun equals(other: Any?): Boolean = other is CharRange && (first > last && other.first > other.last ||
            first == other.first && last == other.last)

    /**
     * All empty ranges hash to -1, matching equals. For example, 'a'..'c' hashes to 31*97+99 =
     * 3106.
     */
    override fun hashCode(): Int = if (first > last) -1 else (31 * first.code + last.code)

    override fun toString(): String = "${first}..$last"

    companion object {
        /**
         * Here first lies after last (1 > 0), so EMPTY equals every other empty range.
         */
        val EMPTY: CharRange = CharRange(Char(1), Char(0))
    }
}
