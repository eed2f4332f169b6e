/*
 * A row holder whose bindItem ignores the index, so each row keeps its inflated content unchanged.
 */
package app.adapter2;

import android.view.View;

import app.itemholder.ItemViewHolder;

public final class DeviceViewHolder extends ItemViewHolder {

    public DeviceViewHolder(View view) {
        super(view);
    }

    @Override public final void bindItem(int index) {}

}
