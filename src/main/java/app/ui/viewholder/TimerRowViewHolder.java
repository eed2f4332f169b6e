/*
 * A list row holder that keeps references to a row's context, container layout, title text and
 * divider. The constructor only passes the item view up, so these fields start null until
 * assigned.
 */
package app.ui.viewholder;

import app.ui.BaseViewHolder;
import app.ui.list.ListItemHolder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class TimerRowViewHolder extends BaseViewHolder implements ListItemHolder {

    public Context context;
    public LinearLayout container;
    public TextView titleView;
    public View divider;

    public TimerRowViewHolder(View itemView) {
        super(itemView);
    }
}
