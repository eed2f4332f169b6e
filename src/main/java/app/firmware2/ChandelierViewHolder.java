/*
 * Holds the name TextView of a chandelier row, found once at construction.
 */
package app.firmware2;

import app.ui.BaseViewHolder;

import android.view.View;
import android.widget.TextView;

import com.selravik.tradfri.lighting.R;

public final class ChandelierViewHolder extends BaseViewHolder {
    public final TextView nameText;

    public ChandelierViewHolder(View view) {
        super(view);
        this.nameText = (TextView) view.findViewById(R.id.chandelier_name);
    }
}
