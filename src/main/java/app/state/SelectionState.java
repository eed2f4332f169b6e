/*
 * Serializable pair of ints and two raw lists with a dirty flag starting false; nothing here sets
 * or reads them.
 */
package app.state;

import java.io.Serializable;
import java.util.ArrayList;

public final class SelectionState implements Serializable {
    public int first;
    public int second;
    public boolean dirty = false;
    public java.util.List firstList;
    public java.util.List secondList;
}
