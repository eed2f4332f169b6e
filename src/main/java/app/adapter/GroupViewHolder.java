/*
 * Binds one room row. Its checkbox and its container both pass the pre-tap checked state, the
 * group and the entry's index to SceneController.updateGroupMembers. hsGroup and groupController
 * are assigned from outside and must be set before any click.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.scene.SceneController;
import app.state2.DeviceNameResolver;
import app.ui.BaseViewHolder;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.HSGroup;

import state.DeviceEntry;

public final class GroupViewHolder extends BaseViewHolder implements View.OnClickListener {


    public final DeviceAdapter adapter;
    public final TextView nameView;
    public final LinearLayout container;
    public final CheckBox checkBox;
    public HSGroup hsGroup;
    public DeviceEntry groupController;

    public GroupViewHolder(DeviceAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        nameView = itemView.findViewById(R.id.groupName);
        container = itemView.findViewById(R.id.groupContainer);
        checkBox = itemView.findViewById(R.id.groupCheckbox);
        // Finds the same view already held in the container field; the container's click listener
        // is attached through this local.
        LinearLayout container = itemView.findViewById(R.id.groupContainer);

        checkBox.setOnClickListener(this);
        container.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final SceneController selection = adapter.selection;
        boolean value;
        switch (v.getId()) {
            case R.id.groupCheckbox:
                // The CheckBox has already toggled when this runs, so negating gives the state
                // before the tap, which is what the container branch reads directly.
                value = !((CompoundButton) v).isChecked();
                selection.updateGroupMembers(value, hsGroup, groupController.index);
                break;

            case R.id.groupContainer:
                value = ((CheckBox) v.findViewById(R.id.groupCheckbox)).isChecked();
                selection.updateGroupMembers(value, hsGroup, groupController.index);

                break;
        }
    }

    /**
     * roomName is a caller-supplied prefix placed before the group's display name, so a prefix
     * Room and a group shown as Kitchen give Room_Kitchen_select_room on the checkbox.
     */
    public void bindContentDescriptions(HSGroup hsGroup, String roomName) {
        DeviceAdapter deviceAdapter = adapter;
        Context context = deviceAdapter.context;

        String roomNameWithLocale = DeviceNameResolver.getGroupDisplayName(context, hsGroup);
        checkBox.setContentDescription(roomName + "_" + roomNameWithLocale + "_select_room");
        nameView.setContentDescription(roomName + "_" + roomNameWithLocale);
    }
}
