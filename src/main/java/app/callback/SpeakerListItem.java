package app.callback;

/** A speaker list row with its own buttons; the list binds it as its empty-state row. */
public interface SpeakerListItem extends EmptyStateCallback {
}
