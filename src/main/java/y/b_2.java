package y;

/**
 * Places children along a row; the result may depend on the layout direction.
 */
public interface b_2 {
    default float a() {
        return 0;
    }

    /**
     * Writes one position per entry of sizes into outPositions, which must be at least as long.
     */
    void c(int totalSize, int[] sizes, h2.j_2 layoutDirection, int[] outPositions);
}
