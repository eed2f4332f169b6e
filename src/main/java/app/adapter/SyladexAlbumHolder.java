/*
 * Holds one checkable row showing a name and a track count. Taps on the row container or on its
 * checkbox are reported to the MultiRoleHolder stored as the adapter's extra. Both paths pass the
 * checkbox state from before the tap together with the DeviceSnapshot at this holder's adapter
 * position. The adapter's items must be a List of DeviceSnapshot, or the casts throw.
 */
package app.adapter;

import app.speaker.MultiRoleHolder;
import app.ui.BaseViewHolder;
import state.DeviceSnapshot;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravik.tradfri.lighting.R;

public final class SyladexAlbumHolder extends BaseViewHolder implements View.OnClickListener {

    public final TextView songName;
    public final TextView trackCount;
    public final CheckBox checkBox;
    public final MultiTypeAdapter3 adapter;

    public SyladexAlbumHolder(MultiTypeAdapter3 adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        trackCount = itemView.findViewById(R.id.trackCount);
        checkBox = itemView.findViewById(R.id.syladexListCheckbox);
        songName = itemView.findViewById(R.id.syladexListSongName);
        RelativeLayout layout = itemView.findViewById(R.id.mySyladexListContainer);
        checkBox.setOnClickListener(this);
        layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        MultiRoleHolder multiRoleHolder =
                (MultiRoleHolder) adapter.extra;

        switch (view.getId()) {
            case R.id.mySyladexListContainer: {
                // Searching from the container finds its child checkbox; tapping the container
                // does not toggle it, so isChecked() here is still the state before the tap.
                CheckBox boxFromParentLayout =
                        (CheckBox) view.findViewById(R.id.syladexListCheckbox);

                multiRoleHolder.applySelection(
                        boxFromParentLayout.isChecked(),
                        (DeviceSnapshot) ((java.util.List) adapter.items).get(getAdapterPosition()));
                break;
            }
            case R.id.syladexListCheckbox: {
                // The checkbox has already toggled itself, so its previous state is passed
                multiRoleHolder.applySelection(
                        !((CheckBox) view).isChecked(),
                        (DeviceSnapshot) ((java.util.List) adapter.items).get(getAdapterPosition()));
                break;
            }
        }
    }


}
