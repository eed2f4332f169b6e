/*
 * Holds the views of one blind row in an accessory list: the row container, room name, accessory
 * name and state value text. They are looked up once in the constructor; the owning adapter fills
 * them, and this holder sets no click handling.
 */
package app.adapter;

import app.devicelist2.AccessoryAdapter;
import app.ui.BaseViewHolder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravik.tradfri.lighting.R;

public final class BlindRowHolder extends BaseViewHolder {

    public final RelativeLayout blindRow;
    public final TextView roomName;
    public final TextView accessoryName;
    public final TextView stateValue;
    public final AccessoryAdapter owner;
    public BlindRowHolder(AccessoryAdapter owner, View view) {
        super(view);
        this.owner = owner;
        blindRow = view.findViewById(R.id.blind_row);
        roomName = view.findViewById(R.id.room_name);
        accessoryName = view.findViewById(R.id.accessory_name);
        stateValue = view.findViewById(R.id.accessory_state_value);
    }
}
