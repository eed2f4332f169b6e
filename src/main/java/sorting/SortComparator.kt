package sorting

import androidx.compose.ui.node.a_2
import app.GatewayFindView
import app.counting.CountedItem
import app.labeling.LabeledItem
import app.matching.ItemHolder
import app.matching.KeyOrder
import app.ranking.ScoreEntry
import app.spans.Span
import app.support.TextHelpers
import app.timeline.EntryWrapper
import app.timeline.TimedEntry
import app.ui.semantics.SemanticsEntry
import app.ui.semantics.SemanticsKeys
import app.vector.RankedItem
import com.selravik.tradfri.lighting.ipso.HSGroup
import com.selravik.tradfri.lighting.ipso.Scene
import com.selravik.tradfri.lighting.shared.model.AccessorySet
import java.util.Comparator

/**
 * Comparator whose ordering is selected by [type].
 */
class SortComparator(val type: Int) : Comparator<Any?> {

    override fun compare(file1: Any?, file2: Any?): Int {
        when(type) {
            0 -> {
                file1 as RankedItem
                file2 as RankedItem
                // Higher rank first
                return file2.rank - file1.rank
            }
            // Example: 3, -1, 1 sorts to -1, 1, 3.
            1 -> {
                val id1 = file1 as Int
                val id2 = file2 as Int

                // -1 sorts before every other value
                return when {
                    id1 == -1 -> when {
                        id2 == -1 -> 0
                        else -> -1
                    }
                    id2 == -1 -> 1
                    else -> id1 - id2
                }
            }
            2 -> {
                file1 as Int?
                file2 as Int?
                // All values are treated as equal
                return 0
            }
            3 -> {
                file1 as SemanticsEntry
                file2 as SemanticsEntry

                // An entry without a sortIndex counts as 0.0, so an entry with index 1.5 sorts
                // after it and one with -1.0 before it.
                val speaker1 =
                    ((file1.configuration().props[SemanticsKeys.sortIndex]
                        ?: 0.0f) as Number).toFloat()
                val speaker2 =
                    ((file2.configuration().props[SemanticsKeys.sortIndex]
                        ?: 0.0f) as Number).toFloat()
                return speaker1.compareTo(speaker2)
            }

            4 -> {
                file1 as ScoreEntry
                file2 as ScoreEntry

                // Higher secondaryScore first, then primaryLabel ascending, then secondaryLabel
                // ascending.
                var res = Integer.compare(file2.secondaryScore, file1.secondaryScore)
                if (res != 0) return res

                res = file1.primaryLabel.compareTo(file2.primaryLabel)
                if (res != 0) return res

                return file1.secondaryLabel.compareTo(file2.secondaryLabel)
            }

            5 -> {
                file1 as ScoreEntry
                file2 as ScoreEntry
                // Unlike the previous type, all three keys run descending: primaryScore, then
                // primaryLabel, then secondaryLabel.
                var res = Integer.compare(file2.primaryScore, file1.primaryScore)
                if (res != 0) return res

                res = file2.primaryLabel.compareTo(file1.primaryLabel)
                if (res != 0) return res

                return file2.secondaryLabel.compareTo(file1.secondaryLabel)
            }

            6 -> {
                file1 as GatewayFindView
                file2 as GatewayFindView
                return file1.index - file2.index
            }
            7 -> {
                file1 as GatewayFindView
                file2 as GatewayFindView
                return file1.weight.compareTo(file2.weight)
            }
            8 -> {
                file1 as HSGroup?
                file2 as HSGroup?
                // Newest first, ties broken by name
                if (file1 != null && file2 != null) {
                    // On equal createdAt both names must be non-null, or the !! throws. Names
                    // compare ignoring case.
                    return if (file2.createdAt < file1.createdAt) {
                        -1
                    } else if (file2.createdAt > file1.createdAt) {
                        +1
                    } else if (file2.createdAt == file1.createdAt) {
                        (file1.name!!.compareTo(file2.name!!, true))
                    } else
                        0
                }
            }
            // If either scene is null, this branch falls through to the final return of 0.
            9 -> {
                file1 as Scene?
                file2 as Scene?
                if (file1 != null && file2 != null) {
                    return java.lang.Long.compare(file1.createdAt, file2.createdAt)
                }
            }
            10 -> {
                file1 as Scene
                file2 as Scene
                return (file1.createdAt - file2.createdAt).toInt()
            }
            // Shorter arrays come first regardless of content. Equal lengths compare by the first
            // differing byte as signed values, so 0x80 (-128) sorts before 0x01.
            11 -> {
                file1 as ByteArray
                file2 as ByteArray

                if (file1.size == file2.size) {
                    for (i in file1.indices) {
                        if (file1[i] != file2[i]) {
                            return file1[i] - file2[i]
                        }
                    }
                    return 0
                } else {
                    return file1.size - file2.size
                }
            }
            12 -> {
                file1 as TextHelpers
                file2 as TextHelpers
                return file1.position.compareTo(file2.position)
            }
            // Lower priority first. On equal priorities both labels must be non-null, or the !!
            // throws.
            13 -> {
                file1 as LabeledItem
                file2 as LabeledItem
                val compare: Int = Integer.compare(file1.priority, file2.priority)
                if (compare == 0) {
                    return file1.label!!.compareTo(file2.label!!)
                }
                return compare
            }
            14 -> {
                file1 as ItemHolder
                file2 as ItemHolder
                return KeyOrder.compare(file1.item.key, file2.item.key)
            }
            15 -> {
                file1 as a_2
                file2 as a_2
                val f1 = file1.G.o.F
                val f2 = file2.G.o.F
                return if (f1 == f2) file1.o()
                    .compareTo(file2.o()) else f1.compareTo(f2)
            }
            // A null set, or a null name on either side, compares as equal. Names compare ignoring
            // case.
            16 -> {
                file1 as AccessorySet?
                file2 as AccessorySet?

                if (file1 != null && file2 != null) {
                    if (file1.name != null && file2.name != null)
                        return file1.name!!.compareTo(file2.name!!, true)
                    else return 0
                }
                return 0
            }
            17 -> {
                file1 as CountedItem
                file2 as CountedItem
                var res = Integer.compare(file2.count, file1.count)
                if (res != 0) return res

            }
            // Example: a span from 2 to 5 (length 3) sorts before one from 0 to 10 (length 10).
            18 -> {
                file1 as Span
                file2 as Span

                // Shorter spans first
                return (file1.end as Number).toInt() - (file1.start as Number).toInt() -
                        ((file2.end as Number).toInt() - (file2.start as Number).toInt())
            }
            19 -> {
                file1 as EntryWrapper
                file2 as EntryWrapper

                return file1.entry.order.compareTo(file2.entry.order)
            }
            else -> {
                file1 as TimedEntry
                file2 as TimedEntry
                return java.lang.Long.compare(file1.timestamp, file2.timestamp)
            }
        }
        // Reached only when the null checks for types 8, 9 and 16 or the count check for type 17
        // do not return.
        return 0
    }
}
