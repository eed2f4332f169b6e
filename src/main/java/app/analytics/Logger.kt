package app.analytics

/** A debug line with no message, for screens that only mark a path; it goes through Logger2. */
object Logger {
    @JvmStatic
    fun debug() = Logger2.debug("")
}
