package app.state;

import com.selravik.tradfri.lighting.ipso.SmartTaskLightSettings;
import com.selravik.tradfri.lighting.ipso.SpeakerGroup;

import java.io.Serializable;
import java.util.HashMap;

public final class SpeakerSelection implements Serializable {

    public int selectedId;

    public SpeakerGroup primaryGroup;
    public SpeakerGroup secondaryGroup;
    public SpeakerGroup tertiaryGroup;

    public HashMap<String, RangeValue> speakerMap;
    public HashMap<Integer, SmartTaskLightSettings> playlistMap;
    public HashMap<String, SettingPair> itemMap;
    public HashMap<Integer, RangeValue> trackMap;
    public HashMap<String, SmartTaskLightSettings> sceneMap;
    public HashMap<String, SmartTaskLightSettings> accessoryMap;

    public boolean secondaryReset;
    public boolean tertiaryReset;
    public boolean musicPickerPending;
    public boolean removeDialogShowing;

    /**
     * Sums four of the six maps; trackMap and sceneMap are not counted. A null in any of the four
     * throws NullPointerException.
     */
    public final int totalCount() {
        return accessoryMap.size() + itemMap.size() + speakerMap.size() + playlistMap.size();
    }
}
