package com.selravik.tradfri.syladex.controlapi.types.track;

import com.selravik.tradfri.syladex.controlapi.processor.BaseTrack;
import com.selravik.tradfri.syladex.controlapi.types.Show;

/**
 * A podcast episode: its host and show.
 */
public class Podcast extends BaseTrack {
    private Show host;
    private Show show;

    public Show getHost() {
        return host;
    }

    public Show getShow() {
        return show;
    }
}
