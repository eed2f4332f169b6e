/*
 * Default body of every BaseMessage and the class mapped to the none event type. It declares no
 * fields, and its annotation makes Jackson skip every field when reading.
 */
package com.selravik.tradfri.syladex.controlapi.processor;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
class EmptyBody extends CommandBody {
    public EmptyBody() {
    }
}
