package bufferutil

import buffer.BufferedSource
import buffer.Options
import buffer.Segment

object BufferUtil {
     /**
      * Lowercase hex digits indexed by nibble value, so index 10 gives 'a'.
      */
     val HEX_DIGIT_BYTES = "0123456789abcdef".toByteArray()
    /** Returns true if the bytes in this buffer starting at `segmentPos` in `segment`
     * are equal to `bytes[1..bytesLimit)`.  */
     fun rangeEquals(
        segment: Segment,
        segmentPos: Int,
        bytes: ByteArray,
        bytesLimit: Int
    ): Boolean {
        var segment = segment
        var segmentPos = segmentPos
        var segmentLimit = segment.limit
        var data = segment.data

        // The loop starts at 1, so bytes[0] is never compared here; the caller has to match it
        // before calling.
        for (i in 1 until bytesLimit) {
            if (segmentPos == segmentLimit) {
                // Assumes the following segments hold enough bytes; a null next throws.
                segment = segment.next!!
                data = segment.data
                segmentPos = segment.pos
                segmentLimit = segment.limit
            }

            if (data[segmentPos].toInt() != bytes[i].toInt()) return false
            segmentPos++
        }

        return true
    }

    /** Reads a line delimited by a `\n` or `\r\n`.  */
    fun readUtf8Line(source: BufferedSource, newline: Long): String {
        // `newline` is the index of '\n'. For "ab\r\n" it is 3, so 2 bytes are read and 2 skipped.
        return if (newline > 0 && source.getByte(newline - 1) == '\r'.code.toByte()) {
            // Read everything until '\r\n', then skip the '\r\n'.
            val result = source.readString(newline - 1, Charsets.UTF_8)
            source.skip(2)
            result
        } else {
            // Read everything until '\n', then skip the '\n'.
            val result = source.readString(newline, Charsets.UTF_8)
            source.skip(1)
            result
        }
    }

    /**
     * Walks the trie in [options] over the bytes of [source] and returns the index of the
     * longest matching option, or -1 if none matches. If the buffer runs out before the
     * walk ends, returns -2 when `selectTruncated` is true.
     */
    fun select(source: BufferedSource, options: Options, selectTruncated: Boolean): Int {
        val head = source.head
        // An empty source matches nothing, or counts as truncated when requested.
        if (head == null) return if (selectTruncated) -2 else -1

        var s: Segment? = head
        var data = head.data
        var pos = head.pos
        var limit = head.limit

        val trie = options.trie
        var triePos = 0

        var prefixIndex = -1

        navigateTrie@ while (true) {
            // Each node starts with its scan/select header and the index of an option ending here.
            val trieChar = trie[triePos++]

            val nextStep = trie[triePos++]
            if (nextStep != -1) {
                prefixIndex = nextStep
            }

            // The buffer ran out on the previous byte.
            if (s == null) {
                break@navigateTrie
            }

            if (trieChar < 0) {
                // Scan node: the next -trieChar bytes must all match.
                val prefixStart = triePos
                val rangeEnd = prefixStart + (trieChar * -1)

                while (true) {
                    // Masked to 0..255 because the trie stores bytes as unsigned values.
                    var sourceByte = data[pos++].toInt() and 0xff
                    val stringByte = trie[triePos++]
                    val continueRead = triePos == rangeEnd
                    if (sourceByte != stringByte) return prefixIndex

                    if (pos == limit) {
                        // Advance to the next segment.
                        s = s!!.next
                        pos = s!!.pos
                        data = s.data
                        limit = s.limit

                        // Segments form a ring, so returning to head means the source is
                        // exhausted.
                        if (s === head) {
                            // A scan cut short by the end of the data ends the walk as truncated.
                            if (!continueRead) break@navigateTrie
                            s = null // We were exhausted.
                        }
                    }

                    if (continueRead) {
                        // A non-negative value is the matched option's index, otherwise the next node.
                        val nextPossibleRead = trie[triePos]
                        if (nextPossibleRead >= 0) return nextPossibleRead
                        triePos = -nextPossibleRead
                        break
                    }
                }
            } else {
                // Select node: compare one byte against `trieChar` choices.
                var scanByte = data[pos++].toInt() and 0xff
                val trieSelectChoiceLimit = triePos + trieChar
                while (true) {
                    if (triePos == trieSelectChoiceLimit) return prefixIndex

                    if (scanByte == trie[triePos]) break // Found the choice.
                    triePos++
                }
                // Offsets follow the choice list, trieChar entries later. With 3 choices starting
                // at p, a match at p+1 reads its offset at p+4.
                val selectChoiceOffset = trie[triePos + trieChar]

                if (pos == limit) {
                    // Advance to the next segment.
                    s = s.next
                    pos = s!!.pos
                    data = s.data
                    limit = s.limit
                    if (s === head) {
                        s = null // No more bytes to match.
                    }
                }

                // A non-negative value is the matched option's index.
                if (selectChoiceOffset >= 0) {
                    return selectChoiceOffset
                }

                // Otherwise it points at the next trie node.
                triePos = -selectChoiceOffset
            }
        }

        // On running out of data, -2 takes precedence over any prefix matched so far.
        return if (selectTruncated) -2 else prefixIndex
    }
}
