/*
 * A sequence that can also drop a given number of leading elements.
 */
package app.sequence;

public interface IndexedSequence extends Sequence {
    Sequence drop(int count);
}
