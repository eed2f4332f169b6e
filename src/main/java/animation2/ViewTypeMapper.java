package animation2;

/** A list row's kind, kept as a number (its ordinal plus one), as the row's view type. */
public final class ViewTypeMapper {
    public static int toViewType(int kind) {
        return EnumOrdinals.ordinal(kind);
    }
}
