/*
 * Returns its second argument; the first must be a non-null ConfigStore, or the cast throws.
 */
package app.state3

object SecondArgSelector : (Any?, Any?) -> Any? {
    override fun invoke(holder: Any?, value: Any?): Any? {
        holder as ConfigStore
        return value
    }
}
