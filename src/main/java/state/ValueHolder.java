/*
 * Serializable holder for an arbitrary value with integer min and max bounds that nothing here
 * enforces.
 */
package state;

import java.io.Serializable;

public final class ValueHolder implements Serializable {
    public Object value;
    public int min;
    public int max;
}
