/*
 * Builds the rows for a screen that lists rooms and their devices, and drives the removal, move
 * and add-device dialogs shown over that list. Each row is a GroupSet. accessoriesOfCategory makes
 * room headers and their devices, buildDeviceSets adds the sections for devices outside any room,
 * and refreshEmptyState and loadGroups merge the two into deviceSets and hand the rows to the
 * fragment's adapter. Edit progress lives in the GroupEditState held in ui. showStateDialog
 * records a state code there and switches on it to pick a dialog, and several dialogs recount
 * deviceSets before choosing their wording. Moves enter through assignGroup, which resolves the
 * target and calls moveGroup or moveToGroup; both set ui.moveMode before calling the controller.
 */
package app.devicelist;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.pairing.ActionDialogListener;
import app.pairing.DismissDialogListener;
import app.pairing.GroupDialogClickListener;
import app.pairing.GroupsListFragment;

import app.util.AppUtils;
import app.util4.AccessoryUtils;
import app.pairing.CombineFragment;
import app.layout.CommonHelpers;
import app.layout.LightingUtils;
import app.state2.DeviceUiUtils;
import app.state2.DeviceNameResolver;
import app.state2.ToggleState;
import app.player.events.ManageSpeakerListPresenter;
import androidx.appcompat.view.menu.MenuPopupHelper;
import app.ui.binding.RoomHeaderBinding;
import app.ui.groups.GroupListAdapter;
import app.qualadex.DeviceCategory;
import app.data3.GatewayRepository;
import app.data3.GatewayController;
import app.gateway.BaseGatewayActivity;
import app.model.GroupEditState;
import androidx.appcompat.app.AppCompatActivity;
import app.support.TextHelpers;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.ipso.HSGroup;
import com.selravik.tradfri.lighting.shared.manager.GroupMemberPredicate;
import com.selravik.tradfri.lighting.shared.model.GroupSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Presenter for the group/device list fragment.
 *
 * <p>The fields are typed Object; each holds the type its comment names.
 */
public final class DeviceListPresenter {

    /**
     * Always a GroupsListFragment, because the constructor only accepts one and the field is
     * final. Every method casts it back to reach resources, dialogs, the handler and the adapter.
     */
    public final Object view;
    /**
     * The GatewayRepository passed to the constructor. Group and accessory lookups, ordering and
     * selection are all read from it.
     */
    public final Object gateway;
    /**
     * The GatewayController passed to the constructor. Deletes, moves, scene creation and gateway
     * resets are sent through it.
     */
    public final Object controller;
    /**
     * Holds the current List<GroupSet> rows. It stays null until refreshEmptyState fills it, and
     * the removal dialogs for 16002 and 16021 and showRemoveConfirm do nothing while it is null.
     */
    public Object deviceSets;
    /**
     * The HSGroup a move starts from.
     */
    public Object sourceGroup;
    /**
     * Overwritten with gw.getLastUpdateTime() at the start of every loadGroups call, before the
     * group list is checked.
     */
    public long lastChange;
    /**
     * Null after construction. Cases 16019 and 16020 look it up from the group ids in ui only
     * while it is still null, so a value left from an earlier dialog is reused.
     */
    public Object targetGroup;
    /**
     * A pause flag; showRemoveConfirm can set it.
     */
    public boolean notifying;
    /**
     * The GroupEditState created in the constructor. It holds the category filter, accessory and
     * group ids, the selected row, the move mode and the current dialog code.
     */
    public Object ui;

    /**
     * Decides whether an accessory belongs to one of three filter categories. Any other category,
     * ALL_ROOMS included, yields false, so both callers test for ALL_ROOMS before calling. For
     * example, an accessory of type "23" counts for BLIND even when isBlindAccessory is false.
     */
    public static boolean matchesFilter(final HSAccessory acc, final DeviceCategory category) {
        if (category == DeviceCategory.BLIND) {
            return AccessoryUtils.isBlindAccessory(acc)
                    || AccessoryUtils.getAccessoryType(acc).equals("23");
        } else if (category == DeviceCategory.LIGHT_OUTLET) {
            return AccessoryUtils.isSupportedOrSpeaker(acc)
                    || AccessoryUtils.isCompatibleAccessory(acc);
        } else if (category == DeviceCategory.AIR) {
            return AccessoryUtils.isStarkvindAccessory(acc);
        }
        return false;
    }

    public void appendDeviceSets() {
        // This replaces deviceSets with a new list of the rooms' rows followed by the built sets,
        // so repeated calls do not add copies to the list already held.
        final ArrayList<GroupSet> sets = buildDeviceSets();
        // When deviceSets is still null, or buildDeviceSets yields no rows, the existing list is
        // kept exactly as it was.
        if (deviceSets != null && sets.size() > 0) {
            // accessoriesOfCategory builds a new ArrayList on every call, so appending to it here
            // leaves the previously held list untouched.
            final List<GroupSet> rebuilt = (List<GroupSet>) accessoriesOfCategory(
                    (GatewayRepository) gateway, ((GroupEditState) ui).category);
            rebuilt.addAll(sets);
            deviceSets = rebuilt;
        }
    }

    /**
     * Clears the repository selection and resets the gateway only when there is something to
     * clear. It then leaves the screen through the activity's back stack.
     */
    public void resetState() {
        final GatewayRepository gw = (GatewayRepository) gateway;
        final List accessoryNames = gw.getAccessoryNames();
        // && binds tighter than ||, so this reads as: scene ids present, or (a non-null names list
        // that is non-empty). getSceneIds is dereferenced with no null check.
        if (gw.getSceneIds().size() > 0 || accessoryNames != null && accessoryNames.size() > 0) {
            gw.clearSelection();
            ((GatewayController) controller).resetGateway();
        }
        final GroupsListFragment frag = (GroupsListFragment) view;
        // getActivity is null once the fragment is detached; skipping the pop avoids calling into
        // a missing activity.
        if (frag.getActivity() != null) {
            ((BaseGatewayActivity) frag.getActivity()).popBackStackSafely();
        }
    }

    /**
     * Announces the removal inside the app, asks the controller to delete the accessory, then
     * moves to state 16010. showStateDialog turns that state into the device-specific removal
     * instructions.
     */
    public void deleteTriggered() {
        final GroupEditState ui = (GroupEditState) this.ui;
        final HSAccessory acc = ((GatewayRepository) gateway).getAccessoryById(ui.accessoryId);
        if (acc != null) {
            final GroupsListFragment frag = (GroupsListFragment) view;
            final Intent result = new Intent("device_man_remove");
            result.putExtra("HS_ACCESSORY", acc);
            // LocalBroadcastManager delivers the intent only to receivers registered in this app
            // process, with the accessory attached under "HS_ACCESSORY".
            LocalBroadcastManager.getInstance(frag.getActivity()).sendBroadcast(result);
        }
        ((GatewayController) controller).deleteDevice(ui.accessoryId);
        showStateDialog(16010);
    }

