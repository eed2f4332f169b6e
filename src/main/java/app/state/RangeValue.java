/*
 * Serializable label with a float minimum and maximum; nothing checks that min is at most max.
 */
package app.state;

import java.io.Serializable;

public final class RangeValue implements Serializable {
    public String label;
    public float minValue;
    public float maxValue;
}
