package app.state;

import com.selravik.tradfri.lighting.ipso.SpeakerGroup;

import java.io.Serializable;
import java.util.HashMap;

public final class SpeakerSelection implements Serializable {

    public int selectedIndex;

    public SpeakerGroup primaryGroup;
    public SpeakerGroup secondaryGroup;
    public SpeakerGroup tertiaryGroup;

    public HashMap speakerMap;
    public HashMap playlistMap;
    public HashMap itemMap;
    public HashMap trackMap;
    public HashMap sceneMap;
    public HashMap accessoryMap;

    public boolean changed;
    public boolean locked;
    public boolean loaded;
    public boolean expanded;

    /**
     * Sums four of the six maps; trackMap and sceneMap are not counted. A null in any of the four
     * throws NullPointerException.
     */
    public final int totalCount() {
        return accessoryMap.size() + itemMap.size() + speakerMap.size() + playlistMap.size();
    }
}
