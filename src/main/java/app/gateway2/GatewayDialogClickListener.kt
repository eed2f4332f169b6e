/*
 * Handles clicks on the gateway screen: type 0 sends a back-key event to the host's handler, and
 * any other type dismisses gatewayOnlineDialog.
 */
package app.gateway2

import android.view.View

class GatewayDialogClickListener(private val host: GatewayFragment, private val type: Int) : View.OnClickListener {
    override fun onClick(target: View?) {
        when (type) {
            0 -> host.host.handleEvent(null, "EVENT_BACK_KEY_PRESSED")
            else -> host.gatewayOnlineDialog.dismiss()
        }
    }
}
