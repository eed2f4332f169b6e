/*
 * A vh.a_2 subclass carrying one public mutable int named value.
 */
package app.serial;

public final class IntHolder extends vh.a_2 {
    public int value;
}
