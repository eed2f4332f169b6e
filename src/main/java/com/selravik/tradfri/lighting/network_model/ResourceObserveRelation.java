/*
 * Wraps a Californium observe relation so callers can cancel or renew a server-side observation;
 * both operations do nothing when the wrapped relation is null.
 */
package com.selravik.tradfri.lighting.network_model;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.californium.core.CoapObserveRelation;

/**
 * Observer relation class for registering and cancelling an observer from
 * server.
 */
public class ResourceObserveRelation {

    private final static Logger LOGGER = Logger.getLogger(ResourceObserveRelation.class.getName());

    private CoapObserveRelation observeRelation;

    public ResourceObserveRelation(CoapObserveRelation relation) {
        observeRelation = relation;
    }

    public void cancel() {
        if (observeRelation != null) {
            // Any exception from reactiveCancel is logged at INFO and swallowed, so cancel never
            // passes it on to the caller.
            try {
                observeRelation.reactiveCancel();
            } catch (Exception e) {
                LOGGER.log(Level.INFO, "exception in msgId");
            }
        }
    }

    public void reRegister() {
        if (observeRelation != null) {
            observeRelation.reregister();
        }
    }

}
