/*
 * Click handler for the gateway-connect fragment's two alerts: types 0 and 1 close the try-again
 * dialog, with 0 also restarting the spinner and its timeout, while 2 and every other type close
 * the no-network dialog.
 */
package app.gateway.connect

import android.view.View

internal class DialogButtonListener(
    private val owner: GatewayConnectFragment,
    private val buttonType: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (buttonType) {
            0 -> {
                owner.tryAgainAlertDialog.dismiss()
                owner.showSpinner()
            }
            1 -> owner.tryAgainAlertDialog.dismiss()
            2 -> owner.noNetworkAlertDialog.dismiss()
            else -> {
                owner.noNetworkAlertDialog.dismiss()
            }
        }
    }
}
