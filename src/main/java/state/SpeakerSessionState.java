package state;

import com.selravik.tradfri.lighting.ipso.SpeakerGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;

public final class SpeakerSessionState implements Serializable {
    public boolean active;
    public ArrayList devices;
    public ArrayList groups;
    public SpeakerGroup speakerGroup;
    public ArrayList speakers;
    public ArrayList scenes;
    public boolean muted;
    public HashSet selectedIds;
    public ArrayList pending;

    /**
     * Zero and negative ids are dropped silently. selectedIds is never created here, so assign it
     * before adding or checking.
     */
    public void addSelectedId(int id) {
        if (id > 0) {
            selectedIds.add(id);
        }
    }

    public boolean containsSelectedId(int id) {
        return selectedIds.contains(id);
    }
}
