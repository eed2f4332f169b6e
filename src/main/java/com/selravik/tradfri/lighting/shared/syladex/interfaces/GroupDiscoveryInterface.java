package com.selravik.tradfri.lighting.shared.syladex.interfaces;

import java.util.HashMap;
import java.util.Map;

public interface GroupDiscoveryInterface {

    //Start the group discovery process
    void start();

    //Stop the group discovery process
    void stopDiscovery();

    //Stop the SSDP Discovery only.
    void stopSSDPDiscovery();

    //Clear all discovered groups
    void clearAllDiscoveredGroups();

    //Remove group with provided group id
    void remove(String groupId);

    //Add listener
    void listen(Listener listener);

    //Remove listener
    void unlisten(Listener listener);

    //Listener
    interface Listener {
        /**
         * Groups arrive as a map keyed by string, each value a string-to-string map, so callers
         * read fields by key.
         */
        void onGroupDiscoveryUpdate(Map<String, HashMap<String, String>> groups);
    }
}
