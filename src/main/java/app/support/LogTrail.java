package app.support;

import java.util.ArrayList;

/**
 * The trail of recent event ids that Logger2 keeps and attaches to the next error it logs.
 */
public final class LogTrail {
    public ArrayList entries;

    public LogTrail(int capacity) {
        entries = new ArrayList(capacity);
    }
}
