package y;

/**
 * Places children along a column.
 */
public interface e_2 {
    default float a() {
        return 0;
    }

    /**
     * Fills outPositions with one entry per entry of sizes.
     */
    void b(int totalSize, int[] sizes, int[] outPositions);
}
