package com.selravik.tradfri.syladex.controlapi.groups;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A speaker group of the groups event: its id, name and the ids of its players.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Group {
    private String id;
    private String name;
    private String[] playerIds;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String[] getPlayerIds() {
        return playerIds;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlayerIds(String[] playerIds) {
        this.playerIds = playerIds;
    }
}
