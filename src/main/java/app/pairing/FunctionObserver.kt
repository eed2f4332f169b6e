package app.pairing

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Wraps a Kotlin function as a lifecycle [Observer]. Two observers are equal when they wrap
 * the same function. [kind] tells apart the call sites that create the wrapper; every kind
 * behaves the same.
 */
class FunctionObserver(@JvmField val function: (Any?) -> Unit, @JvmField val kind: Int) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) = function(value)

    override fun getFunctionDelegate(): (Any?) -> Unit = function

    /**
     * Kind is ignored: any FunctionAdapter observer wrapping an equal function counts as equal.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && function == other.getFunctionDelegate()

    /**
     * Hashes only the function to stay consistent with equals.
     */
    override fun hashCode(): Int = function.hashCode()
}
