/*
 * Inverse-binding listener that copies a view's current value back into a view model, with kind
 * choosing which binding it reads. Kind 0 takes the lights-on switch of a
 * FilterControlPanelBinding and writes lightsOn. Any other kind takes the text of an
 * EditTextFormBinding and writes nameLiveData.
 */
package app.ui.binding

import androidx.databinding.InverseBindingListener
import app.layout.CommonHelpers

class MultiTypeCallback(
    val kind: Int
) : InverseBindingListener {

    @JvmField
    var target: Any? = null

    /**
     * target must be a binding that matches kind before onChange runs, since onChange casts it
     * without a check.
     */
    constructor(target: Any?, kind: Int) : this(kind) {
        this.target = target
    }


    override fun onChange() {
        when (kind) {
            0 -> {
                val binding = target as FilterControlPanelBinding
                val isChecked = binding.lightsOnSwitch.isChecked
                val viewModel = binding.viewModel

                // Nothing is written while the binding has no view model or the LiveData is null.
                if (viewModel != null) {
                    val lightsOnLive = viewModel.lightsOn
                    lightsOnLive?.setValue(isChecked)
                }
            }
            else -> {
                val binding = this.target as EditTextFormBinding
                val text = CommonHelpers.getTextString(binding.editText)
                val viewModel = binding.viewModel

                if (viewModel != null) {
                    val nameLiveData = viewModel.nameLiveData
                    nameLiveData?.setValue(text)
                }
            }
        }
    }
}
