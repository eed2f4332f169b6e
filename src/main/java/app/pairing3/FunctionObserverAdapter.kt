/*
 * Adapts a one-argument Kotlin function into a LiveData Observer and passes each changed value to
 * it.
 */
package app.pairing3

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.functions.Function1

class FunctionObserverAdapter(private val function: Function1<Any?, Unit>, val kind: Int) : Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function1<Any?, Unit> {
        return function
    }

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        // Equality and hashCode follow the wrapped function, so two adapters around the same
        // function are equal.
        return if (other !is Observer<*> || other !is FunctionAdapter) {
            false
        } else function == other.functionDelegate
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
