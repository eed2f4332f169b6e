/*
 * Handles a GeneratePasscodeFragment dialog's button clicks by key: every key dismisses dialog16,
 * key 0 also disables the action button and shows the loading image, and key 1 restarts the
 * presenter's authorization flow.
 */
package app.integration

import android.view.View
import android.widget.Button
import android.widget.ImageView

internal class GeneratePasscodeDialogListener(
    private val fragmentRef: GeneratePasscodeFragment,
    private val key: Int
) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (key) {
            0 -> {
                fragmentRef.dialog16?.dismiss()
                fragmentRef.binding.actionButton.setEnabled(false)
                fragmentRef.binding.loadingImage.visibility =
                    View.VISIBLE
            }
            1 -> {
                fragmentRef.dialog16?.dismiss()
                fragmentRef.mPresenter.startAuthFlow()
            }
            else -> fragmentRef.dialog16?.dismiss()
        }
    }

}
