package app.text

/** How an instruction text shows: 0 plain HTML, 1 or 2 with that many inline icons (its %s marks); -1 for more. */
object InstructionTextType {
    @JvmStatic
    fun getType(text: String): Int = when (val icons = text.split("%s").size - 1) {
        0, 1, 2 -> icons
        else -> -1
    }
}