    /**
     * Sends the same "device_man_remove" broadcast as deleteTriggered, but then calls
     * selectSunsetSetting with the accessory id and opens no dialog.
     */
    public void unlinkDeviceTriggered() {
        final GroupEditState ui = (GroupEditState) this.ui;
        final HSAccessory acc = ((GatewayRepository) gateway).getAccessoryById(ui.accessoryId);
        if (acc != null) {
            final GroupsListFragment frag = (GroupsListFragment) view;
            final Intent result = new Intent("device_man_remove");
            result.putExtra("HS_ACCESSORY", acc);
            LocalBroadcastManager.getInstance(frag.getActivity()).sendBroadcast(result);
        }
        ((GatewayController) controller).selectSunsetSetting(ui.accessoryId);
    }

    /**
     * Type "24" goes back to showRemoveConfirm. Every other type may relaunch onboarding and then
     * clears the removal flags.
     */
    public void handleOpenOnboarding() {
        final GroupEditState ui = (GroupEditState) this.ui;
        if (ui.accessoryType.equals("24")) {
            showRemoveConfirm();
        } else {
            // The paused flag is set by showRemoveInstructions when the last device of a kind is
            // being removed. Only then is the onboarding flow requested.
            if (ToggleState.getInstance().isPaused) {
                final GroupsListFragment frag = (GroupsListFragment) view;
                final Intent restart = new Intent("action.launch.on_boarding.flow");
                LocalBroadcastManager.getInstance(frag.getActivity()).sendBroadcast(restart);
            }
            // Both flags are cleared after the broadcast, so a second call does not send the
            // launch intent again.
            ui.removingLast = false;
            ToggleState.getInstance().isPaused = false;
        }
    }

    /**
     * Builds up to two synthetic sections that do not come from rooms. The first has header id
     * "-3" and lists ungrouped accessories of type "25"; it appears only for ALL_ROOMS or BLIND.
     * The second has header id "-2" for ungrouped devices: its subgroups come as type 4 rows, its
     * loose accessories as type 1 or type 3. Returns an empty list when neither section applies.
     */
    public ArrayList<GroupSet> buildDeviceSets() {
        final GroupsListFragment frag = (GroupsListFragment) view;
        final ArrayList<GroupSet> sets = new ArrayList<>();
        final GatewayRepository gw = (GatewayRepository) gateway;
        // removeAll and removeIf below change this list in place. Later steps see only the
        // accessories that earlier sections did not claim.
        final List<HSAccessory> unassigned = gw.getUngroupedAccessories();
        final DeviceCategory category = ((GroupEditState) ui).category;
        if (category == DeviceCategory.ALL_ROOMS || category == DeviceCategory.BLIND) {
            final List<?> allAccs = gw.getAllAccessories();
            final String blindType1 = "24";
            final String blindType2 = "25";
            // The gate checks every accessory for type "24" or "25", but only ungrouped "25"
            // accessories are collected. If only "24" devices exist, blindAccs stays null and no
            // section is added.
            if (AccessoryUtils.containsAnyAccessoryType(new String[]{blindType1, blindType2}, allAccs)) {
                final String name = frag.getResources().getString(R.string.supporting_devices_);
                final HSGroup hsGroup = new HSGroup();
                hsGroup.setInstanceId("-3");
                hsGroup.setName(name);
                final GroupSet blindCat = new GroupSet();
                blindCat.setHsGroup(hsGroup);
                blindCat.setOrphaned(true);
                blindCat.setType(0);
                List<HSAccessory> blindAccs = null;
                if (unassigned != null) {
                    for (final HSAccessory a : unassigned) {
                        if (AccessoryUtils.getAccessoryType(a).equals(blindType2)) {
                            if (blindAccs == null) blindAccs = new ArrayList<>();
                            blindAccs.add(a);
                        }
                    }
                }
                // The header row is added only when at least one accessory follows it, so this
                // section never appears empty.
                if (blindAccs != null && blindAccs.size() > 0) {
                    sets.add(blindCat);
                    for (int y = 0; y < blindAccs.size(); y++) {
                        final GroupSet caAcc = new GroupSet();
                        caAcc.setHsAccessory(blindAccs.get(y));
                        caAcc.setHsGroup(hsGroup);
                        caAcc.setOrphaned(true);
                        caAcc.setType(3);
                        sets.add(caAcc);
                    }
                    if (unassigned != null) {
                        // Claimed accessories leave the ungrouped list. For example, unassigned [A
                        // type "25", B type "1"] gives a "-3" header with A, and only B reaches
                        // the ungrouped section.
                        unassigned.removeAll(blindAccs);
                    }
                }
            }
        }
        // With nothing left unassigned, only the "-3" section (if any) is returned.
        if (unassigned == null || unassigned.size() <= 0) {
            return sets;
        }
        // Nothing to list when every remaining accessory is of type "27".
        boolean hasListable = false;
        for (final HSAccessory a : unassigned) {
            if (!AccessoryUtils.getAccessoryType(a).equalsIgnoreCase("27")) {
                hasListable = true;
                break;
            }
        }
        if (!hasListable) {
            return sets;
        }
        final DeviceCategory filter = ((GroupEditState) ui).category;
        // For a filtered category, the ungrouped header is built only if some remaining accessory
        // passes matchesFilter. The dimmer and model skips in the final loop are not applied to
        // this check.
        if (filter != DeviceCategory.ALL_ROOMS) {
            boolean hasFiltered = false;
            for (final HSAccessory a : unassigned) {
                if (matchesFilter(a, filter)) { hasFiltered = true; break; }
            }
            if (!hasFiltered) return sets;
        }
        final String name = frag.getResources().getString(R.string.ungrouped_devices);
        final HSGroup hsGroup = new HSGroup();
        hsGroup.setInstanceId("-2");
        hsGroup.setName(name);
        final GroupSet cat = new GroupSet();
        cat.setHsGroup(hsGroup);
        cat.setOrphaned(true);
        cat.setType(0);
        // The header goes in before its subgroup and device rows, so its contents follow it in
        // list order.
        sets.add(cat);
        final List<HSGroup> allGroups = gw.getAllGroups();
        List<HSGroup> subGroups = null;
        if (allGroups != null && allGroups.size() > 0) {
            for (final HSGroup g : allGroups) {
                // Only groups whose parent id is -2, the same id given to the ungrouped header,
                // are gathered as subgroup rows under it.
                if (g.getParentGroupId() == -2) {
                    if (subGroups == null) subGroups = new ArrayList<>();
                    subGroups.add(g);
                }
            }
        }
        if (subGroups != null && subGroups.size() > 0) {
            for (final HSGroup sg : subGroups) {
                final GroupSet caGroup = new GroupSet();
                caGroup.setHsGroup(sg);
                caGroup.setOrphaned(true);
                caGroup.setType(4);
                sets.add(caGroup);
                // Accessories that the GroupMemberPredicate built for this subgroup matches are
                // dropped before loose device rows are made.
                unassigned.removeIf(new GroupMemberPredicate(sg, 1));
            }
        }
        if (unassigned.size() > 0) {
            for (int y = 0; y < unassigned.size(); y++) {
                final HSAccessory acc = unassigned.get(y);
                // Accessories passing any of these three checks never get a loose row, whatever
                // the category.
                if (AccessoryUtils.isDimmerAccessory(acc) || AccessoryUtils.isModel31Accessory(acc)
                        || AccessoryUtils.isModel43Accessory(acc)) {
                    continue;
                }
                final DeviceCategory current = ((GroupEditState) ui).category;
                // Under a filtered category, each remaining accessory must also pass
                // matchesFilter, otherwise it is left out.
                if (current != DeviceCategory.ALL_ROOMS && !matchesFilter(acc, current)) {
                    continue;
                }
                final boolean isRemote = AccessoryUtils.isControlAccessory(acc);
                final GroupSet caAcc = new GroupSet();
                caAcc.setHsAccessory(acc);
                caAcc.setHsGroup(hsGroup);
                caAcc.setOrphaned(true);
                // Controllers get type 3 and all others type 1, the same row types
                // accessoriesOfCategory uses. That is why the removal dialogs can count types 1
                // and 3 together.
                caAcc.setType(isRemote ? 3 : 1);
                sets.add(caAcc);
            }
        }
        return sets;
    }

