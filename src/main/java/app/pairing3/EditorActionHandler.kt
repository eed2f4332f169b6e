/*
 * Handles the keyboard action key for several editors, with kind choosing both the behaviour and
 * the type target is cast to. Kinds 0 to 2 drop focus from a text field on Enter or Done. Kind 3
 * submits a new room. Any other kind saves a trimmed name through the filter fragment's view model
 * on Done. Only the last branch can return true; false lets the default editor action still run.
 */
package app.pairing3

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.filter.ui.FilterLifeFragment
import app.ui.binding.EditFormBinding
import app.ui.binding.EditTextFormBinding
import app.ui.binding.SearchFormBinding

class EditorActionHandler(
    val target: Any,
    val kind: Int,
) : TextView.OnEditorActionListener {

    /**
     * kind must match the type of target, or the cast throws ClassCastException. event is null for
     * plain IME actions, so the Enter checks use a safe call.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean =
        when (kind) {
            0 -> {
                val b = target as EditTextFormBinding
                if (event?.keyCode == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) b.editText.clearFocus()
                false
            }
            1 -> {
                val b = target as EditFormBinding
                if (event?.keyCode == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) b.nameEditText.clearFocus()
                false
            }
            2 -> {
                val b = target as SearchFormBinding
                if (event?.keyCode == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) b.searchInput.clearFocus()
                false
            }
            3 -> {
                val f = target as AddNewRoomFragment
                if (event?.keyCode == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) f.submitNewRoom()
                false
            }
            else -> {
                val f = target as FilterLifeFragment
                var handled = false
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // With valueText visible, Done is consumed without saving; otherwise the name
                    // is saved and false is returned.
                    if (f.binding.valueText.visibility == View.VISIBLE) handled = true
                    else f.createViewModel().updateName(f.selectedAccessory, f.binding.inputField.text.toString().trim())
                }
                handled
            }
        }
}
