/*
 * Walks a 32-way trie in both directions. levels holds the arrays from the root (levels[0]) down
 * to the leaf that holds index (levels[depth - 1]). next and previous move index by one, then
 * descendPath refetches only the levels whose 5-bit slot rolled over, and shiftPath does that
 * refetch.
 */
package app.collections.trie

import app.util.StreamUtils
import java.util.NoSuchElementException

class PersistentVectorIterator(root: Array<Any?>, index: Int, size: Int, var depth: Int) :
        PersistentIteratorBase(index, size) {
    var levels = arrayOfNulls<Any>(depth)
    var atLeafEnd = index == size

    init {
        levels[0] = root
        // At the end, the path is built to the last element, so previous can read it with no
        // refetch.
        shiftPath(index - (if (atLeafEnd) 1 else 0), 1)
    }

    fun currentValue(): Any? {
        val keyIndex = index and 0x1f
        @Suppress("UNCHECKED_CAST")
        return (levels[depth - 1] as Array<Any?>)[keyIndex]
    }

    // Each level below the root consumes 5 bits of the index.
    fun shiftPath(index: Int, startLevel: Int) {
        var level = startLevel
        var shift = 5 * (depth - level)
        while (level < depth) {
            val indexAtLevel = StreamUtils.levelIndex(index, shift)
            @Suppress("UNCHECKED_CAST")
            levels[level] = (levels[level - 1] as Array<Any?>)[indexAtLevel]
            shift -= 5
            level += 1
        }
    }

    fun descendPath(expectedIndex: Int) {
        var shift = 0
        // Counts the low 5-bit groups that equal expectedIndex: 0 after a carry in next, 31 after
        // a borrow in previous. For example, 31 to 32 counts one group, so only the leaf is
        // refetched.
        while (StreamUtils.levelIndex(index, shift) == expectedIndex) {
            shift += 5
        }

        if (shift > 0) {
            val startLevel = depth - 1 - shift / 5
            shiftPath(index, startLevel + 1)
        }
    }

    override fun next(): Any? {
        if (!hasNext())
            throw NoSuchElementException()

        val value = currentValue()
        index++

        if (index == size)
            atLeafEnd = true
        else
            descendPath(0)

        return value
    }

    override fun previous(): Any? {
        if (!hasPrevious())
            throw NoSuchElementException()

        index--

        if (atLeafEnd)
            atLeafEnd = false
        else
            descendPath(31)

        return currentValue()
    }

}
