package app.gateway.connect

/** Told when the gateway can be used online, with the page to open for it. */
interface GatewayDiscoveryListener {
    fun onGatewayOnline(hubPage: String)
}
