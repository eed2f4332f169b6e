/*
 * Holds the icon, count text and divider of an accessory count row, looked up once so binding code
 * can set them directly.
 */
package app.firmware2;

import app.ui.BaseViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravik.tradfri.lighting.R;

public final class AccessoryCountViewHolder extends BaseViewHolder {
    public final ImageView accessoryIcon;
    public final TextView countText;
    public final View divider;

    public AccessoryCountViewHolder(View view) {
        super(view);
        this.accessoryIcon = (ImageView) view.findViewById(R.id.accessory_icon);
        this.countText = (TextView) view.findViewById(R.id.accessory_count);
        // The divider is found by the generic id view and kept as a plain View.
        this.divider = view.findViewById(R.id.view);
    }
}
