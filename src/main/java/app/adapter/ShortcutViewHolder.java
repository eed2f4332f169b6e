/*
 * Holds one shortcut row and, when its info icon is tapped, asks the scene edit presenter's view
 * to show the device unreachable dialog.
 */
package app.adapter;

import devicelist.DeviceListAdapter;
import app.scene.edit.SceneEditPresenter;
import app.ui.BaseViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.HSAccessory;

/**
 * This class represents the {@link RecyclerView.ViewHolder}  of the RecyclerView to show the row of Shortcut Type
 */
public final class ShortcutViewHolder extends BaseViewHolder implements View.OnClickListener {

    public final DeviceListAdapter host;
    public final RelativeLayout shortcutRow;
    public final TextView accessoryName;
    public final ImageView shortcutInfo;
    public HSAccessory accessory;


    public ShortcutViewHolder(DeviceListAdapter adapter, View itemView) {
        super(itemView);
        host = adapter;
        shortcutRow = itemView.findViewById(R.id.shortcut_row);
        accessoryName = itemView.findViewById(R.id.accessory_name);
        shortcutInfo = itemView.findViewById(R.id.shortcut_info);
        // Only the info icon listens, so taps elsewhere on the row are not handled here.
        shortcutInfo.setOnClickListener(this);

    }

    @Override
    public final void onClick(View v) {

        switch (v.getId()) {

            // The adapter's selection must be a SceneEditPresenter whose view shows the dialog
            // with the we_cant_find_device message.
            case R.id.shortcut_info:
                ((SceneEditPresenter) host.selection).view.showDeviceUnreachableDialog(R.string.we_cant_find_device);
                break;
        }
    }
}
