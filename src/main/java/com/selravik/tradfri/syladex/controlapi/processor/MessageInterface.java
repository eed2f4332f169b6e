/*
 * Gives access to an outgoing message's header and body; BaseMessage implements it.
 */
package com.selravik.tradfri.syladex.controlapi.processor;

public interface MessageInterface {
    CommandBody getBody();

    CommandHeader getHeader();
}
