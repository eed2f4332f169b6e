/*
 * An abstract base that adds only a public no-argument constructor to its superclass.
 */
package app.sequence;

public abstract class SequenceBase extends vh.a_2 {
    public SequenceBase() {
    }
}