    /**
     * Sends a one-accessory move for the selected row. Rows outside a room, or any move once
     * moveMode is 2, go through setGroupOption; all other moves go through setSceneOption, with
     * moveMode set to 1.
     */
    public void moveToGroup(final HSGroup group) {
        final GatewayController gc = (GatewayController) controller;
        final GroupEditState ui = (GroupEditState) this.ui;
        // ui.selectedSet must hold a row with an accessory. assignGroup calls this only for rows
        // whose group type is 0.
        final int accId = ui.selectedSet.getHsAccessory().getInstanceIdInt();
        // Once moveMode is 2 it stays 2 for later moves; only cancelMove, or the non-blind branch
        // of state 16004, sets it back to 0.
        if (ui.selectedSet.isOrphaned() || ui.moveMode == 2) {
            ui.moveMode = 2;
            // An instance id of "-1" (any case) is passed as -1 directly; every other id goes
            // through getInstanceIdInt.
            final int groupId = group.getInstanceId().equalsIgnoreCase("-1")
                    ? -1 : group.getInstanceIdInt();
            final String groupName = group.getName();
            gc.setGroupOption(accId, groupId, groupName);
        } else {
            ui.moveMode = 1;
            gc.setSceneOption(accId, group.getInstanceIdInt(), group.getName());
        }
    }

    /**
     * Reorders or relocates a whole group's members. The ids of selected's accessories are
     * gathered in the repository's group order. A group parented under -2, or any move once
     * moveMode is 2, creates a scene named after targetGroup; otherwise the ordered ids are
     * written to sourceGroup with moveMode 1.
     */
    public void moveGroup(final HSGroup selected, final HSGroup sourceGroup,
                          final HSGroup targetGroup) {
        final GatewayController gc = (GatewayController) controller;
        final GroupEditState ui = (GroupEditState) this.ui;
        final List<Integer> orderedIds = new ArrayList<>();
        for (final HSAccessory acc : (List<HSAccessory>) ((GatewayRepository) gateway).getGroupOrderList(selected)) {
            orderedIds.add(Integer.valueOf(acc.getInstanceIdInt()));
        }
        // The parent id is compared as text, so a parent id of -2 becomes "-2" and matches.
        final String selectedGroupParentId = String.valueOf(selected.getParentGroupId());
        if (selectedGroupParentId.equalsIgnoreCase("-2") || ui.moveMode == 2) {
            ui.moveMode = 2;
            final int parentGroupId = selected.getParentGroupId();
            final int sceneId = targetGroup.getInstanceIdInt();
            final String sceneName = targetGroup.getName();
            // createScene gets the selected group's parent id, the target group's id and name, and
            // the ordered member ids.
            gc.createScene(sceneName, parentGroupId, sceneId, orderedIds);
        } else {
            ui.moveMode = 1;
            // The list is written to sourceGroup's id, which assignGroup set to the selected
            // group's parent.
            final int targetGroupId = sourceGroup.getInstanceIdInt();
            gc.setAccessoryList(targetGroupId, orderedIds);
        }
    }

    /**
     * Does nothing unless open is true and the fragment's host is set. AIR sends a pairing bundle
     * straight to the device-selection event. Other categories send a screen type to the
     * accessory-type list.
     */
    public void openAddDevice(final boolean open, final DeviceCategory category) {
        final GroupsListFragment frag = (GroupsListFragment) view;
        if (open) {
            // Matching is done on the enum name, case-insensitively, so category must not be null.
            final String name = category.name();
            final DeviceCategory allRooms = DeviceCategory.ALL_ROOMS;
            if (name.equalsIgnoreCase("AIR")) {
                if (frag.host != null) {
                    final Bundle bundle = TextHelpers.bundleWithString("PAIR_ACCESSORY_TYPE", "34");
                    frag.host.handleEvent(bundle, "SELECT_DEVICE_FRAGMENT");
                    return;
                }
            } else {
                // BLIND maps to 10121 and LIGHT_OUTLET to 10122. ALL_ROOMS, and any other value,
                // falls back to 10120.
                final int screenType = category == DeviceCategory.BLIND ? 10121
                        : category == DeviceCategory.LIGHT_OUTLET ? 10122 : 10120;
                final Bundle bundle = new Bundle();
                if (frag.host != null) {
                    bundle.putInt("ADD_DEVICE_SCREEN_TYPE", screenType);
                    frag.host.handleEvent(bundle, "SHOW_SELECTED_ACCESSORY_TYPES");
                }
            }
        }
    }

