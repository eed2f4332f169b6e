package app.ui.binding

import androidx.databinding.InverseBindingListener

/** The control panel's second switch written back to its view model's childLock (the two-way binding). */
class ChildLockCallback(val target: FilterControlPanelBinding, val kind: Int) : InverseBindingListener {
    override fun onChange() {
        target.viewModel?.childLock?.setValue(target.childLockSwitch.isChecked)
    }
}
