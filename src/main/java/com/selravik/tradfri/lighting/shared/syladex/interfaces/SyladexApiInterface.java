/*
 * Requests playlists, favorites and groups through void get methods, while the Listener has one
 * receive callback for each of these three kinds of data.
 */
package com.selravik.tradfri.lighting.shared.syladex.interfaces;

import com.selravik.tradfri.syladex.controlapi.favorites.FavoritesList;
import com.selravik.tradfri.syladex.controlapi.groups.GetGroupsData;
import com.selravik.tradfri.syladex.controlapi.playlists.PlaylistsList;

public interface SyladexApiInterface {
    void getPlaylist();
    void getFavourites();
    void getGroups();
    void listen(Listener listener);
    void unListen(Listener listener);

    /**
     * Each callback carries the typed data for one get method above.
     */
    interface Listener {
        void onReceivePlaylist(PlaylistsList playlist);
        void onReceiveFavorites(FavoritesList favourites);
        void onReceiveGroups(GetGroupsData groups);
    }
}
