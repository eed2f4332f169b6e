package app.exception

import java.lang.reflect.Method

/**
 * Utility functions for Throwable.
 */
object ThrowableHelper {

    /**
     * Reference to [Throwable.addSuppressed] method if it exists.
     * The value is `null` if no such method is found.
     */
    @JvmField
    val addSuppressedMethod: Method?

    init {
        // Public methods include inherited ones. Only an addSuppressed taking exactly one
        // Throwable is kept, so other overloads never match.
        val throwableMethods = Throwable::class.java.methods
        var method: Method? = null
        for (throwableMethod in throwableMethods) {
            if (throwableMethod.name == "addSuppressed") {
                val parameterTypes = throwableMethod.parameterTypes
                if (parameterTypes.size == 1 && parameterTypes[0] == Throwable::class.java) {
                    method = throwableMethod
                    break
                }
            }
        }
        // Stays null when no matching method is found.
        addSuppressedMethod = method

        for (throwableMethod in throwableMethods) {
            if (throwableMethod.name == "getSuppressed") {
                break
            }
        }
    }
}
