/*
 * Carries a version string and the list of Playlist entries from a playlistsList event. Jackson
 * fills it through the empty constructor and setters, and skips unknown fields as declared on
 * EventBody.
 */
package com.selravik.tradfri.syladex.controlapi.playlists;

import com.selravik.tradfri.syladex.controlapi.processor.EventBody;

import java.util.ArrayList;

/**
 * Body of the playlistsList event; SyladexApiProcessor maps that type to this class.
 */
public class PlaylistsList extends EventBody {
    private String version;
    /**
     * Null until it is set or read from JSON; the getter hands out this same list, so changes made
     * to it show in the event object.
     */
    private ArrayList<Playlist> playlists;

    public PlaylistsList() {
    }

    public PlaylistsList(String version, ArrayList<Playlist> playlists) {
        this.version = version;
        this.playlists = playlists;
    }

    public ArrayList<Playlist> getPlaylists() {
        return playlists;
    }

    public String getVersion() {
        return version;
    }

    public void setPlaylists(ArrayList<Playlist> playlists) {
        this.playlists = playlists;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "PlaylistsList{version='" + version + '\'' +
                ", playlists=" + playlists +
                '}';
    }
}
