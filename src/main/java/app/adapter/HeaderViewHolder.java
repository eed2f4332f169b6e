/*
 * Keeps a header row's view for the list; the public title and nested-list fields are not looked
 * up here.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.BaseViewHolder;

public final class HeaderViewHolder extends BaseViewHolder {
    public TextView titleText;
    public RecyclerView recyclerView;

    public HeaderViewHolder(View view) {
        super(view);
    }
}
