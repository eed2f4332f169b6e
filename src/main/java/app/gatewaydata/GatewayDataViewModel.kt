package app.gatewaydata

import app.base.BaseViewModel
import app.data3.GatewayRepository

/** A screen's view model over the gateway's data, as AppViewModelFactory builds it. */
class GatewayDataViewModel(@JvmField val dataManager: GatewayRepository) : BaseViewModel()
