/*
 * A mutable Int holder whose toString shows the value and the hex hash code.
 */
package app.compose

class IntRef {
    var element: Int = 0

    override fun toString(): String {
        return ("IntRef(element = " + element + ")@" + hashCode().toString(16))
    }
}
