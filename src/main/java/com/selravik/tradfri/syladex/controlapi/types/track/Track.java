package com.selravik.tradfri.syladex.controlapi.types.track;

import com.selravik.tradfri.syladex.controlapi.processor.BaseTrack;
import com.selravik.tradfri.syladex.controlapi.types.Service;
import com.selravik.tradfri.syladex.controlapi.types.Show;

/**
 * A music track: artist, album and the service it streams from.
 */
public class Track extends BaseTrack {
    private Show artist;
    private Show album;
    private Service service;

    public Show getArtist() {
        return artist;
    }

    public Show getAlbum() {
        return album;
    }

    public Service getService() {
        return service;
    }
}
