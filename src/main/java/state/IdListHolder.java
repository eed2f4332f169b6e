/*
 * Holds an untyped item list and a separate count that is not derived from the list's size.
 */
package state;

import java.util.ArrayList;

public final class IdListHolder {
    public ArrayList items;
    public int count;
}
