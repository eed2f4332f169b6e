package app.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the app's list rows: a RecyclerView.ViewHolder over the row's view.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /** The row's position in its adapter. */
    public final int getItemIndex() {
        return getAdapterPosition();
    }

    public final int getAdapterIndex() {
        return getAdapterPosition();
    }
}
