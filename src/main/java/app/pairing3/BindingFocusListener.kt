/*
 * Relays focus changes from a form field to its view model, picking the binding type by index: 0
 * is edit-text form validation, 1 is edit form name state, and any other value is search form
 * validation.
 */
package app.pairing3

import android.view.View
import androidx.databinding.ViewDataBinding
import app.ui.binding.EditFormBinding
import app.ui.binding.EditTextFormBinding
import app.ui.binding.SearchFormBinding

class BindingFocusListener(val binding: ViewDataBinding, val index: Int) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when(index) {
            0 -> (binding as EditTextFormBinding).viewModel?.updateValidation(hasFocus)
            1 -> (binding as EditFormBinding).viewModel?.updateNameState(hasFocus)
            else -> (binding as SearchFormBinding).viewModel?.updateValidation(hasFocus)
        }
    }
}
