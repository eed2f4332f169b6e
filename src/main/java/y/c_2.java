/*
 * Start arrangement: for Ltr, children are packed from zero in order. Any other direction packs
 * them against the far end, with the first child last.
 */
package y;

public final class c_2 implements b_2 {
    @Override
    public final void c(int totalSize, int[] sizes, h2.j_2 layoutDirection, int[] outPositions) {
        if (layoutDirection == h2.j_2.Ltr) {
            f.b(sizes, outPositions, false);
            return;
        }
        f.c(totalSize, sizes, outPositions, true);
    }

    @Override
    public final String toString() {
        return "Arrangement#Start";
    }
}
