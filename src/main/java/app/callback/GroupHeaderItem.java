package app.callback;

/** A room header row of the device list. */
public interface GroupHeaderItem {
}
