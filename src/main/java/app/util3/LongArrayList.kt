/*
 * A growable list of primitive longs backed by a LongArray, with size counting the used prefix.
 * Values are appended, optionally deduplicated, read with bounds checks and removed by shifting
 * later elements left.
 */
package app.util3

class LongArrayList {
    @JvmField
    var size = 0
    lateinit var values: LongArray

    constructor() {
        values = LongArray(32)
    }

    // Allocates the backing array with the given capacity.
    constructor(capacity: Int) {
        values = LongArray(capacity)
    }

    fun add(value: Long) {
        val i = size
        // A full array doubles: 32 slots become 64 on the 33rd add.
        if (i == values.size) {
            values = values.copyOf(i * 2)
        }
        val array = values
        val index = size
        size = index + 1
        array[index] = value
    }

    /**
     * Scans linearly, so each call costs time proportional to size; a value already present leaves
     * the list unchanged.
     */
    fun addIfAbsent(value: Long) {
        for (i in 0 until size) {
            if (values[i] == value) {
                return
            }
        }
        var index = size
        val longArray = values
        if (index >= longArray.size) {
            values = longArray.copyOf(Math.max(index + 1, longArray.size * 2))
        }
        values[index] = value
        if (index >= size) {
            size = index + 1
        }
    }

    operator fun get(index: Int): Long {
        if (index < 0 || index >= size) {
            val currentSize = size
            throw IndexOutOfBoundsException("Invalid index $index, size is $currentSize")
        }
        return values[index]
    }

    fun removeAt(index: Int) {
        // An index at or past size is ignored; otherwise the elements after it move one place
        // left, keeping their order.
        if (index < size) {
            var last = size - 1
            var position = index
            while (position < last) {
                values[position] = values[position + 1]
                position++
            }
            size--
        }
    }
}
