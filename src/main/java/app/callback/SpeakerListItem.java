package app.callback;

/**
 * The speakers list's row with the add-speaker and add-sound-remote buttons: its empty state.
 */
public interface SpeakerListItem extends EmptyStateCallback {
}
