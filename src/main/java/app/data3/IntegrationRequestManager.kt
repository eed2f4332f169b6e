package app.data3

/** The integration backend's requests, made through the gateway controller (GatewayController). */
typealias IntegrationRequestManager = GatewayController
