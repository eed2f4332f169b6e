package app.data3;

/**
 * What a speaker group reports its changes to: the speaker group manager.
 */
public interface GroupUpdateListener {
}
