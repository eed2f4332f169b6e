/*
 * Shows one collapsible section with a header and a nested song RecyclerView, toggling it when the
 * header layout or the expand button is tapped. Which sections are open is not kept in the view
 * but in the speakers list of the SpeakerGroupState reached through the adapter's MultiRoleHolder
 * extra. Each section is keyed by the count value of its IdListHolder item. Both click targets
 * share one branch, so either one flips the same state.
 */
package app.adapter;

import app.speaker.MultiRoleHolder;
import app.ui.BaseViewHolder;
import state.IdListHolder;
import state.SpeakerGroupState;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selravik.tradfri.lighting.R;

import java.util.ArrayList;

public final class SyladexPlaylistTypeHolder extends BaseViewHolder implements View.OnClickListener {
    public final TextView headerText;
    public final RecyclerView songList;
    public final MultiTypeAdapter2 adapter;
    public final ImageView expandButton;

    public SyladexPlaylistTypeHolder(MultiTypeAdapter2 adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        headerText = itemView.findViewById(R.id.syladexPlaylistTypeHeader);
        LinearLayout layout = itemView.findViewById(R.id.parentLayout);
        expandButton = itemView.findViewById(R.id.expand_collapse_button);
        songList = itemView.findViewById(R.id.syladexPlaylistTypeRecycler);

        expandButton.setOnClickListener(this);
        layout.setOnClickListener(this);
    }




    // Toggles the expanded state of this section
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.expand_collapse_button:
            case R.id.parentLayout:
                MultiRoleHolder speakerHolder
                        = (MultiRoleHolder) adapter.extra;

                IdListHolder wrapper
                        = (IdListHolder) adapter.items
                            .get(getAdapterPosition());

                ArrayList<Integer> selected
                        = ((SpeakerGroupState) speakerHolder.extra)
                            .speakers;

                // Membership of this item's count in the list decides the direction: present means
                // open, so the tap closes it. E.g. with the list [2, 5] and count 5, the list
                // becomes [2], the arrow shows expand and the songs hide.
                if (selected.contains(wrapper.count)) {
                    // --------------------
                    // COLLAPSE
                    // --------------------
                    selected.remove((Integer) wrapper.count);
                    expandButton.setImageResource(R.drawable.expand_list_arrow);
                    songList.setVisibility(View.GONE);
                } else {
                    // --------------------
                    // EXPAND
                    // --------------------
                    selected.add(wrapper.count);
                    expandButton.setImageResource(R.drawable.collapse_list_arrow);
                    songList.setVisibility(View.VISIBLE);
                }

                break;
        }
    }
}
