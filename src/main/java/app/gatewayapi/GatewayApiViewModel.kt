package app.gatewayapi

import app.base.BaseViewModel
import app.data3.GatewayController

/** A screen's view model over the gateway's commands, as AppViewModelFactory builds it. */
class GatewayApiViewModel(@JvmField val apiManager: GatewayController) : BaseViewModel()
