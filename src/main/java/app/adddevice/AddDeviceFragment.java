/*
 * Shows a dialog listing device groups chosen by a screen type, and reports the user's choice to
 * the rest of the app through local broadcasts. onCreate copies the screen type, accessory type,
 * group id and group name from the fragment arguments. onCreateDialog then uses them to fill the
 * groups list and hands that list to a GroupSectionAdapter, which calls back onIndexChanged. A
 * picked entry sends ACTION_PAIR_ACCESSORY_CLICKED with that entry's query and the stored group id
 * and name. Tapping the add-group row sends ACTION_ADD_GROUP_CLICKED.
 */
package app.adddevice;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.selravik.tradfri.lighting.R;

import app.analytics.Logger2;
import app.blinds.dialog.BaseLightFragment;
import app.devicegroup.DeviceGroups;
import app.model.SearchState;
import app.ui.groups.GroupSectionAdapter;
import app.ui.groups.PositionCallback;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class AddDeviceFragment extends BaseLightFragment implements View.OnClickListener, PositionCallback {
    public String groupName;
    public final String logTag = AddDeviceFragment.class.getCanonicalName();
    public int screenType;
    /**
     * Raw list whose elements are read as SearchState. onIndexChanged indexes into it, so it must
     * stay the same list the adapter was built with.
     */
    public ArrayList groups;
    /**
     * Does not filter the list. It is only forwarded in the pairing broadcast, together with
     * groupName.
     */
    public int groupId;
    /**
     * Read only for screen type 10115, where it selects the groups through
     * DeviceGroups.getGroupsForType.
     */
    public String accessoryType;

    @Override
    public final void onCreate(Bundle bundle) {
        Bundle bundle2;
        super.onCreate(bundle);
        // Without arguments every field keeps its default, so screenType is 0. onCreateDialog then
        // takes its final branch: both header views are visible and all device groups are listed.
        if ((bundle2 = getArguments()) != null) {
            this.screenType = bundle2.getInt("ADD_DEVICE_SCREEN_TYPE");
            this.accessoryType = getArguments().getString("ADD_DEVICE_ACCESSORY_TYPE");
            this.groupId = getArguments().getInt("ADD_DEVICE_GROUP_ID");
            this.groupName = getArguments().getString("ADD_DEVICE_GROUP_NAME");
        }
    }


    /**
     * Called by the adapter with an index into groups. The dialog closes before the broadcast. The
     * receiver gets the chosen entry's query as PAIR_ACCESSORY_TYPE, plus the group id and name
     * read in onCreate.
     */
    @Override
    public final void onIndexChanged(int i) {
        dismiss();
        Intent intent = new Intent();
        intent.setAction("ACTION_PAIR_ACCESSORY_CLICKED");
        intent.putExtra("PAIR_ACCESSORY_TYPE", ((SearchState) this.groups.get(i)).query);
        intent.putExtra("ADD_DEVICE_GROUP_ID", this.groupId);
        intent.putExtra("ADD_DEVICE_GROUP_NAME", this.groupName);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    @Override
    public final void onClick(View view) {
        // Only addGroupLayout leads to an action, and the listener is attached to it only in the
        // fallback branch of onCreateDialog. Any other view just logs the tag.
        if (view.getId() == R.id.addGroupLayout) {
            dismiss();
            Intent intent = new Intent();
            intent.setAction("ACTION_ADD_GROUP_CLICKED");
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        } else {
            view.getId();
            Logger2.logDebug(this.logTag);
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
        View viewInflate = View.inflate(getActivity(), R.layout.add_group_fragment, null);
        alertDialogBuilder.setView(viewInflate);
        View viewFindViewById = viewInflate.findViewById(R.id.addGroupLayout);
        View viewFindViewById2 = viewInflate.findViewById(R.id.addDeviceLabel);
        // Each recognised screen type hides both the add-group row and the add-device label and
        // picks its own group list. Any other value shows both views, and that is the only path
        // that makes the row clickable.
        if (this.screenType == 10111) {
            viewFindViewById.setVisibility(View.GONE);
            viewFindViewById2.setVisibility(View.GONE);
            this.groups = DeviceGroups.getOutputGroups();
            // Entries whose query is the string "34" are dropped here and for type 10118, so these
            // screens never send it as PAIR_ACCESSORY_TYPE.
            this.groups.removeIf(group -> "34".equals(((SearchState) group).query));
        } else {
            if (this.screenType == 10115) {
                viewFindViewById.setVisibility(View.GONE);
                viewFindViewById2.setVisibility(View.GONE);
                this.groups = DeviceGroups.getGroupsForType(this.accessoryType);
            } else {
                if (this.screenType == 10116) {
                    viewFindViewById2.setVisibility(View.GONE);
                    viewFindViewById.setVisibility(View.GONE);
                    this.groups = DeviceGroups.getInputGroups(false);
                } else {
                    if (this.screenType == 10118) {
                        viewFindViewById2.setVisibility(View.GONE);
                        viewFindViewById.setVisibility(View.GONE);
                        this.groups = DeviceGroups.getAllDeviceGroups();
                        this.groups.removeIf(group -> "34".equals(((SearchState) group).query));
                    } else {
                        if (this.screenType == 10120) {
                            viewFindViewById2.setVisibility(View.GONE);
                            viewFindViewById.setVisibility(View.GONE);
                            this.groups = DeviceGroups.getAllDeviceGroups();
                        } else {
                            if (this.screenType == 10121) {
                                viewFindViewById2.setVisibility(View.GONE);
                                viewFindViewById.setVisibility(View.GONE);
                                // Fixed three-entry list, so onIndexChanged reads index 0 as the
                                // blindGroup entry, 1 as signalRepeaterGroup and 2 as
                                // openCloseRemoteGroup.
                                this.groups = new ArrayList();
                                this.groups.add(DeviceGroups.blindGroup());
                                this.groups.add(DeviceGroups.signalRepeaterGroup());
                                this.groups.add(DeviceGroups.openCloseRemoteGroup());
                            } else {
                                if (this.screenType == 10122) {
                                    viewFindViewById2.setVisibility(View.GONE);
                                    viewFindViewById.setVisibility(View.GONE);
                                    this.groups = DeviceGroups.getAllGroups();
                                } else {
                                    viewFindViewById2.setVisibility(View.VISIBLE);
                                    viewFindViewById.setVisibility(View.VISIBLE);
                                    viewFindViewById.setOnClickListener(this);
                                    this.groups = DeviceGroups.getAllDeviceGroups();
                                }
                            }
                        }
                    }
                }
            }
        }
        // The adapter gets this fragment as its PositionCallback, which routes selections back to
        // onIndexChanged. The cast requires the host activity to be an AppCompatActivity.
        BaseAdapter groupSectionAdapter = new GroupSectionAdapter((androidx.appcompat.app.AppCompatActivity) getActivity(), this.groups, this);
        ListView listView = (ListView) viewInflate.findViewById(R.id.group_list);
        listView.setAdapter(groupSectionAdapter);
        groupSectionAdapter.notifyDataSetChanged();
        return alertDialogBuilder.create();
    }
}
