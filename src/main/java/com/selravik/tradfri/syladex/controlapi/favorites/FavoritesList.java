package com.selravik.tradfri.syladex.controlapi.favorites;

import com.selravik.tradfri.syladex.controlapi.processor.EventBody;

import java.util.ArrayList;

/**
 * The Favorites include the version and the list of items and body of favorites event
 */
public class FavoritesList extends EventBody {

    /**
     * Body of the favorites event. Both fields stay null when the empty constructor is used.
     */
    private String version;
    private ArrayList<Favorite> items;

    public FavoritesList() {
    }

    public FavoritesList(String version, ArrayList<Favorite> items) {
        this.version = version;
        this.items = items;
    }

    /**
     * getter for the items
     *
     * @return the list of items
     */
    public ArrayList<Favorite> getItems() {
        // Returns the list held here, not a copy, so changes made by the caller change this
        // object.
        return items;
    }

    /**
     * getter for the version
     *
     * @return the version
     */
    public String getVersion() {
        return version;
    }

    /**
     * setter for the items
     *
     * @param items assign the value
     */
    public void setItems(ArrayList<Favorite> items) {
        this.items = items;
    }

    /**
     * setter for the version
     *
     * @param version assign the value
     */
    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // items are printed through ArrayList.toString, which calls Favorite.toString on each
        // entry. A null list prints as "null".
        return "FavoritesList{"
                + "version='" + this.version + '\''
                + ", items=" + this.items
                + '}';
    }
}
