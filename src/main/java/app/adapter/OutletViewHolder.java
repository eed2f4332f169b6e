/*
 * Holds the views of one outlet row in the device list: the row container, room name, accessory
 * name and state value. It keeps the adapter as host and sets no listeners or text itself.
 */
package app.adapter;

import devicelist.DeviceListAdapter;
import app.ui.BaseViewHolder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravik.tradfri.lighting.R;

/**
 * This class represents the {@link RecyclerView.ViewHolder}  of the RecyclerView to show the row of Outlet Type
 */
public final class OutletViewHolder extends BaseViewHolder {

    public final DeviceListAdapter host;
    public final RelativeLayout outletRow;
    public final TextView roomName;
    public final TextView accessoryName;
    public final TextView accessoryStateValue;

    /**
     * Every outlet row layout must contain all four ids, since the holder looks up each one once
     * here.
     */
    public OutletViewHolder(DeviceListAdapter adapter, View itemView) {
        super(itemView);
        host = adapter;
        outletRow = itemView.findViewById(R.id.outlet_row);
        roomName = itemView.findViewById(R.id.room_name);
        accessoryName = itemView.findViewById(R.id.accessory_name);
        accessoryStateValue = itemView.findViewById(R.id.accessory_state_value);

    }


}
