/*
 * Adapts any no-argument function to one returning Unit by calling it and discarding its result.
 */
package app.syladex

class UnitFunction0Wrapper(val delegate: Function0<*>, val mode: Int) : Function0<Unit> {
    override fun invoke(): Unit {
        delegate.invoke()
    }
}
