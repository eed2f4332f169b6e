/*
 * Serializable speaker-group state: an untyped speaker list, its SpeakerGroup and a muted flag.
 */
package state;

import com.selravik.tradfri.lighting.ipso.SpeakerGroup;

import java.io.Serializable;
import java.util.ArrayList;

public final class SpeakerGroupState implements Serializable {
    public ArrayList speakers;
    public SpeakerGroup speakerGroup;
    public boolean muted;
}
