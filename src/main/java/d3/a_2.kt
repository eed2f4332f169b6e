/*
 * The init block calls b_2.b once with each of four values when SDK_INT is 30 or higher; a
 * compares the device's prerelease codename with a given one.
 */
package d3

import a3.b_2
import android.os.Build
import java.util.Locale

object a_2 {
    @JvmField
    val a = 0

    init {
        val sdkInt = Build.VERSION.SDK_INT
        if (sdkInt >= 30) {
            b_2.b(30)
        }
        if (sdkInt >= 30) {
            b_2.b(31)
        }
        if (sdkInt >= 30) {
            b_2.b(33)
        }
        if (sdkInt >= 30) {
            b_2.b(1000000)
        }
    }

    /**
     * Returns true only on a prerelease build whose uppercased codename sorts at or after the
     * uppercased argument.
     */
    @JvmStatic
    fun a(sdkCodename: String): Boolean {
        return "REL" != Build.VERSION.CODENAME && Build.VERSION.CODENAME.uppercase(Locale.ROOT)
            .compareTo(sdkCodename.uppercase(Locale.ROOT)) >= 0
    }
}
