package app.speaker;

/**
 * The sound remote picked on the speaker list (its row menu's remove), which the remove dialog,
 * the unpair and the removal read.
 */
public final class SelectedSpeaker {
    public String accessoryId;
}
