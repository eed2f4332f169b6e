package com.selravik.tradfri.syladex.controlapi.types;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The source the group plays from (a playlist, a station ...), and its service.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Container {
    private String name;
    private Service service;

    public String getName() {
        return name;
    }

    public Service getService() {
        return service;
    }
}