    /**
     * Rebuilds deviceSets from the rooms of the current category and appends buildDeviceSets'
     * sections. ALL_ROOMS then gets a trailing type 18 row; filtered categories instead switch the
     * empty-state text, button and image.
     */
    public void refreshEmptyState() {
        final GroupsListFragment frag = (GroupsListFragment) view;
        final GatewayRepository gw = (GatewayRepository) gateway;
        deviceSets = accessoriesOfCategory(gw, ((GroupEditState) ui).category);
        final DeviceCategory category = ((GroupEditState) ui).category;
        if (category == DeviceCategory.LIGHT_OUTLET
                || category == DeviceCategory.BLIND
                || category == DeviceCategory.AIR) {
            deviceSets = accessoriesOfCategory(gw, category);
        }
        final ArrayList<GroupSet> sets = buildDeviceSets();
        // deviceSets is the fresh ArrayList from accessoriesOfCategory, so the synthetic sections
        // are appended after all room rows.
        if (sets.size() > 0) {
            ((List<GroupSet>) deviceSets).addAll(sets);
        }
        if (((GroupEditState) ui).category == DeviceCategory.ALL_ROOMS) {
            final GroupSet cus = new GroupSet();
            cus.setType(18);
            final List<GroupSet> list = (List<GroupSet>) deviceSets;
            // Adding at index size() appends, so the type 18 row is always last, after every
            // synthetic section.
            list.add(list.size(), cus);
        } else {
            boolean hasDevice = false;
            for (final GroupSet gs : (List<GroupSet>) deviceSets) {
                // Header and placeholder rows carry no accessory. The list counts as non-empty
                // only when some row holds a device.
                if (gs.getHsAccessory() != null) {
                    hasDevice = true;
                    break;
                }
            }
            if (hasDevice) {
                frag.getStartedText.setVisibility(View.GONE);
                frag.addDeviceButton.hide();
            } else if (((GroupEditState) ui).category == DeviceCategory.BLIND) {
                frag.getStartedText.setVisibility(View.VISIBLE);
                frag.getStartedText.setText(R.string.as_you_add_blinds_kit_to_your_system);
                frag.addDeviceButton.show();
                frag.remoteImage.setVisibility(View.VISIBLE);
            } else {
                frag.getStartedText.setVisibility(View.VISIBLE);
                frag.getStartedText.setText(R.string.lets_gets);
                frag.addDeviceButton.show();
            }
        }
    }

    /**
     * Refreshes the list when the repository reports at least one group. A null or empty group
     * list leaves deviceSets and the adapter untouched, and only lastChange is updated.
     */
    public void loadGroups() {
        final GatewayRepository gw = (GatewayRepository) gateway;
        lastChange = gw.getLastUpdateTime();
        final List<HSGroup> groups = gw.getGroups();
        if (groups != null) {
            if (groups.size() > 0) {
                refreshEmptyState();
                final GroupsListFragment frag = (GroupsListFragment) view;
                final List<GroupSet> sets = (List<GroupSet>) deviceSets;
                final GroupListAdapter adapter = frag.groupAdapter;
                // While the adapter's helper reports a drag, the new rows are not pushed. The rows
                // being dragged are not replaced mid-gesture.
                if (!adapter.groupHelper.isDragging) {
                    adapter.groupHelper.groups = sets;
                    adapter.notifyDataSetChanged();
                }
                // With dragging enabled, an open popup menu from the listener is dismissed, since
                // the rows it was opened for may have changed.
                if (adapter.dragEnabled) {
                    final ManageSpeakerListPresenter listener = adapter.listener;
                    if (listener != null) {
                        final MenuPopupHelper menu = (MenuPopupHelper) listener.menuHelper;
                        if (menu.isShowing()) {
                            menu.dismiss();
                        }
                    }
                }
                // If nothing is selected yet, the first group from getGroups becomes the
                // selection.
                if (gw.getSelectedGroup() == null) {
                    gw.selectGroupItem(groups.get(0));
                }
            }
        }
    }

    /**
     * Resolves the drop target and starts the move for the selected row. Nothing happens without a
     * selected row or when findGroupAt returns null.
     */
    public void assignGroup() {
        final GatewayRepository gw = (GatewayRepository) gateway;
        final GroupEditState ui = (GroupEditState) this.ui;
        if (ui.selectedSet != null) {
            final HSGroup targetGroup = gw.findGroupAt(
                    ui.targetParentId.isEmpty() ? -1 : Integer.parseInt(ui.targetParentId), ui.targetIndex);
            if (targetGroup != null) {
                final GroupSet selected = ui.selectedSet;
                final HSGroup selectedGroup = selected.getHsGroup();
                // sourceGroup is set before branching, so cases 16013 and 16020 of showStateDialog
                // find it without a lookup. Group type 1 then swaps in the parent group.
                sourceGroup = selected.getHsGroup();
                if (selectedGroup.getGroupType() == 1) {
                    final HSGroup parent = gw.getGroupByKey("" + selectedGroup.getParentGroupId());
                    sourceGroup = parent;
                    moveGroup(selectedGroup, parent, targetGroup);
                } else if (selectedGroup.getGroupType() == 0) {
                    moveToGroup(targetGroup);
                }
            }
        }
    }

