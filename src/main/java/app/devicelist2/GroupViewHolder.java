/*
 * Keeps the group-name TextView of one row, looked up once in the constructor from an already
 * inflated item view, together with the AccessoryAdapter given to it, so later code reads these
 * final fields instead of searching the view again.
 */
package app.devicelist2;

import app.ui.BaseViewHolder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravik.tradfri.lighting.R;

public final class GroupViewHolder extends BaseViewHolder {
    public final TextView groupName;
    public final AccessoryAdapter listener;

    public GroupViewHolder(AccessoryAdapter listener, View itemView) {
        super(itemView);
        this.listener = listener;
        this.groupName = (TextView) itemView.findViewById(R.id.groupName);
        CheckBox groupChecked = (CheckBox) itemView.findViewById(R.id.groupCheckbox);
        LinearLayout groupContainer = (LinearLayout) itemView.findViewById(R.id.groupContainer);
    }
}
