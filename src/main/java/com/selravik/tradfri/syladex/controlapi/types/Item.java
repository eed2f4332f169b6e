package com.selravik.tradfri.syladex.controlapi.types;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.selravik.tradfri.syladex.controlapi.processor.BaseTrack;

/**
 * One entry of the queue: the track it plays.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Item {
    private BaseTrack track;

    public BaseTrack getTrack() {
        return track;
    }
}
