/*
 * The base contract: anything that can hand out an untyped iterator.
 */
package app.sequence;

import java.util.Iterator;

public interface Sequence {
    Iterator iterator();
}
