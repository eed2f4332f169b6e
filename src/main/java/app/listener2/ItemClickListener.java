/*
 * Turns a view click into a ClickHandler call that carries the position fixed at construction, so
 * one handler can serve many rows and tell them apart.
 */
package app.listener2;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    public final ClickHandler handler;
    public final int position;

    public ItemClickListener(ClickHandler clickHandler, int position) {
        this.handler = clickHandler;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        this.handler.onClick(this.position);
    }
}
