/*
 * Routes clicks on the Syladex OAuth screen by an integer action code fixed at construction, so
 * one class serves several buttons. Code 1 builds a remove-confirmation warning dialog whose two
 * buttons are new instances of this class with codes 2 and 3. Every branch except code 0 works
 * through the host's shared pendingDialog field.
 */
package app.syladex

import android.view.View
import app.layout.CommonHelpers
import app.layout.LightingUtils
import com.selravik.tradfri.lighting.R

class DialogClickListener(
    private val host: SyladexOAuthFragment,
    private val action: Int,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Codes 0 to 4 each have their own branch, and any other value falls through to the last
        // branch.
        when (action) {
            0 -> {
                host.fragmentListener.onFragmentEvent(null, "EVENT_BACK_KEY_PRESSED")
            }

            1 -> {
                // A dialog that is already showing is dismissed before pendingDialog is
                // overwritten, so the old dialog is not left on screen without a reference.
                host.pendingDialog?.isShowing?.let { isShowing ->
                    if (isShowing) {
                        host.pendingDialog?.dismiss()
                    }
                }
                // The dismiss button is wired to code 2 and the remove button to code 3, both
                // handled by this same class.
                host.pendingDialog = CommonHelpers.showWarningDialog(
                    R.drawable.ic_speaker_64_black,
                    host.resources.getString(R.string.remove_syladex),
                    host.resources.getString(R.string.you_are_about_to_remove_your),
                    host.context,
                    host.resources.getString(R.string.dismiss_),
                    host.resources.getString(R.string.remove),
                    DialogClickListener(host, 2),
                    DialogClickListener(host, 3)
                )
                // The width is adjusted only after the new dialog has been stored, because the
                // helper is given pendingDialog.
                LightingUtils.setDialogWidth(host.context, host.pendingDialog)
            }

            2 -> {
                host.pendingDialog?.dismiss()
            }

            3 -> {
                // Nothing happens when the fragment has no context; otherwise the spinner is shown
                // before the confirmation dialog goes away.
                host.context?.let {
                    host.showSpinnerDialog()
                    host.pendingDialog?.dismiss()
                }
            }

            4 -> {
                host.pendingDialog!!.dismiss()
            }

            else -> {
                host.context?.let {
                    // The spinner appears only when cacheManager reports a connection, but the
                    // dialog is dismissed either way.
                    if (host.cacheManager.isConnected()) {
                        host.showSpinnerDialog()
                    }
                    host.pendingDialog!!.dismiss()
                }
            }
        }
    }
}
