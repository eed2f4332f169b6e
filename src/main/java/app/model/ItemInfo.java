/*
 * Plain mutable holder of an id, count and label, defaulting to 0, 0 and null.
 */
package app.model;

public final class ItemInfo {
   public int id;
   public int count;
   public String label;
}
