/*
 * Holds one checkable song row with a name and a description line, and forwards selection taps to
 * the MultiRoleHolder kept as the adapter's extra. A tap on the container and a tap on the
 * checkbox reach applySelection with the same meaning: the checkbox state before the tap plus the
 * DeviceSnapshot at this row's adapter position. That keeps both entry points consistent even
 * though only the checkbox toggles itself.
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

public final class SyladexListSongHolder extends BaseViewHolder implements View.OnClickListener {

    public final TextView songName;
    public final TextView description;
    public final CheckBox checkBox;
    public final MultiTypeAdapter3 adapter;

    public SyladexListSongHolder(MultiTypeAdapter3 adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        description = itemView.findViewById(R.id.syladexListSongDescription);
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
