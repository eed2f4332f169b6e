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
 * The library orderings R8 merged into SortComparator (Compose semantics and ranking, spans, timed
 * entries); nothing of the app uses them, so this file stays out of the build.
 * Comparator whose ordering is selected by [type].
 */
class SortComparatorLibraryParts(val type: Int) : Comparator<Any?> {

    override fun compare(file1: Any?, file2: Any?): Int {
        when(type) {
            0 -> {
                file1 as RankedItem
                file2 as RankedItem
                // Higher rank first
                return file2.rank - file1.rank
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
