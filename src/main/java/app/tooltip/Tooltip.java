package app.tooltip;

import android.view.View;
import android.widget.PopupWindow;

/**
 * A text bubble in a PopupWindow beside its anchor view (the info icons of the timer list and
 * editor, the sunrise screen, the power-on setting). CommonHelpers.buildTooltip makes it.
 */
public final class Tooltip {
    public final View anchor;
    public final PopupWindow popup;

    public Tooltip(View anchor, PopupWindow popup) {
        this.anchor = anchor;
        this.popup = popup;
    }

    /** Shown once the anchor is laid out, below its end corner, and only while the anchor is on screen. */
    public void show() {
        anchor.post(() -> {
            if (anchor.isShown()) {
                popup.showAtLocation(anchor, 0, anchor.getWidth(), anchor.getHeight());
            }
        });
    }

    public void dismiss() {
        popup.dismiss();
    }

    public boolean isShowing() {
        return popup.isShowing();
    }
}
