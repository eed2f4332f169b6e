/*
 * Serializable speaker-session state made of id lists and a selected-id set. selectedIds must be
 * assigned before either method runs, because nothing here creates it.
 */
package state;

import com.selravik.tradfri.lighting.ipso.SpeakerGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;

public final class SpeakerSessionState implements Serializable {
    public boolean active;
    public ArrayList<Integer> devices;
    public ArrayList<Integer> groups;
    public SpeakerGroup speakerGroup;
    public ArrayList<Integer> speakers;
    public ArrayList<Integer> scenes;
    public boolean muted;
    public HashSet selectedIds;
    public ArrayList pending;
    public ArrayList accessoryTypes;

    public void addSelectedId(int id) {
        // Ids of 0 or below are ignored, so addSelectedId(0) leaves the set unchanged.
        if (id > 0) {
            selectedIds.add(id);
        }
    }

    public boolean containsSelectedId(int id) {
        return selectedIds.contains(id);
    }
}
