package app.data2;

/**
 * A change sent to a group or blind that the home list waits for: until expiresAt the list shows
 * the requested level instead of the gateway's last report. For a linked group, level holds the
 * other group's id. While a blind's entry stands it is moving and its row shows the stop.
 */
public final class PendingTransition {
    public int level;
    public boolean hasLevel;
    public boolean groupOnly;
    public long expiresAt;
}
