package app.appstate

import app.passcode.ui.EnableSupportViewHolder

/**
 * The enable step's failure state with retry enabled and the reset button shown; a stringId of 0
 * keeps the reset label. [mask] tells which arguments the caller left at their defaults.
 */
object FailureStateBinder {
    @JvmStatic
    fun bind(holder: EnableSupportViewHolder, stringId: Int, mask: Int) = holder.showFailure(stringId, true, true)

    @JvmStatic
    fun showEnableButton(holder: EnableSupportViewHolder, stringId: Int, mask: Int) = bind(holder, stringId, mask)
}
