package app.ui;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the app's list adapters, whose rows are BaseViewHolders.
 */
public abstract class Refreshable extends RecyclerView.Adapter<BaseViewHolder> {
}
