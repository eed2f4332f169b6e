/*
 * Caches the three views of one groups_list_item row for GroupSectionAdapter.
 */
package app.ui.groups;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class GroupRowViewHolder {
    public RecyclerView deviceList;
    public TextView groupName;
    public TextView productName;
}
