package app.adapter;

import android.view.View;
import android.widget.TextView;

import app.callbacks.HeaderItem;
import app.ui.BaseViewHolder;

import com.selravik.tradfri.lighting.R;

/**
 * Header row holding only a name and a divider, with no click handling.
 */
public final class SceneHeaderViewHolder extends BaseViewHolder implements HeaderItem {
    public final TextView headerName;
    public final View divider;
    /** The scene list's header: its title (the name) and the hint shown above the scenes. */
    public final TextView titleText;
    public final View hintView;
    public SceneHeaderViewHolder(View itemView) {
        super(itemView);
        headerName = itemView.findViewById(R.id.scene_header_name);
        divider = itemView.findViewById(R.id.dividerView);
        titleText = headerName;
        hintView = itemView.findViewById(R.id.scene_list_hint);
    }
}
