package app.support

/**
 * Equality still compares both fields; only hashCode is overridden. A null right counts as 0, so
 * (2, null) hashes to 62.
 */
data class JoinedKey(val left: Int, val right: Any?) {
    // Enum values hash by their ordinal
    override fun hashCode(): Int =
        (if (right is Enum<*>) right.ordinal else right?.hashCode() ?: 0) + left.hashCode() * 31
}
