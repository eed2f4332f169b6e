/*
 * Holds shared arrangement instances and static helpers that fill outPositions with each child's
 * offset, from the child sizes and the available totalSize. When reverseInput is true, each helper
 * walks sizes from last to first, so the last child gets the first position. vh.a_2.A converts
 * fractional offsets to int. outPositions must be at least as long as sizes.
 */
package y;

public abstract class f {
    /**
     * a is the start arrangement c_2 and b is the top arrangement d_2; c and d are a_2 instances
     * built with 0 and 2.
     */
    public static final c_2 a = new c_2();
    public static final d_2 b = new d_2();
    public static final a_2 c = new a_2(0);
    public static final a_2 d;

    static {
        new a_2(3);
        d = new a_2(2);
        new a_2(1);
    }

    // Centers the children as one group
    public static void a(int totalSize, int[] sizes, int[] outPositions, boolean reverseInput) {
        int consumedSize = 0;
        for (int element : sizes) {
            consumedSize += element;
        }
        // Example: totalSize 100 and sizes [20, 30] give a start of 25 and positions 25 and 45. If
        // the children overflow, the start is negative.
        float current = (float) (totalSize - consumedSize) / 2;
        if (!reverseInput) {
            for (int sizeIndex = 0, outIndex = 0; sizeIndex < sizes.length; sizeIndex++, outIndex++) {
                final int size = sizes[sizeIndex];
                outPositions[outIndex] = vh.a_2.A(current);
                current += (float) size;
            }
        } else {
            for (int i = sizes.length - 1; i > -1; i--) {
                int size = sizes[i];
                outPositions[i] = vh.a_2.A(current);
                current += (float) size;
            }
        }
    }

    // Packs the children from position zero
    public static void b(int[] sizes, int[] outPositions, boolean reverseInput) {
        // Example: sizes [20, 30] give 0 and 20. Reversed, outPositions[1] is 0 and
        // outPositions[0] is 30.
        int current = 0;
        if (!reverseInput) {
            for (int sizeIndex = 0, outIndex = 0; sizeIndex < sizes.length; sizeIndex++, outIndex++) {
                int size = sizes[sizeIndex];
                outPositions[outIndex] = current;
                current += size;
            }
        } else {
            for (int i = sizes.length - 1; i > -1; i--) {
                int size = sizes[i];
                outPositions[i] = current;
                current += size;
            }
        }
    }

    // Packs the children against the far end
    public static void c(int totalSize, int[] sizes, int[] outPositions, boolean reverseInput) {
        int consumedSize = 0;
        for (int element : sizes) {
            consumedSize += element;
        }
        // Example: totalSize 100 and sizes [20, 30] give positions 50 and 70.
        int current = totalSize - consumedSize;
        if (!reverseInput) {
            for (int sizeIndex = 0, outIndex = 0; sizeIndex < sizes.length; sizeIndex++, outIndex++) {
                int size = sizes[sizeIndex];
                outPositions[outIndex] = current;
                current += size;
            }
        } else {
            for (int i = sizes.length - 1; i > -1; i--) {
                int size = sizes[i];
                outPositions[i] = current;
                current += size;
            }
        }
    }

    // Gives every child the same gap, with half a gap before the first and after the last
    public static void d(int totalSize, int[] sizes, int[] outPositions, boolean reverseInput) {
        int consumedSize = 0;
        for (int element : sizes) {
            consumedSize += element;
        }
        float gap;
        // With no children the gap is set to 0 instead of dividing by zero.
        if (sizes.length == 0) {
            gap = 0.0F;
        } else {
            gap = (float) (totalSize - consumedSize) / sizes.length;
        }
        // Example: totalSize 100 and sizes [20, 30] give a gap of 25 and positions 12.5 and 57.5
        // before vh.a_2.A.
        float current = gap / 2;
        if (!reverseInput) {
            for (int sizeIndex = 0, outIndex = 0; sizeIndex < sizes.length; sizeIndex++, outIndex++) {
                int childSize = sizes[sizeIndex];
                outPositions[outIndex] = vh.a_2.A(current);
                current += childSize + gap;
            }
        } else {
            for (int i = sizes.length - 1; i > -1; i--) {
                int childSize = sizes[i];
                outPositions[i] = vh.a_2.A(current);
                current += childSize + gap;
            }
        }
    }

    // Spreads the free space between the children only
    public static void e(int totalSize, int[] sizes, int[] outPositions, boolean reverseInput) {
        // With no children, nothing is written at all.
        if (sizes.length != 0) {
            int consumedSize = 0;
            for (int element : sizes) {
                consumedSize += element;
            }
            // The max keeps a single child from dividing by zero. totalSize 100 and sizes [20, 30]
            // give a gap of 50 and positions 0 and 70.
            float gap = (float) (totalSize - consumedSize) / Math.max(sizes.length - 1, 1);
            // A single reversed child starts at the gap, so with totalSize 100 and size 20 it sits
            // at 80, against the far end.
            float current = reverseInput && sizes.length == 1 ? gap : 0.0F;
            if (!reverseInput) {
                for (int sizeIndex = 0, outIndex = 0; sizeIndex < sizes.length; sizeIndex++, outIndex++) {
                    int childSize = sizes[sizeIndex];
                    outPositions[outIndex] = vh.a_2.A(current);
                    current += childSize + gap;
                }
            } else {
                for (int i = sizes.length - 1; i > -1; i--) {
                    int childSize = sizes[i];
                    outPositions[i] = vh.a_2.A(current);
                    current += childSize + gap;
                }
            }
        }
    }

    // Spreads the free space evenly before, between and after the children
    public static void f(int totalSize, int[] sizes, int[] outPositions, boolean reverseInput) {
        int consumedSize = 0;
        for (int element : sizes) {
            consumedSize += element;
        }
        // Example: totalSize 100 and sizes [20, 30] give a gap of 50/3, about 16.67, and positions
        // of about 16.67 and 53.33. With no children the divisor is 1 and nothing is written.
        float gap = (float) (totalSize - consumedSize) / (sizes.length + 1);
        if (!reverseInput) {
            float current = gap;
            for (int sizeIndex = 0, outIndex = 0; sizeIndex < sizes.length; sizeIndex++, outIndex++) {
                int childSize = sizes[sizeIndex];
                outPositions[outIndex] = vh.a_2.A(current);
                current += childSize + gap;
            }
        } else {
            float current = gap;
            for (int i = sizes.length - 1; i > -1; i--) {
                int childSize = sizes[i];
                outPositions[i] = vh.a_2.A(current);
                current += childSize + gap;
            }
        }
    }
}
