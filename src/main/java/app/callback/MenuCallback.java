package app.callback;

/** A device list row whose menu the list's adapter fills. */
public interface MenuCallback {
}
