/*
 * Function object that returns its single argument unchanged, null included.
 */
package app.state3

object IdentityFunction : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? = value
}
