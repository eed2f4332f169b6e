/*
 * Mode 0 makes the owner's helper fragment, if present, show a spinner with the owner as its
 * connection state; other modes send CONFIRM_COUNTRY_EVENT flagged FROM_GW_DISCOVERY.
 */
package app.gateway2

import android.os.Bundle

internal class GatewayFoundCallback(
  private val mode: Int,
  private val owner: GatewayFragment,
) : (Void?) -> Unit {
  override fun invoke(void: Void?) {
    when (mode) {
      0 -> {
        owner.helperFragment?.apply {
          connectionState = owner
          showSpinner()
        }
      }
      else ->
        owner.host.handleEvent(Bundle().apply {
          putBoolean("FROM_GW_DISCOVERY", true)
        }, "CONFIRM_COUNTRY_EVENT")
    }
  }
}