    /**
     * Stores stateId in ui.currentState first, then opens the dialog for that code. Codes without
     * a case are only recorded.
     */
    public void showStateDialog(final int stateId) {
        final GatewayRepository gw = (GatewayRepository) gateway;
        final GroupsListFragment frag = (GroupsListFragment) view;
        final GroupEditState ui = (GroupEditState) this.ui;
        ui.currentState = stateId;
        switch (stateId) {
            // Recounts rows of type 1 and type 3 after appendDeviceSets. For example, rows [header
            // 0, light 1, remote 3] give 2, which leads to the named removal warning; a count of 1
            // or 0 leads to the last-device warning.
            case 16002: {
                if (deviceSets != null) {
                    appendDeviceSets();
                    int removable = 0;
                    for (final GroupSet gs : (List<GroupSet>) deviceSets) {
                        if (gs.getType() == 1 || gs.getType() == 3) {
                            removable++;
                        }
                    }
                    final String type = ui.accessoryType;
                    if (removable > 1) {
                        final int typeName;
                        // Picks the device name from ui.accessoryType. Types not listed, for
                        // example "1", fall back to the wireless dimmer text.
                        if (type.equalsIgnoreCase("6") || type.equalsIgnoreCase("37")) {
                            typeName = R.string.remote_control;
                        } else if (type.equalsIgnoreCase("23")) {
                            typeName = R.string.open_close_remote;
                        } else if (type.equalsIgnoreCase("7") || type.equalsIgnoreCase("44")) {
                            typeName = R.string.motion_sensor;
                        } else if (type.equalsIgnoreCase("31") || type.equalsIgnoreCase("43")) {
                            typeName = R.string.shortcut_button_;
                        } else if (type.equalsIgnoreCase("21") || type.equalsIgnoreCase("42")
                                || type.equalsIgnoreCase("46")) {
                            typeName = R.string.on_off_switch_dimmer_;
                        } else {
                            typeName = R.string.wireless_dimmer;
                        }
                        (frag.dialog3 = CommonHelpers.showWarningDialog(DeviceUiUtils.getAccessoryIcon(type),
                                String.format(Locale.getDefault(), frag.getResources().getString(R.string.remove_),
                                        frag.getResources().getString(typeName)),
                                String.format(Locale.getDefault(),
                                        frag.getResources().getString(R.string.are_you_sure_you_want_to_remov),
                                        frag.getResources().getString(typeName)),
                                frag.getActivity(),
                                frag.getResources().getString(R.string.cancel_),
                                frag.getResources().getString(R.string.remove),
                                new GroupDialogClickListener(frag, 9),
                                new GroupDialogClickListener(frag, 10))).setCancelable(false);
                        frag.dialog3.show();
                        LightingUtils.setDialogWidth(frag.getActivity(), frag.dialog3);
                        // Returning here keeps the last-device warning below from opening as well.
                        return;
                    }
                    // Marks the removal as the last one. showRemoveInstructions then sets
                    // ToggleState's paused flag, which handleOpenOnboarding reads.
                    ui.removingLast = true;
                    (frag.dialog3 = CommonHelpers.showWarningDialog(DeviceUiUtils.getAccessoryIcon(type),
                            frag.getResources().getString(R.string.remove_device),
                            frag.getResources().getString(R.string.youre_about_to_remove_the_last),
                            frag.getActivity(),
                            frag.getResources().getString(R.string.cancel_),
                            frag.getResources().getString(R.string.remove),
                            new GroupDialogClickListener(frag, 11),
                            new GroupDialogClickListener(frag, 12))).setCancelable(false);
                    frag.dialog3.show();
                    LightingUtils.setDialogWidth(frag.getActivity(), frag.dialog3);
                }
                break;
            }
            // Reached from deleteTriggered after the delete request; shows the per-type removal
            // instructions.
            case 16010:
                showRemoveInstructions();
                break;
            case 16016:
                showInstructionDialog(16016);
                break;
            case 16017:
                // Opens the press-link dialog for the group whose key is ui.groupId.
                frag.showPressLinkDialog(gw.getGroupByKey(ui.groupId),
                        R.string.to_remove_your_light_open_the_);
                break;
            case 16025:
                showInstructionDialog(16025);
                break;
            case 16026:
                showInstructionDialog(16026);
                break;
            case 16031:
                showInstructionDialog(16031);
                break;
            case 16018:
                showRemoveConfirm();
                break;
            case 16001:
                frag.showInfoDialog(R.string.group_must_be_empty,
                        R.string.please_remove_devices_from_g_);
                break;
            case 16005:
                // Clears every pending callback and message on the fragment's handler before the
                // error dialog; the null token matches all of them.
                if (frag.handler != null) {
                    frag.handler.removeCallbacksAndMessages(null);
                }
                frag.showInfoDialog(R.string.oops, R.string.it_looks_like_there_was_a_prob);
                break;
            case 16028:
                frag.showCannotAddDialog();
                break;
            case 16029:
                if (frag.handler != null) {
                    frag.handler.removeCallbacksAndMessages(null);
                }
                frag.showInfoDialog(R.string.oops, R.string.it_looks_like_there_was_a_problem_m);
                break;
            case 16004: {
                // In move mode 3, a selected blind gets the wake-up dialog. Any other selection
                // silently resets currentState to -1 and moveMode to 0.
                if (ui.moveMode == 3) {
                    final GroupSet selected = ui.selectedSet;
                    if (selected != null
                            && AccessoryUtils.isBlindAccessory(selected.getHsAccessory())) {
                        frag.showWakeUpBlindDialog(false);
                    } else {
                        ui.currentState = -1;
                        ui.moveMode = 0;
                    }
                } else {
                    // Opens a spinner dialog that cannot be dismissed by the user, then calls the
                    // fragment's restartTimeout.
                    frag.dialog3 = new Dialog(frag.getActivity(), R.style.DialogThemeFade);
                    frag.dialog3.setCancelable(false);
                    frag.dialog3.getWindow()
                            .setBackgroundDrawableResource(android.R.color.transparent);
                    final View dialogView = View.inflate(frag.getActivity(),
                            R.layout.dialog_spinner_blue, null);
                    LightingUtils.showSpinner(frag.getActivity(), dialogView.findViewById(R.id.spinnerView));
                    frag.dialog3.setContentView(dialogView);
                    frag.dialog3.show();
                    frag.restartTimeout();
                }
                break;
            }
            case 16023:
                frag.showInfoDialog(R.string.no_compatible_devices, R.string.there_are_no_lights_to_combine_);
                break;
            case 16013:
                // Keeps the sourceGroup set by assignGroup; only when it is null is it looked up
                // from ui.secondGroupId.
                if ((HSGroup) sourceGroup == null) {
                    sourceGroup = gw.getGroupByKey(ui.secondGroupId);
                }
                frag.showPressLinkDialog((HSGroup) sourceGroup,
                        R.string.to_move_your_device_open_the_wireless_dimmers_in_and_pr);
                break;
            case 16019:
                // Keeps an existing targetGroup; only when it is null is it looked up from
                // ui.firstGroupId.
                if ((HSGroup) targetGroup == null) {
                    targetGroup = gw.getGroupByKey(ui.firstGroupId);
                }
                frag.showPressLinkDialog((HSGroup) targetGroup,
                        R.string.to_move_your_device_open_the_wireless_dimmers_in_and_pr);
                break;
            case 16020: {
                // Both groups are looked up only when neither is set yet. In this case the source
                // comes from firstGroupId and the target from secondGroupId.
                if ((HSGroup) sourceGroup == null && (HSGroup) targetGroup == null) {
                    sourceGroup = gw.getGroupByKey(ui.firstGroupId);
                    targetGroup = gw.getGroupByKey(((GroupEditState) this.ui).secondGroupId);
                }
                final Object[] groupNames = new Object[2];
                final HSGroup to = (HSGroup) targetGroup;
                final HSGroup from = (HSGroup) sourceGroup;
                final AppCompatActivity activity = (AppCompatActivity) frag.getActivity();
                final String title = frag.getResources().getString(R.string.press_the_link_button);
                final String message = frag.getResources()
                        .getString(R.string.to_move_your_device_open_the_wireless_dimmers_in_and_an);
                groupNames[0] = DeviceNameResolver.getGroupDisplayName(frag.getActivity(), from);
                groupNames[1] = DeviceNameResolver.getGroupDisplayName(frag.getActivity(), to);
                // The message is formatted with the default locale, the source group's display
                // name as the first argument and the target's as the second.
                frag.dialog3 = CommonHelpers.showImageDialog(activity, title, String.format(message, groupNames),
                        R.drawable.img_popup_move_wireless_dimmer, new GroupDialogClickListener(frag, 23));
                LightingUtils.setDialogWidth(frag.getActivity(), frag.dialog3);
                break;
            }
            // Asks for confirmation before proceeding. The dialog cannot be cancelled, so a button
            // press is the only way out.
            case 16022:
                (frag.dialog3 = CommonHelpers.showTimerNotSetDialog(
                        frag.getResources().getString(R.string.is_driver_on),
                        frag.getResources().getString(R.string.if_not_please_power_it_on_befo),
                        frag.getActivity(),
                        frag.getResources().getString(R.string.cancel_),
                        frag.getResources().getString(R.string.proceed),
                        new GroupDialogClickListener(frag, 3),
                        new GroupDialogClickListener(frag, 4))).setCancelable(false);
                frag.dialog3.show();
                LightingUtils.setDialogWidth(frag.getActivity(), frag.dialog3);
                break;
            // Fills a data-bound dialog layout with the "found" text and the repeater message. Its
            // OK button is wired to listener code 19, and the dialog is stored in dialog3.
            case 16027: {
                final String noRep = String.format(frag.getResources().getString(R.string.found),
                        frag.getResources().getString(R.string.no_signal_repeater));
                final String noRepDetail = frag.getResources().getString(R.string.a_signal_repeater_is_required_to);
                final AppCompatActivity activity2 = (AppCompatActivity) frag.getActivity();
                final GroupDialogClickListener foundDevice = new GroupDialogClickListener(frag, 19);
                final Dialog dialog = new Dialog(activity2, R.style.DialogThemeFade);
                final RoomHeaderBinding binding =
                        (RoomHeaderBinding) DataBindingUtil.inflate(LayoutInflater.from(activity2),
                                R.layout.timer_not_loading_dialog_layout, null, false);
                binding.okButton.setOnClickListener(foundDevice);
                binding.titleText.setText(noRep);
                binding.messageText.setText(noRepDetail);
                dialog.setContentView(binding.getRoot());
                dialog.setCancelable(false);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                frag.dialog3 = dialog;
                LightingUtils.setDialogWidth(frag.getActivity(), frag.dialog3);
                break;
            }
            // Builds a confirmation AlertDialog. Cancel uses the fragment's shared
            // dismissListener, and Separate uses ActionDialogListener with code 0.
            case 16024: {
                final String title = frag.getResources().getString(R.string.separate_combination);
                final String message = frag.getResources().getString(R.string.do_you_want_to_separate_your_c);
                final AppCompatActivity activity = (AppCompatActivity) frag.getActivity();
                final DismissDialogListener dismiss = frag.dismissListener;
                final ActionDialogListener separate = new ActionDialogListener(frag, 0);
                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(title);
                builder.setMessage(message).setNegativeButton(R.string.cancel_, dismiss)
                        .setPositiveButton(R.string.separate, separate);
                final Dialog dialog = builder.create();
                dialog.show();
                frag.dialog3 = dialog;
                LightingUtils.setDialogWidth(frag.getActivity(), frag.dialog3);
                break;
            }
            case 16030:
                if (frag.handler != null) {
                    frag.handler.removeCallbacksAndMessages(null);
                }
                frag.showInfoDialog(R.string.oops, R.string.it_looks_like_there_was_a_prob_to_move_apr);
                break;
            case 16021: {
                final HSAccessory selectedAcc2 = gw.getAccessoryById(ui.accessoryId);
                // Needs the selected accessory and its device object, because the dialog title
                // uses the device's model number.
                if (deviceSets != null && selectedAcc2 != null
                        && selectedAcc2.getDevice() != null) {
                    appendDeviceSets();
                    int remotesCount2 = 0;
                    for (final GroupSet gs : (List<GroupSet>) deviceSets) {
                        final boolean isMatch = gs.getType() == 1 || gs.getType() == 3;
                        if (isMatch) {
                            remotesCount2++;
                        }
                    }
                    // The same count of type 1 and type 3 rows as case 16002. More than one gives
                    // a dialog naming the model; otherwise the last-device dialog opens.
                    if (remotesCount2 > 1) {
                        String modelNumber = selectedAcc2.getDevice().getModelNumber();
                        // An empty or null model number is replaced by the unknown-device text, so
                        // the title never ends in an empty name.
                        if (AppUtils.isNullOrEmpty(modelNumber)) {
                            modelNumber = frag.getResources().getString(R.string.unknown_device_);
                        }
                        frag.dialog3 = CommonHelpers.showDeleteDialog(
                                frag.getResources().getString(R.string.remove) + " " + modelNumber,
                                String.format(Locale.getDefault(),
                                        frag.getResources().getString(R.string.are_you_sure_you_want_to_remov), modelNumber),
                                frag.getActivity(),
                                frag.getResources().getString(R.string.cancel_),
                                frag.getResources().getString(R.string.remove),
                                new GroupDialogClickListener(frag, 5),
                                new GroupDialogClickListener(frag, 6));
                        LightingUtils.setDialogWidth(frag.getActivity(), frag.dialog3);
                    } else {
                        frag.dialog3 = CommonHelpers.showDeleteDialog(
                                frag.getResources().getString(R.string.remove_device),
                                frag.getResources().getString(R.string.youre_about_to_remove_the_last),
                                frag.getActivity(),
                                frag.getResources().getString(R.string.cancel_),
                                frag.getResources().getString(R.string.remove),
                                new GroupDialogClickListener(frag, 7),
                                new GroupDialogClickListener(frag, 8));
                        LightingUtils.setDialogWidth(frag.getActivity(), frag.dialog3);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Opens a removal warning sized by how many type 1 rows exist; type 3 rows are not counted
     * here, unlike in showStateDialog. With more than one, types "23", "24" and "25" get a title
     * naming the device (listeners 16 and 17). Other types get a generic or AIR title (listeners
     * 18 and 20). One or none gives the last-device dialog. Does nothing while deviceSets is null.
     */
    public void showRemoveConfirm() {
        final GroupsListFragment frag = (GroupsListFragment) view;
        final GatewayRepository gw = (GatewayRepository) gateway;
        if (deviceSets != null) {
            appendDeviceSets();
            int itemsCount = 0;
            for (final GroupSet gs : (List<GroupSet>) deviceSets) {
                final boolean isGroup = gs.getType() == 1;
                if (isGroup) {
                    itemsCount++;
                }
            }
            final GroupEditState ui = (GroupEditState) this.ui;
            // The loop body runs once; break is used to skip the group scan when ui.groupId is
            // "-2".
            while (true) {
                if (ui.groupId.equalsIgnoreCase("-2")) break;
                final HSGroup sunGroup = gw.getGroupByKey(ui.groupId);
                if (sunGroup != null) {
                    for (final HSAccessory av : (List<HSAccessory>) gw.getGroupOrderList(sunGroup)) {
                        if (AccessoryUtils.getAccessoryType(av).equals("8")) {
                            // Set when the group holds any accessory of type "8". Nothing in this
                            // class resets it after the constructor, so it stays true for later
                            // calls.
                            notifying = true;
                            break;
                        }
                    }
                }
                break;
            }
            if (itemsCount > 1) {
                final HSAccessory selectedAccessory = gw.getAccessoryById(ui.accessoryId);
                final String accType = AccessoryUtils.getAccessoryType(selectedAccessory);
                // Only these three types take the named-title path below; all others get the
                // generic or AIR title.
                if (!"25".equalsIgnoreCase(accType) && !"24".equalsIgnoreCase(accType)
                        && !"23".equalsIgnoreCase(accType)) {
                    final String name = DeviceNameResolver.getAccessoryDisplayName(frag.getActivity(), selectedAccessory);
                    final String title;
                    if (AccessoryUtils.isStarkvindAccessory(selectedAccessory)) {
                        title = frag.getResources().getString(R.string.apr);
                    } else {
                        title = frag.getResources().getString(R.string.remove_accessory);
                    }
                    // This dialog and the last-device one below receive frag.host as their
                    // context, while the named-title dialog uses getActivity.
                    frag.dialog3 = CommonHelpers.showWarningDialog(
                            DeviceUiUtils.getAccessoryIcon(
                                    AccessoryUtils.getAccessoryType(selectedAccessory)),
                            title,
                            String.format(Locale.getDefault(),
                                    frag.getResources().getString(R.string.are_you_sure_you_want_to_remov), name),
                            frag.host, frag.getResources().getString(R.string.cancel_), frag.getResources().getString(R.string.remove),
                            new GroupDialogClickListener(frag, 18), new GroupDialogClickListener(frag, 20));
                    LightingUtils.setDialogWidth(frag.getActivity(), frag.dialog3);
                    return;
                }
                final Object[] formatArgs = new Object[1];
                final String model = DeviceNameResolver.getAccessoryDisplayName(frag.getActivity(), selectedAccessory);
                final int icon = DeviceUiUtils.getAccessoryIcon(
                        AccessoryUtils.getAccessoryType(selectedAccessory));
                final String title1 = frag.getResources().getString(R.string.remove) + " " + model;
                formatArgs[0] = model;
                frag.dialog3 = CommonHelpers.showWarningDialog(icon, title1,
                        String.format(Locale.getDefault(),
                                frag.getResources().getString(R.string.are_you_sure_you_want_to_remov), formatArgs),
                        frag.getActivity(), frag.getResources().getString(R.string.cancel_), frag.getResources().getString(R.string.remove),
                        new GroupDialogClickListener(frag, 16), new GroupDialogClickListener(frag, 17));
                LightingUtils.setDialogWidth(frag.getActivity(), frag.dialog3);
                return;
            }
            frag.dialog3 = CommonHelpers.showWarningDialog(
                    DeviceUiUtils.getAccessoryIcon(
                            AccessoryUtils.getAccessoryType(gw.getAccessoryById(ui.accessoryId))),
                    frag.getResources().getString(R.string.remove_device),
                    frag.getResources().getString(R.string.youre_about_to_remove_the_last), frag.host,
                    frag.getResources().getString(R.string.cancel_), frag.getResources().getString(R.string.remove),
                    new GroupDialogClickListener(frag, 14), new GroupDialogClickListener(frag, 15));
            LightingUtils.setDialogWidth(frag.getActivity(), frag.dialog3);
        }
    }

    /**
     * Sets the paused flag when the last device is being removed, then shows instructions chosen
     * by ui.accessoryType. Type "24" gets the wake-up dialog. Types with no branch, such as "31"
     * or "43", get the wireless dimmer text and image.
     */
    public void showRemoveInstructions() {
        final GroupsListFragment frag = (GroupsListFragment) view;
        if (((GroupEditState) ui).removingLast) {
            ToggleState.getInstance().isPaused = true;
        }
        final String type = ((GroupEditState) ui).accessoryType;
        if (type.equalsIgnoreCase("6")) {
            frag.showRemoveDialog(R.string.remote_control, R.string.to_finish_removing_your_remote,
                    R.drawable.img_popup_remove_remote_controll);
        } else if (type.equalsIgnoreCase("37")) {
            frag.showRemoveDialog(R.string.remote_control, R.string.to_finish_removing_your_remote,
                    R.drawable.ic_remove_sr_gen2);
        } else if (type.equalsIgnoreCase("7")) {
            frag.showRemoveDialog(R.string.motion_sensor, R.string.to_finish_removing_your_motion,
                    R.drawable.img_popup_remove_motion_sensor);
        } else if (type.equalsIgnoreCase("44")) {
            frag.showRemoveDialog(R.string.motion_sensor, R.string.to_finish_removing_your_motion,
                    R.drawable.img_popup_remove_vallhorn_sensor);
        } else if (type.equalsIgnoreCase("21")) {
            frag.showRemoveDialog(R.string.on_off_switch_dimmer_,
                    R.string.to_finish_removing_your_wireless_on_off_,
                    R.drawable.img_popup_remove_on_off_button);
        } else if (type.equalsIgnoreCase("23")) {
            frag.showRemoveDialog(R.string.open_close_remote, R.string.next_to_the_battery_you_will_find_a,
                    R.drawable.img_popup_remove_on_off_button);
        } else if (type.equalsIgnoreCase("24")) {
            frag.showWakeUpBlindDialog(true);
        } else if (type.equalsIgnoreCase("42") || type.equalsIgnoreCase("46")) {
            frag.showRemoveDialog(R.string.on_off_switch_dimmer_,
                    R.string.to_finish_removing_your_wireless_on_off_,
                    R.drawable.img_popup_remove_on_off_rodret_dimmer);
        } else {
            frag.showRemoveDialog(R.string.wireless_dimmer, R.string.to_finish_removing_your_wirele,
                    R.drawable.img_popup_remove_wireless_dimmer);
        }
    }

    /**
     * Opens the confirmation for a state code. 16016 and 16031 have their own texts, 16026 builds
     * a repeater dialog, and any other code, such as 16025 passed by showStateDialog, gets the
     * plug-in question.
     */
    public void showInstructionDialog(int stateId) {
        final GroupsListFragment frag = (GroupsListFragment) view;
        if (stateId == 16016) {
            frag.showConfirmDialog(R.string.is_your_light_on, R.string.if_not_turn_it_on_to_successfu);
        } else if (stateId == 16026) {
            (frag.dialog3 = CommonHelpers.showTimerNotSetDialog(
                    frag.getResources().getString(R.string.is_your_signal_repeater_on),
                    frag.getResources().getString(R.string.make_sure_your_signal_repeater_is)
                            + "\n\n"
                            + frag.getResources().getString(R.string.removing_the_signal_repeater_will_disa),
                    frag.getActivity(),
                    frag.getResources().getString(R.string.cancel_),
                    frag.getResources().getString(R.string.proceed),
                    new GroupDialogClickListener(frag, 1),
                    new GroupDialogClickListener(frag, 2))).setCancelable(false);
            frag.dialog3.show();
            LightingUtils.setDialogWidth(frag.getActivity(), frag.dialog3);
            frag.dialog3.setCancelable(false);
            frag.dialog3.show();
            LightingUtils.setDialogWidth(frag.getActivity(), frag.dialog3);
        } else if (stateId == 16031) {
            frag.showConfirmDialog(R.string.is_your_apr_on, R.string.if_not_plug_it);
        } else {
            frag.showConfirmDialog(R.string.is_your_control_outlet_plugged_in,
                    R.string.if_not_please_plug_it_in_before);
        }
    }

    /**
     * Sets the starting edit state: currentState -1, moveMode 0 and empty strings for the ids and
     * name. deviceSets and sourceGroup stay null and lastChange stays 0 until the first refresh or
     * move.
     */
    public DeviceListPresenter(final GatewayRepository gateway, final GatewayController controller,
                               final GroupsListFragment view) {
        targetGroup = null;
        notifying = false;
        final GroupEditState state = new GroupEditState();
        state.editing = false;
        state.currentState = -1;
        state.targetParentId = "";
        state.removingLast = false;
        state.pendingName = "";
        state.firstGroupId = "";
        state.secondGroupId = "";
        state.pendingCount = 0;
        state.moveMode = 0;
        ui = state;
        this.gateway = gateway;
        this.controller = controller;
        this.view = view;
    }

    public void reloadGroups() {
        // Same as loadGroups; rows are rebuilt only if the repository has groups.
        loadGroups();
    }

    public void refreshAfterChange() {
        // Delegates to resetState, which may also leave the screen.
        resetState();
    }

    public void updateEmptyState() {
        // Delegates to refreshEmptyState, which always rebuilds deviceSets.
        refreshEmptyState();
    }

    public void startAddDevice(final boolean open, final DeviceCategory category) {
        // Delegates to openAddDevice with the same arguments.
        openAddDevice(open, category);
    }

    public void showDialog(final int stateId) {
        // Delegates to showStateDialog, which also records the code in ui.currentState.
        showStateDialog(stateId);
    }

    public void moveChannel(final HSGroup selected, final HSGroup sourceGroup, final HSGroup targetGroup) {
        // Delegates to moveGroup; argument order is selected, source, target.
        moveGroup(selected, sourceGroup, targetGroup);
    }

    public void moveAccessory(final HSGroup group) {
        // Delegates to moveToGroup; ui.selectedSet must already hold an accessory row.
        moveToGroup(group);
    }

    /** A drop the list refuses: the rows go back where they were. */
    public void cancelMove() {
        ((GroupEditState) ui).moveMode = 0;
        // Rebuilds the rows from the repository, restoring the order it reports; the adapter is
        // still skipped while its drag flag is set.
        loadGroups();
    }

    public void unlinkDevice() {
        // Delegates to unlinkDeviceTriggered.
        unlinkDeviceTriggered();
    }

    public void removeDevice() {
        // Delegates to deleteTriggered, which also opens the removal instructions.
        deleteTriggered();
    }

    public void openOnboarding() {
        // Delegates to handleOpenOnboarding.
        handleOpenOnboarding();
    }

    /**
     * The rooms' rows of the category the list shows: each room's header (type 0), then its devices
     * (type 1, controllers type 3), or for all rooms the empty-room row (type 2); a category lists only
     * the rooms holding its devices (lights and outlets, blinds or air purifiers). The default group is no room.
     */
    static List accessoriesOfCategory(GatewayRepository gw, DeviceCategory category) {
        // Always a new list, so callers may append to it without touching rows held elsewhere.
        ArrayList<GroupSet> rows = new ArrayList<>();
        for (Object item : gw.getGroups()) {
            HSGroup room = (HSGroup) item;
            // The default group gets no header and no device rows.
            if (gw.isDefaultGroup(room)) {
                continue;
            }
            ArrayList<GroupSet> devices = new ArrayList<>();
            for (Object member : gw.getGroupAccessories(room)) {
                HSAccessory acc = (HSAccessory) member;
                // For ALL_ROOMS every member is listed; otherwise only members passing
                // matchesFilter are. For example, with BLIND, a room holding a light and a blind
                // yields one blind row.
                if (category == DeviceCategory.ALL_ROOMS || matchesFilter(acc, category)) {
                    devices.add(CombineFragment.createGroupSet(room, acc, AccessoryUtils.isControlAccessory(acc) ? 3 : 1));
                }
            }
            // Under ALL_ROOMS an empty room still gets a type 2 placeholder, so every non-default
            // room shows a header.
            if (category == DeviceCategory.ALL_ROOMS && devices.isEmpty()) {
                devices.add(CombineFragment.createGroupSet(room, null, 2));
            }
            // Filtered categories drop rooms with no matching device entirely, header included.
            if (!devices.isEmpty()) {
                rows.add(CombineFragment.createGroupSet(room, null, 0));
                rows.addAll(devices);
            }
        }
        return rows;
    }
}
