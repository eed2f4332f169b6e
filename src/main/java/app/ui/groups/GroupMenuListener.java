/*
 * Handles a menu item click for one adapter row, using the target object and menu type fixed at
 * construction. Menu type 0 reads the target as a group entry and handles adding a device,
 * renaming, removing and troubleshooting. Any other type handles identify, rename, maximum length,
 * remove, troubleshoot and filter-life items, and tells accessory rows from group rows by GroupSet
 * type 4. The work goes out through the owning adapter: its navigator receives named events with
 * Bundle arguments, its group helper supplies the host, controller and resolver, and the presenter
 * of its GroupsListFragment shows the state dialogs.
 */
package app.ui.groups;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

import app.pairing.GroupsListFragment;
import app.adddevice.AddDeviceFragment;
import app.devicelist.GroupItemHelper;
import app.devicelist.DeviceListPresenter;
import app.data3.GatewayRepository;
import app.data3.GatewayController;
import app.gateway.BaseGatewayActivity;
import app.layout.LightingUtils;
import app.util4.AccessoryUtils;
import app.analytics.AnalyticsLogger;
import app.analytics.Logger2;
import app.model.GroupEditState;
import androidx.appcompat.app.AppCompatActivity;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.ipso.HSGroup;
import com.selravik.tradfri.lighting.ipso.IPSODevice;
import com.selravik.tradfri.lighting.shared.model.GroupSet;
import com.selravik.tradfri.lighting.shared.model.IdentifyLogModel;

import java.util.List;

public final class GroupMenuListener {
  public final int menuType;
  public final GroupListAdapter owner;
  /**
   * The clicked row's object. Every branch that reads it casts it to GroupSet, and only identify
   * checks for null.
   */
  public final Object target;

  public GroupMenuListener(GroupListAdapter owner, Object target, int menuType) {
    this.menuType = menuType;
    this.owner = owner;
    this.target = target;
  }

