/*
 * Immutable holder for three views of one row: its LinearLayout root, an anchor view and the title
 * text, all set once in the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class RowViews {

    public final LinearLayout root;
    public final View anchor;
    public final TextView title;

    public RowViews(LinearLayout root,
                    View anchor,
                    TextView title) {
        this.root = root;
        this.anchor = anchor;
        this.title = title;
    }
}
