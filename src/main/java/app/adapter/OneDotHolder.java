/*
 * Holds the header text and icon views of a row, plus a field for the HSAccessory bound to it,
 * which the owning adapter assigns; nothing in this holder reads that field.
 */
package app.adapter;

import app.devicelist2.AccessoryAdapter;
import app.ui.BaseViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.HSAccessory;

public final class OneDotHolder extends BaseViewHolder {

    public final TextView headText;
    public final ImageView icon;
    public final AccessoryAdapter owner;
    public HSAccessory accessory;

    public OneDotHolder(AccessoryAdapter owner, View view) {
        super(view);
        this.owner = owner;
        headText = view.findViewById(R.id.one_dot_head);
        icon = view.findViewById(R.id.one_dot_icon);
    }

}
