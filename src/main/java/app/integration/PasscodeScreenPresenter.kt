package app.integration

import app.data3.GatewayController
import com.selravik.tradfri.lighting.shared.manager.AppDataManager
import messaging.internal.PlaybackEventHandler

/**
 * The passcode screen's presenter (PlaybackEventHandler) with its view and managers typed, under
 * the names the screen's timer, dialogs and token callbacks use.
 */
class PasscodeScreenPresenter(val handler: PlaybackEventHandler) {
    val view get() = handler.view as GeneratePasscodeFragment
    val appDataManager get() = handler.appDataManager as AppDataManager
    val gatewayController get() = handler.networkManager2 as GatewayController
    val requestManager get() = gatewayController

    fun isAlexa() = handler.isAlexa()
    fun startAuthFlow() = handler.startAuthFlow()

    /** Logs the passcode request's progress (1 started, 2 done, 3 failed). */
    fun setState(status: Int) = handler.sendStatus(status)
}
