/*
 * Adapts a single-argument function into a LiveData Observer, with equality based on the wrapped
 * function.
 */
package app.cookies

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Wraps a Kotlin function as an Observer; every variant forwards to the same function.
class ObserverAdapter(
    val function: Function1<Any?, Unit>,
    val type: Int
) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun getFunctionDelegate(): Function1<Any?, Unit> {
        return function
    }

    /**
     * Only the delegate is compared, so two adapters that wrap the same function are equal even
     * when their type values differ, for example 0 and 1; hashCode agrees with this.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) {
            function == other.getFunctionDelegate()
        } else {
            false
        }
    }
    
    override fun hashCode(): Int {
        return function.hashCode()
    }
}
