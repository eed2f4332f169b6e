package app.bundle

import android.os.Bundle

object BundleUtils {
    /** A bundle holding one int under [key]. */
    @JvmStatic
    fun withInt(value: Int, key: String): Bundle = Bundle().apply { putInt(key, value) }
}
