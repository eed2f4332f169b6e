package app.callback2

import app.passcode.ui.ActiveIntegrationViewHolder
import app.passcode.ui.EnableSupportViewHolder
import app.passcode.ui.IntegrationHeaderViewHolder
import app.passcode.ui.LinkToAlexaViewHolder
import app.passcode.ui.IntegrationSigningViewHolder

/**
 * The integration steps' view model as the steps adapter and its rows see it: it binds each step
 * row and takes the rows' buttons. The two assistants' view models name some of the same actions
 * differently; each name hands on to the one its view model implements.
 */
interface DeviceControlListener {
    fun onGroupChanged(holder: IntegrationHeaderViewHolder)
    fun showOptions(holder: IntegrationSigningViewHolder, position: Int)
    fun bindItem(holder: EnableSupportViewHolder, position: Int)
    fun showItem(holder: LinkToAlexaViewHolder, position: Int)
    fun updateItem(holder: ActiveIntegrationViewHolder, position: Int)

    fun onBindHeader(holder: IntegrationHeaderViewHolder) = onGroupChanged(holder)
    fun onBindSigning(holder: IntegrationSigningViewHolder, position: Int) = showOptions(holder, position)
    fun onBindEnableSupport(holder: EnableSupportViewHolder, position: Int) = bindItem(holder, position)
    fun onBindLinkToAlexa(holder: LinkToAlexaViewHolder, position: Int) = showItem(holder, position)
    fun onBindActiveIntegration(holder: ActiveIntegrationViewHolder, position: Int) = updateItem(holder, position)

    /** Sign in (true when the phone is online). */
    fun setLoading(visible: Boolean)

    /** Reset the integration (true when the phone is online). */
    fun setSelectionEnabled(enabled: Boolean)

    /** Skip linking the account. */
    fun selectAll()

    /** Enable the gateway for the assistant (retry). */
    fun dismiss() = onEnableGatewayClicked()
    fun onEnableGatewayClicked() = enableGateway()
    fun enableGateway() {}

    /** Disable the integration. */
    fun clearSelection() = processAuthResponse()
    fun processAuthResponse() {}

    /** Link the account. */
    fun refresh() = onLinkAccountClicked()
    fun onLinkAccountClicked() {}
}
