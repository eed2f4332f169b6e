/*
 * Abstract view holder whose subclasses fill their view for an int passed to bindItem.
 */
package app.itemholder;

import app.ui.BaseViewHolder;

import android.view.View;

public abstract class ItemViewHolder extends BaseViewHolder {

    public abstract void bindItem(int i);

    public ItemViewHolder(View view) {
        super(view);
    }
}
