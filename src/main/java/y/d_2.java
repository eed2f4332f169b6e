/*
 * Top arrangement for columns: children are packed from zero in input order via f.b, and totalSize
 * is ignored.
 */
package y;

public final class d_2 implements e_2 {
    @Override
    public final void b(int totalSize, int[] sizes, int[] outPositions) {
        f.b(sizes, outPositions, false);
    }

    @Override
    public final String toString() {
        return "Arrangement#Top";
    }
}
