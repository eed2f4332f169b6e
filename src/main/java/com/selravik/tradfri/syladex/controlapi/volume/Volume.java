package com.selravik.tradfri.syladex.controlapi.volume;

import com.selravik.tradfri.syladex.controlapi.processor.EventBody;

/**
 * Body of the groupVolume and playerVolume events: the level (0-100), mute and whether the level
 * is fixed.
 */
public class Volume extends EventBody {
    private int volume;
    private Boolean muted;
    private boolean fixed;

    public int getVolume() {
        return volume;
    }

    public Boolean getMuted() {
        return muted;
    }

    public boolean getFixed() {
        return fixed;
    }
}
