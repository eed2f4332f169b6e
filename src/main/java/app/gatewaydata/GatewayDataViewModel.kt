package app.gatewaydata

import app.base.BaseViewModel
import app.data3.GatewayRepository

/** A view model holding the gateway's data, as AppViewModelFactory builds it. */
class GatewayDataViewModel(@JvmField val data: GatewayRepository) : BaseViewModel()
