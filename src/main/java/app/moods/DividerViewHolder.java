/*
 * Holds the three views of a divider row, looked up by id once when the row is inflated: the title
 * and description texts and the line view, which the mood adapter recolours and relabels while
 * binding.
 */
package app.moods;

import app.ui.BaseViewHolder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravik.tradfri.lighting.R;

public final class DividerViewHolder extends BaseViewHolder {
    public final View lineView;
    public final TextView descView;
    public final TextView titleView;

    public DividerViewHolder(View view) {
        super(view);
        LinearLayout parentLayout = (LinearLayout) view.findViewById(R.id.divider_parent);
        this.titleView = (TextView) view.findViewById(R.id.divider_title);
        this.lineView = view.findViewById(R.id.divider_line);
        this.descView = (TextView) view.findViewById(R.id.divider_desc);
    }
}
