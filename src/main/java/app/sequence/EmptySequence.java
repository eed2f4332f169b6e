/*
 * A single shared empty sequence; dropping any number of elements from it returns that same
 * instance.
 */
package app.sequence;

import hh.r_2;

import java.util.Iterator;

public final class EmptySequence implements Sequence, IndexedSequence {
    public static final EmptySequence EMPTY = new EmptySequence();

    @Override
    public Iterator iterator() {
        return r_2.i;
    }

    @Override
    public Sequence drop(int n) {
        return EMPTY;
    }
}
