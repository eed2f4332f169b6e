package app.util

import android.util.Log

/** Logs a state the code does not expect, under the tag of the class that met it. */
object ErrorReporter {
    @JvmStatic
    fun report(tag: String) {
        Log.w(tag, "Unexpected state")
    }
}
