package animation2;

/**
 * Enum values that the build keeps as numbers: each is its ordinal plus one (0 stands for none).
 */
public final class EnumOrdinals {
    public static int ordinal(int value) {
        return value - 1;
    }
}
