/*
 * Holds a start and end integer pair with an arbitrary payload object.
 */
package state;

public final class SelectionHolder {
    public int start;
    public int end;
    public Object payload;
}
