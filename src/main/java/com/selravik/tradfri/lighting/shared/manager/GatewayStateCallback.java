/*
 * Adapts callback events for GatewayDiscovery. The id fixed at construction picks the broadcast
 * every event goes to: id 0 calls broadcastResolved, id 1 calls broadcastIdleState, and any other
 * id calls broadcastTimeout on the discovery object. Each event maps to a fixed state code passed
 * to that broadcast, and each one is logged with the discovery's TAG first.
 */
package com.selravik.tradfri.lighting.shared.manager;

import app.analytics.Logger2;

/**
 * Forwards callback results to the GatewayDiscovery broadcast chosen by id.
 */
public final class GatewayStateCallback implements ResultCallback {
    public final int id;
    public final GatewayDiscovery other;


    /**
     * The id never changes, so a given instance always reports through the same broadcast.
     */
    public GatewayStateCallback(final GatewayDiscovery other, final int id) {
        this.id = id;
        this.other = other;
    }

    @Override
    public final void onResult(final boolean result) {
        // A true result sends code 5 and a false one sends 4; for example, id 1 with false calls
        // broadcastIdleState(other, 4).
        switch (this.id) {
            case 0: {
                if(result){
                    Logger2.logTrace(this.other.TAG);
                    GatewayDiscovery.broadcastResolved(this.other, 5);
                }else {
                    Logger2.logTrace(this.other.TAG);
                    GatewayDiscovery.broadcastResolved(this.other, 4);
                }
                break;
            }
            case 1: {
                if(result) {
                     Logger2.logTrace(this.other.TAG);
                     GatewayDiscovery.broadcastIdleState(this.other, 5);
                }else{
                     Logger2.logTrace(this.other.TAG);
                     GatewayDiscovery.broadcastIdleState(this.other, 4);
                }
                break;
            }
            default: {
                if(result) {
                     Logger2.logTrace(this.other.TAG);
                     this.other.broadcastTimeout(5);
                }else {
                    Logger2.logTrace(this.other.TAG);
                    this.other.broadcastTimeout(4);
                }
                break;
            }
        }
    }

    /**
     * Sends code 2 through the broadcast chosen by id, with no result to test.
     */
    public final void onStateTwo() {
        switch (this.id) {
            case 0: {
                Logger2.logTrace(this.other.TAG);
                GatewayDiscovery.broadcastResolved(this.other, 2);
                break;
            }
            case 1: {
                Logger2.logTrace(this.other.TAG);
                GatewayDiscovery.broadcastIdleState(this.other, 2);
                break;
            }
            default: {
                Logger2.logTrace(this.other.TAG);
                this.other.broadcastTimeout(2);
                break;
            }
        }
    }

    /**
     * Sends code 1. The return statements and the final break both end the switch in the same way.
     */
    public final void onStateOne() {
        switch (this.id) {
            case 0:
                Logger2.logTrace(this.other.TAG);
                GatewayDiscovery.broadcastResolved(this.other, 1);
                return;
            case 1:
                Logger2.logTrace(this.other.TAG);
                GatewayDiscovery.broadcastIdleState(this.other, 1);
                return;
            default:
                Logger2.logTrace(this.other.TAG);
                this.other.broadcastTimeout(1);
                break;

        }
    }
}
