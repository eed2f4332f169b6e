/*
 * Wraps a one-argument function as a LiveData Observer that passes each change on to it. Through
 * FunctionAdapter it exposes that function, so adapters around the same function are equal and
 * share a hash. Both kind branches behave the same in every member.
 */
package app.typography

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserverAdapter(
    val target: Any,
    val kind: Int
) : Observer<Any?>, FunctionAdapter {

    /**
     * The function-only constructor fixes kind to 0.
     */
    constructor(function: (Any?) -> Unit) : this(function, 0)

    override fun equals(other: Any?): Boolean {
        return when (kind) {
            0 -> {
                // Equality uses only the delegate. Any Observer that is also a FunctionAdapter
                // with an equal delegate matches, whatever its kind.
                if (other is Observer<*> && other is FunctionAdapter) {
                    val left = target
                    left == other.getFunctionDelegate()
                } else {
                    false
                }
            }
            else -> {
                if (other is Observer<*> && other is FunctionAdapter) {
                    val left = target
                    left == other.getFunctionDelegate()
                } else {
                    false
                }
            }
        }
    }

    override fun hashCode(): Int {
        return when (kind) {
            // Hashing the target keeps hashCode consistent with equals, which compares targets.
            0 -> target.hashCode()
            else -> target.hashCode()
        }
    }

    override fun getFunctionDelegate(): Function1<*, *> = when (kind) {
        // A target that is not a Function1 throws ClassCastException here.
        0 -> target as Function1<*, *>
        else -> target as Function1<*, *>
    }

    override fun onChanged(p0: Any?) {
        when (kind) {
            0 -> {
                // The function's return value is ignored.
                val block = target as (Any?) -> Any?
                block.invoke(p0)
            }
            else -> {
                val fn = target as (Any?) -> Any?
                fn.invoke(p0)
            }
        }
    }
}
