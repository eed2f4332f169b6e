/*
 * Holds the views of one accessory row (its container layout, name text and icon), looked up once
 * by id, together with the adapter that created it, so binding code can fill the row without
 * repeated lookups.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ui.BaseViewHolder;

import com.selravik.tradfri.lighting.R;

public final class AccessoryViewHolder extends BaseViewHolder {
    public final LinearLayout mainLayout;
    public final TextView nameText;
    public final ImageView icon;
    public final MultiTypeAdapter3 adapter;

    public AccessoryViewHolder(@NonNull MultiTypeAdapter3 multiTypeAdapter3, @NonNull View view) {
        super(view);
        this.adapter = multiTypeAdapter3;
        this.nameText = view.findViewById(R.id.tv_accessory_name);
        this.icon = view.findViewById(R.id.img_accessory);
        this.mainLayout = view.findViewById(R.id.fl_main);
    }
}
