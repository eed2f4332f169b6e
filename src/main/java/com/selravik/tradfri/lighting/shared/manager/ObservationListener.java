package com.selravik.tradfri.lighting.shared.manager;

import com.selravik.tradfri.lighting.network_model.NetworkResponseHandler;

/**
 * The handler the gateway-wide observe relations report to (AccessoryListManager).
 */
public interface ObservationListener extends NetworkResponseHandler {
}