  public final void onMenuItemClick(MenuItem item) {
    Bundle bundle;
    switch (menuType) {
      case 0:
        GroupListAdapter adapter = owner;
        GroupItemHelper helper = adapter.groupHelper;
        // Only the troubleshoot item below puts anything in this bundle.
        bundle = new Bundle();
        switch (item.getItemId()) {
          case R.id.item_add_control_device:
            // A group with more than one accessory cannot take another, so the cannot-add dialog
            // is shown when the screen exists and nothing else happens. A null list or one with a
            // single entry carries on.
            GroupSet selectedSet = (GroupSet) target;
            GroupListAdapter resolver = helper.resolver;
            HSGroup group = selectedSet.getHsGroup();
            List groupAccessories = helper.host.getGroupAccessories(group);
            String accessoryType;
            if (groupAccessories != null) {
              int count = groupAccessories.size();
              if (count > 1) {
                GroupsListFragment screen = resolver.groupScreen;
                if (screen != null) {
                  screen.showCannotAddDialog();
                }
                return;
              }
            }
            List groupLights = helper.host.getGroupLightIds(group);
            int groupId = group.getInstanceIdInt();
            String emptyType = "";
            // The accessory type passed on comes from the group's first accessory when it has one.
            // Without accessories it is worked out from the lights, and a group with neither
            // passes an empty type.
            if (groupAccessories != null && !groupAccessories.isEmpty()) {
              accessoryType = AccessoryUtils.getAccessoryType((HSAccessory) groupAccessories.get(0));
            } else if (groupLights != null && !groupLights.isEmpty()) {
              accessoryType = emptyType;
              // a group mixing both accessory kinds gets no accessory type
              for (Object light : groupLights) {
                if (AccessoryUtils.isBlindAccessory((HSAccessory) light)) {
                  if ("6".equals(accessoryType)) {
                    accessoryType = emptyType;
                    break;
                  }
                  accessoryType = "23";
                } else {
                  if ("23".equals(accessoryType)) {
                    accessoryType = emptyType;
                    break;
                  }
                  accessoryType = "6";
                }
              }
            } else {
              accessoryType = emptyType;
            }
            String groupName = group.getName();
            Context context = resolver.context;
            // On a phone, the arguments go to the navigator as ADD_GROUP_EVENT, and nothing
            // happens without a navigator. On a tablet, AddDeviceFragment is added over
            // android.R.id.content with the same arguments and put on the back stack, so Back pops
            // it.
            if (!(LightingUtils.isTablet(context))) {
              Bundle args = new Bundle();
              args.putInt("ADD_DEVICE_SCREEN_TYPE", 10115);
              args.putString("ADD_DEVICE_ACCESSORY_TYPE", accessoryType);
              args.putInt("ADD_DEVICE_GROUP_ID", groupId);
              args.putString("ADD_DEVICE_GROUP_NAME", groupName);
              if (resolver.navigator != null) {
                resolver.navigator.handleEvent(args, "ADD_GROUP_EVENT");
                return;
              } else {
                return;
              }
            } else {
              AddDeviceFragment dialog = new AddDeviceFragment();
              Bundle dialogArgs = new Bundle();
              dialogArgs.putInt("ADD_DEVICE_SCREEN_TYPE", 10115);
              dialogArgs.putString("ADD_DEVICE_ACCESSORY_TYPE", accessoryType);
              dialogArgs.putInt("ADD_DEVICE_GROUP_ID", groupId);
              dialogArgs.putString("ADD_DEVICE_GROUP_NAME", groupName);
              dialog.setArguments(dialogArgs);
              // The cast requires the adapter's context to be an AppCompatActivity.
              ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction().add(android.R.id.content, dialog, AddDeviceFragment.class.getCanonicalName()).addToBackStack(null).commit();
              return;
            }

          case R.id.item_rename:
            GroupSet renameSet = (GroupSet) target;
            GroupListAdapter renameOwner = helper.resolver;
            HSGroup renameGroup = renameSet.getHsGroup();
            Bundle renameArgs = new Bundle();
            renameArgs.putSerializable("SELECTED_GROUP", renameGroup);
            renameOwner.navigator.handleEvent(renameArgs, "RENAME_GROUP_FRAGMENT");
            break;

          case R.id.item_remove:
            GroupSet removeSet = (GroupSet) target;
            GroupListAdapter removeOwner = helper.resolver;

            GroupsListFragment groupsFragment = removeOwner.deviceRepository;
            // The presenter's controller must be a GatewayController for this cast to hold.
            GatewayController controller = (GatewayController) groupsFragment.presenter.controller;
            HSGroup removeGroup = removeSet.getHsGroup();

            // There are three outcomes. Instance id "-1" calls setDeviceEnabled with the group
            // name and true, then reloads the groups. A group whose accessory link lists instance
            // IDs only gets state dialog 16001. Any other group calls setDeviceEnabled with its
            // instance id and false.
            if (removeGroup.getInstanceId().equalsIgnoreCase("-1")) {
              controller.setDeviceEnabled(removeGroup.getName(), true);
              DeviceListPresenter presenter = groupsFragment.presenter;
              presenter.loadGroups();
              return;
            } else if (removeGroup.getAccessoryLink() != null && removeGroup.getAccessoryLink().getHsLink().getInstanceIDs().size() != 0) {
              groupsFragment.presenter.showStateDialog(16001);
              return;
            } else {
              controller.setDeviceEnabled(removeGroup.getInstanceId(), false);
              return;
            }

          case R.id.item_troubleshoot:
            // Value 507 goes under TroubleshootType in the bundle made above.
            bundle.putInt("TroubleshootType", 507);
            adapter.navigator.handleEvent(bundle, "GET_HELP_DEVICE_UNREACHABLE_EVENT");
            break;

          default:
            break;
        }
        break;

      default:
        GroupListAdapter menuAdapter = owner;
        int itemId = item.getItemId();
        BaseGatewayActivity navigator = menuAdapter.navigator;
        GroupItemHelper menuHelper = menuAdapter.groupHelper;

        switch (itemId) {
          // Identify first passes the row's accessory to the controller's removeAccessory, then
          // logs event 1259 with state 1. Reachable state is 1 for a reachable accessory and 0 for
          // a broken one. The accessory type checks light, outlet, type "25" and
          // isStvListNonNullOrNotEmpty in that order, and stays unset when none match. A null
          // target skips the controller call and these fields, but the log model is still built.
          case R.id.item_identify:
            GroupSet identifySet = (GroupSet) target;

            if (identifySet != null) {
              menuHelper.controller.removeAccessory(identifySet.getHsAccessory());
            }
            IdentifyLogModel logModel = new IdentifyLogModel(navigator);
            if (identifySet != null) {
              HSAccessory identified = identifySet.getHsAccessory();
              if (!(identified.isBroken())) {
                logModel.setReachableState(1);
              } else {
                logModel.setReachableState(0);
              }
              if (identified.isLightAccessory()) {
                logModel.setAccType(1);
              } else if (identified.isControlOutlet()) {
                logModel.setAccType(2);
              } else if ("25".equals(AccessoryUtils.getAccessoryType(identified))) {
                logModel.setAccType(3);
              } else if (identified.isStvListNonNullOrNotEmpty()) {
                logModel.setAccType(4);
              }
            }
            AnalyticsLogger logger = AnalyticsLogger.getInstance(navigator);
            logModel.setEventCode(1259);
            logModel.setState(1);
            // The event is sent only while AnalyticsLogger.enabled is set; the model is built
            // either way.
            if (AnalyticsLogger.enabled) {
              Logger2.logEvent(logger.context, 1259, 1300, logModel, 0);
            }
            return;

          case R.id.item_rename:
            // The navigator is read again through the helper's resolver. Rows of GroupSet type 4
            // rename the group under SELECTED_GROUP, and every other type renames the accessory
            // under SELECTED_HSACCESSORY.
            navigator = menuHelper.resolver.navigator;
            GroupSet renameTarget = (GroupSet) target;
            if (renameTarget.getType() != 4) {
              HSAccessory renamedAccessory = renameTarget.getHsAccessory();
              Bundle accessoryArgs = new Bundle();
              accessoryArgs.putSerializable("SELECTED_HSACCESSORY", renamedAccessory);
              navigator.handleEvent(accessoryArgs, "RENAME_ACCESSORY_FRAGMENT");
              return;
            }
            HSGroup renamedGroup = renameTarget.getHsGroup();
            Bundle groupArgs = new Bundle();
            groupArgs.putSerializable("SELECTED_GROUP", renamedGroup);
            navigator.handleEvent(groupArgs, "RENAME_GROUP_FRAGMENT");
            return;

          case R.id.item_set_max_length:
            bundle = new Bundle();
            bundle.putInt("CALLED_FROM", 10121);
            navigator.handleEvent(bundle, "SHOW_SET_MAX_LENGTH_INST_SCREEN");
            return;

          case R.id.item_remove:
            GroupsListFragment listFragment = menuHelper.resolver.deviceRepository;
            GroupSet removeTarget = (GroupSet) target;
            // Accessory rows store the accessory id, its type and the group id in the presenter's
            // GroupEditState before any dialog opens, so the presenter's ui must be a
            // GroupEditState. The checks run in order and the first match wins. For example, a
            // type "12" accessory gets 16021 even if it is also a control accessory, and type "24"
            // gets removal instructions instead of a dialog.
            if (removeTarget.getType() != 4) {
              String accessoryId = removeTarget.getHsAccessory().getInstanceId();
              String groupInstanceId = removeTarget.getHsGroup().getInstanceId();

              DeviceListPresenter presenter = listFragment.presenter;
              GroupEditState editState = (GroupEditState) presenter.ui;
              editState.accessoryId = accessoryId;
              HSAccessory accessory = ((GatewayRepository) presenter.gateway).getAccessoryById(accessoryId);
              editState.accessoryType = AccessoryUtils.getAccessoryType(accessory);
              editState.groupId = groupInstanceId;
              String type = AccessoryUtils.getAccessoryType(accessory);

              if (type.equalsIgnoreCase("12") || type.equalsIgnoreCase("16") || type.equalsIgnoreCase("17")) {
                presenter.showStateDialog(16021);
              } else if (AccessoryUtils.isControlAccessory(accessory)) {
                presenter.showStateDialog(16002);
              } else if (AccessoryUtils.isSpeakerKind(AccessoryUtils.getAccessoryType(accessory))) {
                presenter.showStateDialog(16022);
              } else if (AccessoryUtils.isValneRia(accessory)) {
                presenter.showStateDialog(16025);
              } else if (editState.accessoryType.equals("25")) {
                presenter.showStateDialog(16026);
              } else if (editState.accessoryType.equals("24")) {
                presenter.showRemoveInstructions();
              } else if (AccessoryUtils.isStarkvindAccessory(accessory)) {
                presenter.showStateDialog(16031);
              } else {
                presenter.showStateDialog(16016);
              }
              return;
            }
            // Group rows store the group's instance id as pendingGroupId and then open dialog
            // 16024.
            IPSODevice removeDevice = removeTarget.getHsGroup();
            DeviceListPresenter groupPresenter = listFragment.presenter;
            String deviceId = removeDevice.getInstanceId();
            ((GroupEditState) groupPresenter.ui).pendingGroupId = deviceId;
            groupPresenter.showStateDialog(16024);
            return;

          case R.id.item_troubleshoot:
            bundle = new Bundle();
            bundle.putInt("TroubleshootType", 507);
            navigator.handleEvent(bundle, "GET_HELP_DEVICE_UNREACHABLE_EVENT");
            return;

          case R.id.item_filter_life_configuration:
            GroupSet filterSet = (GroupSet) target;
            GroupListAdapter filterOwner = menuHelper.resolver;
            HSAccessory filterAccessory = filterSet.getHsAccessory();
            Bundle filterArgs = new Bundle();
            // The accessory is passed under SELECTED_HSACCESSORY, the same key the accessory
            // rename uses.
            filterArgs.putSerializable("SELECTED_HSACCESSORY", filterAccessory);
            filterOwner.navigator.handleEvent(filterArgs, "FILTER_LIFE_CONFIGURATION_FLOW");
            return;

          default:
            break;
        }
    }
  }
}
