/*
 * Holds the process-wide cached token store and reads the head of its queue without removing it,
 * turning that entry into a TokenPair.
 */
package messaging.internal;

import android.text.TextUtils;

import app.speaker.MultiRoleHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.regex.Pattern;

public final class PendingTokenStore {
    public static WeakReference instanceRef;
    public MultiRoleHolder store;

    public final synchronized TokenPair peekCredentials() {
        MultiRoleHolder holder = this.store;
        String entry;
        // The peek runs under the deque's own monitor, not just this object's lock.
        synchronized ((ArrayDeque) holder.quaternary) {
            entry = (String) ((ArrayDeque) holder.quaternary).peek();
        }
        Pattern pattern = TokenPair.NAME_PATTERN;
        boolean empty = TextUtils.isEmpty(entry);
        TokenPair pair = null;
        if (!empty) {
            // entries are stored as two parts separated by "!"
            String[] parts = entry.split("!", -1);
            // For example, "a!b" gives ("a", "b"), and the -1 limit keeps the trailing empty part,
            // so "a!" gives ("a", ""). "a!b!c" has three parts and yields null.
            if (parts.length == 2) {
                pair = new TokenPair(parts[0], parts[1]);
            }
        }
        // Null comes back for an empty queue, an empty entry or an entry without exactly one "!".
        return pair;
    }
}
