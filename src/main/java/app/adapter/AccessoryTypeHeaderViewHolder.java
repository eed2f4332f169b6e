/*
 * Holds the title text of a header row and sets it from a string resource, using the adapter's
 * context.
 */
package app.adapter;

import app.ui.BaseViewHolder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selravik.tradfri.lighting.R;

/**
 * This class represents the {@link RecyclerView.ViewHolder} of the RecyclerView to show the header row of Accessory Type
 */

public final class AccessoryTypeHeaderViewHolder extends BaseViewHolder {

    public final AccessoryAdapter adapter;
    public final TextView accessoryTypeName;

    public AccessoryTypeHeaderViewHolder(AccessoryAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        // The layout of every header row must contain a view with this id.
        accessoryTypeName = itemView.findViewById(R.id.accessoryTypeName);
    }

    /**
     * accessoryType is a string resource id, which is resolved through the adapter's context.
     */
    public final void setTitle(int accessoryType) {
        Context context = adapter.context;
        String accessoryTypeString = context.getResources().getString(accessoryType);
        accessoryTypeName.setText(accessoryTypeString);
    }

}
