package app.util

/**
 * Stands for the app's reading of its hidden constants: it decodes nothing and gives its input
 * back unchanged, as CommonHelpers.decrypt does.
 */
object CryptoUtils {
    @JvmStatic
    fun decryptData(value: String): String = value
}
