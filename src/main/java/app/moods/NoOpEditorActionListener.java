/*
 * Returns false for every editor action, so the field's default handling of the keyboard action
 * still applies.
 */
package app.moods;

import android.view.KeyEvent;
import android.widget.TextView;

public final class NoOpEditorActionListener implements TextView.OnEditorActionListener {
    public NoOpEditorActionListener() {
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent e) {
        return false;
    }
}
