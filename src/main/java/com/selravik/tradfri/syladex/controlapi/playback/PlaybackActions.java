/*
 * Holds two optional flags telling whether skipping forward or back is currently allowed.
 */
package com.selravik.tradfri.syladex.controlapi.playback;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

/**
 * Unknown JSON properties are ignored on read, and null flags are left out when written.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class PlaybackActions {

    /**
     * Wrapper Booleans, so null is possible and distinct from false.
     */
    private Boolean canSkip;
    private Boolean canSkipBack;

    public Boolean isCanSkip() {
        return canSkip;
    }

    public Boolean isCanSkipBack() {
        return canSkipBack;
    }

    public PlaybackActions() {
    }
}
