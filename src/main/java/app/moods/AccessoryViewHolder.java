/*
 * Holds one accessory row of the mood editor list: MoodListAdapter fills the view fields when it
 * inflates the row.
 */
package app.moods;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.BaseViewHolder;

import com.selravik.tradfri.lighting.ipso.HSAccessory;

public final class AccessoryViewHolder extends BaseViewHolder {
    public ImageView iconView;
    public TextView nameView;
    public TextView colorView;
    public View itemView;
    /**
     * Set on every bind so that MoodListAdapter.onClick can reach the device through the row
     * view's tag.
     */
    public HSAccessory accessory;

    public AccessoryViewHolder(View v) {
        super(v);
    }
}
