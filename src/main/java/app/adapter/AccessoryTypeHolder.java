/*
 * Binds one accessory-type row in the scene editor's accessory list: the type's name, icon,
 * formatted count and matching accessibility descriptions, plus an edit icon that opens the scene
 * accessories screen for that type. The owning adapter supplies both the activity used to resolve
 * string resources and the host reached on a tap. The holder casts them to BaseGatewayActivity and
 * SceneEditPresenter, so the casts throw outside that flow. The selection field must be set before
 * the edit icon is tapped, because its start value becomes the section id sent with the navigation
 * event.
 */
package app.adapter;

import app.devicelist2.AccessoryAdapter;
import app.gateway.BaseGatewayActivity;
import app.scene.edit.SceneEditPresenter;
import app.scene.ui.CreateSceneFragment;
import app.support.TextHelpers;
import app.ui.BaseViewHolder;
import state.SelectionHolder;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravik.tradfri.lighting.R;

public final class AccessoryTypeHolder extends BaseViewHolder implements View.OnClickListener {

    public final TextView accessoryType;
    public final TextView countText;
    public final ImageView typeIcon;
    public final ImageView editIcon;
    public final AccessoryAdapter owner;
    /**
     * Set by the binder, not the constructor; a tap on the edit icon reads start from it, so it
     * must be non-null by then.
     */
    public SelectionHolder selection;

    public AccessoryTypeHolder(AccessoryAdapter owner, View view) {
        super(view);
        this.owner = owner;
        accessoryType = view.findViewById(R.id.accessory_type);
        typeIcon = view.findViewById(R.id.accessoryTypeIcon);
        countText = view.findViewById(R.id.accessory_count);
        editIcon = view.findViewById(R.id.edit_speaker_icon);
        // Only the edit icon gets this listener, so taps elsewhere on the row are not handled by
        // this holder.
        editIcon.setOnClickListener(this);
    }

    // Opens the scene accessories screen for this accessory type
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_speaker_icon:
                SceneEditPresenter host = (SceneEditPresenter) owner.host;
                int accessoryTypeId = this.selection.start;
                CreateSceneFragment fragment = host.view;
                Bundle bundle = new Bundle();
                // The scene currently held by the create-scene fragment goes in the bundle, so the
                // accessories screen works on the scene being edited.
                bundle.putSerializable("SCENE_BUNDLE", fragment.scene);
                bundle.putInt("SELECTED_ACCESSORY_TYPE_SECTION_ID", accessoryTypeId);
                // Navigation happens only when getActivity() is a BaseGatewayActivity. Otherwise the tap
                // does nothing.
                if (fragment.getActivity() instanceof BaseGatewayActivity) {
                    ((BaseGatewayActivity) fragment.getActivity()).handleEvent(bundle, "SCENE_ACCESSORIES_FRAGMENT");
                }
                break;

        }
    }

    /**
     * id is a string resource id for the type's name; getString throws if it does not resolve.
     */
    public void setTypeName(int id) {
        BaseGatewayActivity activity = (BaseGatewayActivity) owner.activity;
        int finalID  = id;
        String accessoryTypeName = activity.getResources().getString(finalID);
        accessoryType.setText(accessoryTypeName);
    }

    public void setAccessoryCount(int nCount) {
        BaseGatewayActivity activity = (BaseGatewayActivity) owner.activity;
        int count = nCount;
        // The accessory_count resource is a format string filled with the count, so a count of 3
        // gives that text with 3 in place of its placeholder.
        String s = String.format(activity.getResources().getString(R.string.accessory_count), count);
        countText.setText(s);
    }

    public void bindContentDescriptions(int id, int count) {

        BaseGatewayActivity activity = (BaseGatewayActivity) owner.activity;
        int finalID  = id;
        String accessoryTypeName = activity.getResources().getString(finalID);
        // Each description is derived from the resolved name: "<name>_icon" for the icon, the
        // plain name for the label and "<name>_editIcon" for the edit icon.
        String accType ;accType = accessoryTypeName + "_icon";
        typeIcon.setContentDescription(accType);
        accessoryType.setContentDescription(accessoryTypeName);
        String editDescription = accessoryTypeName + "_editIcon";
        editIcon.setContentDescription(editDescription);

        int finalCount = count;
        String s = String.format(activity.getResources().getString(R.string.accessory_count), finalCount);
        // The count's description is built by TextHelpers from the name, "_" and the same
        // formatted count text shown on screen.
        countText.setContentDescription(TextHelpers.newBuilderPair(accessoryTypeName, "_").append(s).toString());

    }
}
