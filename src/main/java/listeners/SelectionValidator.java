/*
 * Decides whether an item position may be selected or moved.
 */
package listeners;

public interface SelectionValidator {
    boolean canSelect(int pos);

    boolean canSwap(int fromPos, int toPos);
}
