package app.gatewayapi

import app.base.BaseViewModel
import app.data3.GatewayController

/** A view model holding the gateway controller, as AppViewModelFactory builds it. */
class GatewayApiViewModel(@JvmField val api: GatewayController) : BaseViewModel()
