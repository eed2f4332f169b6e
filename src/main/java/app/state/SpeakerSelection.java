/*
 * Serializable timer selection state: a selected id, three speaker groups, two reset flags, two UI
 * flags and six maps of chosen items keyed by string or integer ids. All fields are public and
 * nothing here creates the maps, so they stay null until assigned.
 */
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
     * Sums only four maps, leaving out sceneMap and trackMap, and throws if any of the four is
     * null; e.g. 2 lights, 1 air purifier, 3 blinds and 0 playlists give 6.
     */
    public final int totalCount() {
        return accessoryMap.size() + itemMap.size() + speakerMap.size() + playlistMap.size();
    }

    // The same fields under the names the timer's device rows use: the start and end speaker
    // groups, whether their music is paused (the group is reset when stored), and the chosen
    // lights, outlets, blinds and air purifiers.

    public final SpeakerGroup getStartActionSpeakerGroup() {
        return primaryGroup;
    }

    public final SpeakerGroup getEndActionSpeakerGroup() {
        return secondaryGroup;
    }

    /**
     * The pause flags sit one step off the groups: start reads secondaryReset and end reads
     * tertiaryReset, while the start and end groups are primaryGroup and secondaryGroup.
     */
    public final boolean getPauseStartSpeakers() {
        return secondaryReset;
    }

    public final void setPauseStartSpeakers(boolean paused) {
        secondaryReset = paused;
    }

    public final boolean getPauseEndSpeakers() {
        return tertiaryReset;
    }

    public final void setPauseEndSpeakers(boolean paused) {
        tertiaryReset = paused;
    }

    public final HashMap<String, SmartTaskLightSettings> getSelectedLights() {
        return accessoryMap;
    }

    /**
     * Outlets come from sceneMap, which has the same value type as accessoryMap but a separate set
     * of entries.
     */
    public final HashMap<String, SmartTaskLightSettings> getSelectedOutlets() {
        return sceneMap;
    }

    public final HashMap<String, RangeValue> getSelectedBlinds() {
        return speakerMap;
    }

    public final HashMap<String, SettingPair> getSelectedAirs() {
        return itemMap;
    }
}
