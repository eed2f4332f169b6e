package animation2;

/** The sound-remote picker's dialog kinds (1 none, 2 linking failed, 3 linked) as the zero-based codes it saves. */
public final class DialogTypes {
    private DialogTypes() {
    }

    public static int toCode(int dialogType) {
        return dialogType - 1;
    }
}
