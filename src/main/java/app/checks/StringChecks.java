package app.checks;

/** Text checks of the name helpers. */
public final class StringChecks {
    private StringChecks() {
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
