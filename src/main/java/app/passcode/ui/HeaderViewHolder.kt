/*
 * Holds the image and its container for a passcode-step header row, taken from the adapter's
 * binding. The container doubles as the background view.
 */
package app.passcode.ui

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import app.ui.BaseViewHolder

class HeaderViewHolder(adapter: PasscodeAdapter, itemView: View) : BaseViewHolder(itemView) {
    private val binding = adapter.itemPasscodeHeaderBinding
    val headerImage = binding.headerImage as ImageView
    val imageContainer: LinearLayout = binding.imageContainer as LinearLayout

    val passcodeAdapter = adapter
    val backgroundView get() = imageContainer
}
