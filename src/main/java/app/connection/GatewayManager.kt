package app.connection

/** The gateway's devices and details, under the name the scene dialogs' buttons use. */
typealias GatewayManager = app.data3.GatewayRepository
