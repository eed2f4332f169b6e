/*
 * Function object taking no arguments whose every call returns null.
 */
package app.state3

object NullSupplier : () -> Any? {
    override fun invoke(): Any? = null
}
