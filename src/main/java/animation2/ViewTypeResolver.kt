package animation2

/** The row kind of a timer's speaker entry: 0 a household header (port 1), 1 a speaker. */
object ViewTypeResolver {
    @JvmStatic
    fun resolve(port: Int): Int = if (port == 1) 0 else 1
}
