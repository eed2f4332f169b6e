/*
 * Backs one accessory row in the scene editor: it labels the row with room and accessory names and
 * reacts to its info and delete icons. Both clicks go through the adapter's host, cast to
 * SceneEditPresenter. Info picks an unreachable-device message by accessory kind. Delete removes
 * the row from the presenter's adapter model and the matching setting from the initial scene,
 * drops the section header when that setting list becomes empty, and then refreshes the fragment's
 * request.
 */
package app.adapter;

import app.ui.BaseViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.ipso.HSGroup;
import com.selravik.tradfri.lighting.ipso.InstanceId;
import com.selravik.tradfri.lighting.ipso.Scene;

import app.analytics.Logger2;
import app.devicelist2.AccessoryAdapter;
import androidx.appcompat.app.AppCompatActivity;
import app.scene.edit.SceneEditPresenter;
import app.scene.ui.CreateSceneFragment;
import app.state2.DeviceNameResolver;
import app.support.SceneAdapterModel;
import app.util4.AccessoryUtils;

import java.util.Iterator;

/**
 * ViewHolder for a single accessory row in a scene with room name and info/delete icons.
 */
public final class AccessoryRowHolder extends BaseViewHolder
        implements View.OnClickListener {

    public final AccessoryAdapter presenter;
    public final TextView roomNameText;
    public final TextView accessoryNameText;
    public final ImageView infoIcon;
    public final ImageView deleteIcon;
    /**
     * The accessory shown in this row; it must be assigned before either icon is clicked, because
     * onClick reads it in both branches.
     */
    public HSAccessory accessory;

    public AccessoryRowHolder(AccessoryAdapter presenter, View view) {
        super(view);
        this.presenter = presenter;

        this.roomNameText = (TextView) view.findViewById(R.id.room_name);
        this.accessoryNameText = (TextView) view.findViewById(R.id.accessory_name);
        this.infoIcon = (ImageView) view.findViewById(R.id.info_icon);
        this.deleteIcon = (ImageView) view.findViewById(R.id.delete_unreachable_accessory_icon);

        // This holder is the one listener for both icons; onClick tells them apart by view id.
        this.infoIcon.setOnClickListener(this);
        this.deleteIcon.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        // The adapter's host must be a SceneEditPresenter, or every click on this row throws
        // ClassCastException here.
        SceneEditPresenter presenter = (SceneEditPresenter)
                this.presenter.host;
        switch (view.getId()) {
            case R.id.info_icon:
                HSAccessory accessory = this.accessory;
                CreateSceneFragment infoFragment = presenter.view;
                // The supported-accessory check comes first, so an accessory that passes it gets
                // the outlet message even if a later check would also match. pendingMode records
                // the string id of the message being shown.
                if (AccessoryUtils.isSupportedAccessory(accessory) ||
                        AccessoryUtils.isValneRia(accessory) ||
                        AccessoryUtils.isStarkvindAccessory(accessory)) {
                    presenter.pendingMode = R.string.un_reachable_outlet;
                    infoFragment.showDeviceUnreachableDialog(R.string.un_reachable_outlet);
                } else if (AccessoryUtils.isBlindAccessory(accessory)) {
                    presenter.pendingMode = R.string.un_reachable_blind;
                    infoFragment.showDeviceUnreachableDialog(R.string.un_reachable_blind);
                } else {
                    presenter.pendingMode = R.string.we_cant_find_device;
                    infoFragment.showDeviceUnreachableDialog(R.string.we_cant_find_device);
                }
                break;
            case R.id.delete_unreachable_accessory_icon:
                HSAccessory removedAccessory = this.accessory;
                // The index is read before anything is removed; the code treats the row at
                // position - 1 as this section's header.
                int position = this.getAdapterIndex();
                CreateSceneFragment sceneFragment = presenter.view;

                Iterator settingIterator = null;
                Scene scene =
                        presenter.initialScene;
                SceneAdapterModel sceneAdapterModel = presenter.adapterModel;
                // The row leaves the model before the scene is searched, so it is gone even if no
                // setting matches.
                sceneAdapterModel.rows.remove(position);
                final int instanceIdInt = removedAccessory.getInstanceIdInt();
                int settingType = -1;
                // Same kind order as the info branch. settingType records which list was chosen so
                // the emptiness test below checks only that list. An accessory of none of the four
                // kinds leaves the iterator null and goes to the debug log.
                if (AccessoryUtils.isSupportedAccessory(removedAccessory)) {
                    settingIterator = scene.getLightSettings().iterator();
                    settingType = 1;
                } else if (AccessoryUtils.isBlindAccessory(removedAccessory)) {
                    settingIterator = scene.getBlindSetting().iterator();
                    settingType = 2;
                } else if (AccessoryUtils.isValneRia(removedAccessory)) {
                    settingIterator = scene.getPlugSetting().iterator();
                    settingType = 3;
                } else if (AccessoryUtils.isStarkvindAccessory(removedAccessory)) {
                    settingIterator = scene.getAirSettings().iterator();
                    settingType = 4;
                }
                if (settingIterator != null) {
                    del:
                    while (settingIterator.hasNext()) {
                        // Only the first setting whose instance id equals the accessory's is
                        // removed; the labeled break ends the loop right after.
                        if (instanceIdInt == ((InstanceId) settingIterator.next()).getInstanceIdInt()) {
                            settingIterator.remove();
                            // Each clause is true unless its type is the chosen one and its list
                            // is now empty. For example, settingType 2 with no blind settings left
                            // makes the whole test false, so the header removal runs.
                            if ((settingType != 1 || scene.getLightSettings().size() != 0) && ((settingType != 2 || scene.getBlindSetting().size() != 0) && ((settingType != 3 || scene.getPlugSetting().size() != 0) && (settingType != 4 || scene.getAirSettings().size() != 0)))) {
                                break del;
                            }
                            // The last setting of this type is gone, so its header row goes too.
                            sceneAdapterModel.rows.remove(position - 1);
                            break del;
                        }
                    }
                } else {
                    sceneFragment.logDebug("settingIterator is null");
                }
                // Runs in every branch, whether or not a setting was found.
                presenter.view.airSettingRequest.refresh();
                break;
            default:
                Logger2.logDebug("zf.i");
                break;
        }
    }

    /**
     * The adapter's manager must be an AppCompatActivity. Content descriptions join the prefix,
     * group name and accessory name; e.g. prefix "scene_", room "Kitchen" and accessory "Lamp"
     * give "scene_Kitchen_Lamp_infoicon" for the info icon.
     */
    public final void bindLabels(HSAccessory accessory, HSGroup group, String contentDescPrefix) {
        AppCompatActivity context = (AppCompatActivity) this.presenter.manager;
        String groupName = DeviceNameResolver.getGroupDisplayName(context, group);
        String accessoryName = DeviceNameResolver.getAccessoryDisplayName(context, accessory);

        this.accessoryNameText.setText(accessoryName);
        this.roomNameText.setText(groupName);

        this.roomNameText.setContentDescription(contentDescPrefix + groupName);
        this.accessoryNameText.setContentDescription(contentDescPrefix + groupName + "_" + accessoryName);
        this.infoIcon.setContentDescription(contentDescPrefix + groupName + "_" + accessoryName + "_infoicon");
        this.deleteIcon.setContentDescription(contentDescPrefix + groupName + "_" + accessoryName + "_remove");
    }
}
