/*
 * Holds one playlist's id, name, type and track count. Jackson fills it through the no-argument
 * constructor and setters when a PlaylistsList body is read, or it is built directly with the
 * four-argument constructor.
 */
package com.selravik.tradfri.syladex.controlapi.playlists;

import com.selravik.tradfri.syladex.controlapi.processor.EventBody;

import java.io.Serializable;

public class Playlist extends EventBody implements Serializable {
    private String id;
    private String name;
    private String type;
    /**
     * Stays 0 when the JSON omits trackCount, since a primitive int cannot be null.
     */
    private int trackCount;

    public Playlist() {
    }

    public Playlist(String id, String name, String type, int trackCount) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.trackCount = trackCount;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getTrackCount() {
        return trackCount;
    }

    public String getType() {
        return type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTrackCount(int trackCount) {
        this.trackCount = trackCount;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Renders e.g. Playlist{id='p1', name='Mix', type='user', trackCount=12};
        // PlaylistsList.toString prints each element this way through ArrayList's toString.
        return "Playlist{id='" + id + "', name='" + name + "', type='" + type + "', trackCount=" + trackCount + '}';
    }
}
