/*
 * Holds the views of one light row: the container, room name, accessory name, a circle icon and a
 * state value text. They are found once in the constructor. The owning adapter sets their
 * contents; this holder adds no listeners or binding logic.
 */
package app.adapter;

import app.devicelist2.AccessoryAdapter;
import app.ui.BaseViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravik.tradfri.lighting.R;

public final class LightRowHolder extends BaseViewHolder {

    public final RelativeLayout lightRow;
    public final TextView roomName;
    public final TextView accessoryName;
    public final ImageView circleIcon;
    public final TextView stateValue;
    public final AccessoryAdapter owner;

    public LightRowHolder(AccessoryAdapter owner, View view) {
        super(view);
        this.owner = owner;
        lightRow = view.findViewById(R.id.light_row);
        roomName = view.findViewById(R.id.room_name);
        accessoryName = view.findViewById(R.id.accessory_name);
        circleIcon = view.findViewById(R.id.accessory_circle);
        stateValue = view.findViewById(R.id.accessory_state_value);
    }

}
