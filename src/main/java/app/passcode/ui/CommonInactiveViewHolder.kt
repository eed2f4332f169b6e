/*
 * Holds the single title view of an inactive passcode-step row, read from the adapter's item
 * binding and exposed under two names.
 */
package app.passcode.ui

import android.view.View
import app.ui.BaseViewHolder

class CommonInactiveViewHolder(private val adapter: PasscodeAdapter, itemView: View) :
    BaseViewHolder(itemView) {
    val inactiveText = adapter.itemPasscodeCommonInactiveStateBinding.title

    val passcodeAdapter get() = adapter
    val titleText get() = inactiveText
}
