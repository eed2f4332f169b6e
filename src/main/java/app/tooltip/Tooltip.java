package app.tooltip;

import android.view.View;
import android.widget.PopupWindow;

/**
 * A short explanation that pops up by the view it explains; a tap outside closes it.
 */
public final class Tooltip {
    public final View anchor;
    public final PopupWindow popup;

    public Tooltip(View anchor, PopupWindow popup) {
        this.anchor = anchor;
        this.popup = popup;
    }

    /** Shows it once the anchor has been laid out, and only while the anchor is on screen. */
    public void show() {
        anchor.post(() -> {
            if (anchor.isShown()) {
                popup.showAsDropDown(anchor, anchor.getWidth(), 0);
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
