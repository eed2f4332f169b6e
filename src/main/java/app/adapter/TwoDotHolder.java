/*
 * Holds the header text and icon views of a two-dot row, found by id in the constructor, plus a
 * public accessory field.
 */
package app.adapter;

import app.ui.BaseViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import app.devicelist2.AccessoryAdapter;

/**
 * ViewHolder showing a two-dot header text and icon.
 */
public final class TwoDotHolder extends BaseViewHolder {
    public final AccessoryAdapter presenter;
    public final TextView twoDotHeadText;
    public final ImageView twoDotIcon;
    /**
     * The constructor leaves this null.
     */
    public HSAccessory accessory;

    public TwoDotHolder(AccessoryAdapter presenter, View view) {
        super(view);
        this.presenter = presenter;
        this.twoDotHeadText = (TextView) view.findViewById(R.id.two_dot_head);
        this.twoDotIcon = (ImageView) view.findViewById(R.id.two_dot_icon);
    }
}
