/*
 * Wraps an Android KeyEvent in a data class whose toString prints that one field.
 */
package app.keyinput

import android.view.KeyEvent

data class KeyEventHolder(
    val nativeKeyEvent: KeyEvent
) {
    override fun toString(): String = "KeyEvent(nativeKeyEvent=$nativeKeyEvent)"
}
