package R

import common.ValueWrapper

/**
 * Search helpers assume the first size elements of the array are sorted ascending. Entries past
 * size are never read.
 */
object SortedArrays {
    @JvmField
    val EMPTY_INTS = IntArray(0)

    @JvmField
    val EMPTY_LONGS = LongArray(0)

    @JvmField
    val EMPTY_OBJECTS = arrayOfNulls<Any>(0)

    // Returns the index of value, or the bitwise complement of its insertion point.
    @JvmStatic
    fun binarySearchInt(size: Int, value: Int, array: IntArray): Int {
        var lo = 0
        var hi = size - 1
        while (lo <= hi) {
            // Unsigned shift halves lo + hi correctly even when the sum overflows Int, so mid is
            // never negative.
            val mid = (lo + hi) ushr 1
            val midVal = array[mid]
            when {
                midVal < value -> lo = mid +1
                midVal > value -> hi = mid - 1
                else -> return mid
            }
        }
        // A miss returns the complement of the insertion point, always negative. For example, 5 in
        // [1, 3, 7] gives inv(2) = -3.
        return (lo).inv()
    }

    // Returns the index of value, or the bitwise complement of its insertion point.
    @JvmStatic
    fun binarySearchLong(array: LongArray, size: Int, value: Long): Int {
        var lo = 0
        var hi = size - 1
        while (lo <= hi) {
            val mid = (lo + hi) ushr 1
            val midVal = array[mid]
            when {
                midVal < value -> {lo = mid + 1}
                midVal > value -> hi = mid - 1
                else -> return mid
            }
        }
        return (lo).inv()
    }

    @JvmStatic
    fun wrap(receiver: SparseContainer): ValueWrapper = ValueWrapper(receiver, 5)
}
