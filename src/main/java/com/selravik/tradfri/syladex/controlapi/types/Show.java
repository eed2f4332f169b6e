package com.selravik.tradfri.syladex.controlapi.types;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A named part of a track's metadata: a show, artist, album, host, author or book.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Show {
    private String name;

    public String getName() {
        return name;
    }
}
