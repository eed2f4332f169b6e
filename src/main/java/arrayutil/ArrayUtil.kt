/*
 * Shares empty primitive and object arrays and offers binary search over the first size elements
 * of a sorted IntArray or LongArray. Each search returns a match's index or, if the value is
 * absent, the inverted insertion point.
 */
package arrayutil

object ArrayUtil {
     val EMPTY_INTS = IntArray(0)

     val EMPTY_LONGS = LongArray(0)

     val EMPTY_OBJECTS = arrayOfNulls<Any>(0)

     fun binarySearch(size: Int, value: Int, array: IntArray): Int {
        var lo = 0
        var hi = size - 1
        while (lo <= hi) {
            // The unsigned shift halves the sum correctly even if lo + hi overflows Int.
            val mid = (lo + hi).ushr(1)
            val midVal = array[mid]
            if (midVal < value) {
                lo = mid + 1
            } else if (midVal > value) {
                hi = mid - 1
            } else {
                return mid // value found
            }
        }
        // Example: searching for 5 in [1, 3, 7] ends with lo = 2 and returns -3, and inverting the
        // result recovers 2.
        return lo.inv() // value not present
    }

     fun binarySearch(array: LongArray, size: Int, value: Long): Int {
        var lo = 0
        var hi = size - 1
        while (lo <= hi) {
            val mid = (lo + hi).ushr(1)
            val midVal = array[mid]
            if (midVal < value) {
                lo = mid + 1
            } else if (midVal > value) {
                hi = mid - 1
            } else {
                return mid // value found
            }
        }
        return lo.inv() // value not present
    }
}
