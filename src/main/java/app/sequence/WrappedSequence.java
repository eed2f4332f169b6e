/*
 * Picks an iterator by mode: 0 wraps this sequence in f, 1 returns the source itself, and any
 * other mode treats the source as an Iterable.
 */
package app.sequence;

import app.sequence.f;

import java.util.Iterator;

public final class WrappedSequence implements Sequence {

    public final Object source;
    public final int mode;

    public WrappedSequence(Object source, int mode){
        this.mode = mode;
        this.source = source;
    }

    @Override
    public Iterator iterator() {
        switch (mode){
            case 0 : return new f(this);
            // Every call returns the same iterator object, so elements are consumed only once.
            case 1 : return (Iterator) this.source;
            default : return ((Iterable) this.source).iterator();
        }
    }

}
