/*
 * Orders values in the way picked by the constructor's type: ints with -1 first, HSGroups newest
 * first and then by name, Scenes oldest first, byte arrays by length and then content,
 * AccessorySets by name. Type 2 and unlisted types treat everything as equal, and a value of the
 * wrong class makes its cast throw.
 */
package sorting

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
            1 -> {
                val id1 = file1 as Int
                val id2 = file2 as Int

                // -1 sorts before every other value
                return when {
                    // Example: compare(-1, 5) gives -1 and compare(3, 7) gives 3 - 7 = -4, so
                    // order is ascending with -1 leading.
                    id1 == -1 -> when {
                        id2 == -1 -> 0
                        else -> -1
                    }
                    id2 == -1 -> 1
                    else -> id1 - id2
                }
            }
            2 -> {
                // The casts still run, so a non-Int argument throws ClassCastException instead of
                // returning 0.
                file1 as Int?
                file2 as Int?
                // All values are treated as equal
                return 0
            }
            8 -> {
                file1 as HSGroup?
                file2 as HSGroup?
                // Newest first, ties broken by name
                if (file1 != null && file2 != null) {
                    // A later createdAt returns -1 and goes first, equal times compare names
                    // ignoring case, and a null group drops through to the final 0.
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
            9 -> {
                file1 as Scene?
                file2 as Scene?
                if (file1 != null && file2 != null) {
                    // A null Scene skips to the final 0 here, while type 10 casts to non-null
                    // Scene and throws on null.
                    return java.lang.Long.compare(file1.createdAt, file2.createdAt)
                }
            }
            10 -> {
                file1 as Scene
                file2 as Scene
                return java.lang.Long.compare(file1.createdAt, file2.createdAt)
            }
            11 -> {
                file1 as ByteArray
                file2 as ByteArray

                if (file1.size == file2.size) {
                    for (i in file1.indices) {
                        if (file1[i] != file2[i]) {
                            // Bytes are signed, so [1, 2] against [1, 5] gives 2 - 5 = -3, and a
                            // byte of -128 sorts below 1.
                            return file1[i] - file2[i]
                        }
                    }
                    return 0
                } else {
                    // When lengths differ, the shorter array comes first whatever its bytes.
                    return file1.size - file2.size
                }
            }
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
        }
        return 0
    }
}
