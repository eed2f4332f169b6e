/*
 * Adapts one of two source types to Iterable. Each constructor records a mode, and iterator() uses
 * that mode to cast the untyped source field back to the right type.
 */
package app.sequence;

import app.sequence.h_2;

import app.support.j0_2;
import app.support.x1_2;
import app.support.z1_2;

import java.util.Iterator;

public final class SequenceIterable implements Iterable, uh.a_2 {

    public final Object source;
    public final int mode;

    public SequenceIterable(h_2 source) {
        this.mode = 0;
        this.source = source;
    }

    public SequenceIterable(x1_2 source, j0_2 scene) {
        // The scene argument is accepted but not kept.
        this.mode = 1;
        this.source = source;
    }

    @Override
    public Iterator iterator() {
        switch (mode){
            case 0 : {
                h_2 source = (h_2) this.source;
                return new ci.b_2(source);
            }
            case 1:
            // Mode 1 and any unexpected mode both land here, so source must be an x1_2.
            default: return new z1_2((x1_2) this.source, null);
        }
    }
}
