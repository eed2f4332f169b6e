/*
 * Drives the home screen's group list and accessory rows for lights, blinds and air purifier fans.
 * It keeps a flat row list (groupSets) in which expanded groups are followed by their member rows,
 * and it binds state into view interfaces. User actions change the in-memory accessory objects
 * first and are then sent through the repository and controller objects. Most actions call
 * scheduleUpdate first, which pushes back the adapter's refresh task by 2500 ms, and flushUpdate
 * last, which refreshes unless updateDeferred is set. The maps passed to the constructor are held
 * by reference, so expand, auto-mode and pending-transition state is shared with the caller.
 */
package app.accessory.control;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.recyclerview.widget.RecyclerView;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.ipso.HSGroup;
import com.selravik.tradfri.lighting.ipso.LightSetting;
import com.selravik.tradfri.lighting.ipso.Stv;
import com.selravik.tradfri.lighting.shared.manager.AppDataManager;
import com.selravik.tradfri.lighting.shared.model.ValneRiaSet;
import com.selravik.tradfri.lighting.shared.model.StvLogModel;

import app.support.TextHelpers;

import app.data3.AppComponent;
import app.data3.GatewayController;
import app.data3.GatewayRepository;
import app.analytics.AnalyticsLogger;
import app.analytics.Logger2;
import app.data2.PendingTransition;
import app.features.ExpiryCheckTask;
import app.features.HomeAdapter;
import app.groupui.OutletGroupViewHolder;
import app.airquality.AirQuality;
import app.layout.LightingUtils;
import app.state2.DeviceIcons;
import app.util4.AccessoryUtils;
import ui.presenter.ControlView;
import ui.presenter.DeviceView;
import ui.presenter.LoadingView;
import ui.presenter.SettingsView;

import lighting.GroupBrightnessController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public final class AccessoryGroupPresenter {

  public final GatewayController accessoryRepository;
  public final AppComponent groupRepository;
  /**
   * Keyed by accessory instance id String with a Boolean value; a missing entry reads as a
   * collapsed filter section in bindAccessoryView.
   */
  public final HashMap filterExpandStates;
  /**
   * Keyed by row instance id String; refreshGroups adds FALSE for any row it has not seen, which
   * toggleGroupExpanded relies on when it unboxes the value.
   */
  public final HashMap expandedGroups;
  /**
   * Holds the last known auto-mode flag per accessory instance id; setFanSpeed reads it to decide
   * whether to show the deactivated message.
   */
  public final HashMap autoModeStates;
  public final AppDataManager settingsProvider;
  public final GatewayRepository chandelierRepository;
  public final ArrayList selectedItems;
  public final HomeAdapter screen;
  public final GatewayController stateManager;
  public final GroupBrightnessController lightCommandSender;
  /**
   * Keyed by Integer group id; the first entry added to an empty map schedules one
   * ExpiryCheckTask, and each entry is given an expiry 2000 ms ahead.
   */
  public final HashMap pendingTransitions;

  /**
   * Fan speed per Integer instance id, stored by setFanSpeedTarget with a floor of 1 and read back
   * by toggleAutoMode when it leaves auto mode.
   */
  public final HashMap fanSpeedTargets = new HashMap<>();
  /**
   * Null until refreshGroups runs; every index-based method casts its elements to ValneRiaSet.
   */
  public List groupSets;
  /**
   * While true, flushUpdate skips the screen refresh; setFanSpeed clears it.
   */
  public boolean updateDeferred = false;

  public AccessoryGroupPresenter(
      final AppComponent groupRepository,
      final GatewayRepository chandelierRepository,
      final GatewayController accessoryRepository,
      final HashMap expandedGroups,
      final GroupBrightnessController lightCommandSender,
      final HomeAdapter screen,
      final HashMap pendingTransitions,
      final ArrayList selectedItems,
      final GatewayController stateManager,
      final HashMap autoModeStates,
      final HashMap filterExpandStates,
      final AppDataManager settingsProvider) {
    // The constructor only stores references, so later changes to these maps by either side are
    // seen by both.
    this.chandelierRepository = chandelierRepository;
    this.accessoryRepository = accessoryRepository;
    this.groupRepository = groupRepository;
    this.expandedGroups = expandedGroups;
    this.lightCommandSender = lightCommandSender;
    this.screen = screen;
    this.pendingTransitions = pendingTransitions;
    this.selectedItems = selectedItems;
    this.stateManager = stateManager;
    this.autoModeStates = autoModeStates;
    this.filterExpandStates = filterExpandStates;
    this.settingsProvider = settingsProvider;
  }

  /**
   * A broken accessory and one with the fan setting off both show a level of 0.
   */
  public static void applyFanLevel(final HSAccessory accessory, final DeviceView binding) {
    if (accessory.isBroken()) {
      binding.setBrightness(0.0F);

    } else if (!accessory.isFanSettingOn()) {
      binding.setBrightness(0.0F);

    } else {
      float percent = 0.0F;
      // get(0) needs at least one Stv entry; a null list leaves the level at 0.
      if (accessory.isFanSettingOn() && accessory.getStvList() != null) {
        float fanSettingProgress = accessory.getStvList().get(0).getFanSettingProgress();
        float motorLevelStatus = accessory.getStvList().get(0).getMotorLevelStatus();
        // Fall back to the motor level while no fan setting is stored
        percent = (int) fanSettingProgress == 0 ? motorLevelStatus : fanSettingProgress;
      }
      binding.setBrightness(percent);
    }
  }

  /**
   * baseViewHolder must be a OutletGroupViewHolder or the cast throws. Mixed groups take the combined
   * icon for type "22" instead of their own type.
   */
  public static void applyDeviceLevel(final String type, final OutletGroupViewHolder baseViewHolder, final int level) {
    if (type.equals("MIXED_DEVICE")) {
      final int drawableResId = DeviceIcons.getCombinedDrawableResId(level, "22");
      baseViewHolder.updateGroupIcon(drawableResId, level);
    } else {
      final int drawableResId = DeviceIcons.getDrawableResId(level, type);
      baseViewHolder.updateGroupIcon(drawableResId, level);
    }
  }

  public final void bindAccessoryView(final HSAccessory accessory, final DeviceView view) {
    final HashMap expanded = filterExpandStates;

    // Broken accessory — show error state
    if (accessory.isBroken()) {
      view.setDimmable(false);
      view.removeAt(R.color.color_disabled_primary);
      view.showOffline();
      view.showErrorCode(R.color.color_disabled_primary);
      view.showDiscovery();
      view.hideLoading();
      view.showTitle("UnreachableFilterIcon_collapse");
      expanded.put(accessory.getInstanceId(), Boolean.FALSE);
      view.setPowerState(false);
      view.setBusy(false);
      return;
    }

    // Healthy accessory — show full controls
    view.showLoading();
    view.setDimmable(true);
    view.removeAt(R.color.color_text_primary);
    view.showErrorCode(R.color.color_text_primary);

    // With the fan setting on the view is reset; otherwise its offline state is hidden.
    if (accessory.isFanSettingOn()) {
      view.reset();
    } else {
      view.hideOffline();
    }

    // Fan controls
    if (accessory.getStvList() != null && !accessory.getStvList().isEmpty()
        && accessory.isFanSettingOn()) {
      view.setPowerState(true);
      view.applyStv(accessory.getStvList().get(0));
    } else {
      view.setPowerState(false);
    }

    // Auto / manual mode
    if (accessory.isAutoModeOn()) {
      view.onGatewayLost();
    } else {
      view.showEmpty();
    }

    // Results are not used
    accessory.isChildLockOn();
    accessory.isStatusLightOn();

    // Filter title
    if (accessory.getStvList() != null && !accessory.getStvList().isEmpty()) {
      final Boolean filterOpen = (Boolean) expanded.get(accessory.getInstanceId());
      final int lifetime = accessory.getStvList().get(0).getFilterRemainingLifetime();
      // splitDuration gets the magnitude, so a negative lifetime is split like its positive value.
      final int[] days = LightingUtils.splitDuration(Math.abs(lifetime));

      // Selected ids are set only when the magnitude exceeds 1440: -2000 and 2000 both set them,
      // while 1000 or -1000 leave them as they were.
      if (lifetime < 0 && Math.abs(lifetime) > 1440) {
        view.setSelectedIds(days);
      } else if (lifetime > 1440) {
        view.setSelectedIds(days);
      }

      // Every lifetime of 20160 or less, negative values included, counts as expired, so 20160 is
      // red and 20161 is not.
      final boolean expired = lifetime <= 20160;

      view.setBusy(expired);

      // The expand state and the expiry pick one of four title keys; a null entry counts as
      // collapsed.
      if (filterOpen != null && filterOpen) {
        view.showTitle(expired ? "RedFilterIcon_expand" : "FilterIcon_expand");
      } else {
        view.showTitle(expired ? "RedFilterIcon_collapse" : "FilterIcon_collapse");
      }
    }
  }

  public final void setGroupPower(final ValneRiaSet item, final int newState) {
    lightCommandSender.setGroupState(item, newState);

    // Any state other than 1 is reported as device_off.
    final String event = newState == 1 ? "device_on" : "device_off";
    screen.broadcastGroupAction(item.getHsGroup(), event);
  }

  public final void setGroupFanPower(final ValneRiaSet item, final int fanState) {
    final ValneRiaSet group = item;

    // Collects only accessories that are not broken and have an Stv entry, and sends them together
    // in one setSceneAccessories call with code 6.
    final ArrayList commands = new ArrayList();

    if (group != null && group.getAccessoryList() != null) {
      for (HSAccessory acc : group.getAccessoryList()) {
        if (!acc.isBroken() && acc.getStvList() != null && !acc.getStvList().isEmpty()) {
          boolean on = fanState == 1;
          acc.setFanSettingOn(on);
          commands.add(acc);
        }
      }
    }

    // When no member qualifies, nothing is sent, but the on/off event is still broadcast for the
    // group.
    if (!commands.isEmpty()) {
      stateManager.setSceneAccessories(6, commands);
    }

    final String event = fanState == 1 ? "device_on" : "device_off";
    screen.broadcastGroupAction(item.getHsGroup(), event);
  }

  public final void scheduleUpdate() {
    HomeAdapter adapter = screen;

    Logger2.release();
    // Removing the pending task before posting again works as a debounce: calls 1 s apart keep the
    // refresh 2500 ms after the latest call.
    adapter.uiHandler.removeCallbacks(adapter.refreshTask);
    Logger2.release();
    Logger2.release();
    // The adapter is marked as loading until refreshTask runs.
    adapter.loading = true;
    Logger2.release();
    Logger2.release();
    adapter.uiHandler.postDelayed(adapter.refreshTask, 2500L);
    Logger2.release();
  }

  /**
   * Builds a list of ValneRiaSet items for each accessory
   * in the current group at position 'groupIndex'
   */
  public final ArrayList buildChildSets(final int groupIndex) {
    // Each child row copies the parent group's HSGroup, so row handlers can reach the group from a
    // member row.
    ArrayList selectedAccessories = new ArrayList();

    for (HSAccessory acc : ((ValneRiaSet) groupSets.get(groupIndex)).getAccessoryList()) {
      ValneRiaSet child = new ValneRiaSet();
      child.setHsAccessory(acc);

      String type = AccessoryUtils.getAccessoryType(acc);
      // Type "24" is checked first, so it becomes a blind row even if the later model checks would
      // also match.
      if (type.equals("24")) {
        child.setType(ValneRiaSet.BLIND_ACCESSORY_VIEW);
      } else if (AccessoryUtils.isGroupModel(type)) {
        child.setType(ValneRiaSet.CONTROL_OUTLET_ACCESSORY_VIEW);
      } else if (AccessoryUtils.isStarkvindModel(type)) {
        child.setType(ValneRiaSet.STV_ACCESSORY_VIEW);
      } else {
        child.setType(ValneRiaSet.ACCESSORY_VIEW);
      }

      // The "a" prefix keeps child ids apart from group ids in expandedGroups: an accessory with
      // id 65537 becomes "a65537".
      child.setInstanceId("a" + acc.getInstanceIdInt());
      child.setHsGroup(((ValneRiaSet) groupSets.get(groupIndex)).getHsGroup());
      selectedAccessories.add(child);
    }

    // Only one child is flagged as last, and only when the group has members; bindChildRow reads
    // this flag.
    if (!selectedAccessories.isEmpty()) {
      ((ValneRiaSet) TextHelpers.getFromEnd(1, selectedAccessories)).setLast(true);
    }

    return selectedAccessories;
  }

  /**
   * Averages the first light's dimmer over lit, non-broken accessories that are not isValneRia;
   * off accessories are skipped and not counted.
   */
  public final int averageBrightness(final List accessories) {
    int sum = 0;
    int count = 0;

    for (final Object obj : accessories) {
      final HSAccessory acc = (HSAccessory) obj;

      if (!acc.isBroken() && !AccessoryUtils.isValneRia(acc)) {
        int dimmer;

        // Chandelier group — recurse into member accessories
        if (acc.getType() == 4 && chandelierRepository.isGroupOn(acc.getChandelierGroup())) {
          dimmer = averageBrightness(
              chandelierRepository.getGroupAccessories(acc.getChandelierGroup()));
        } else if (acc.isOn()) {
          dimmer = acc.getLightList().get(0).getDimmer();
        } else {
          continue;
        }

        sum += dimmer;
        count++;
      }
    }

    if (count > 0) {
      // Integer division truncates: dimmers 100 and 51 give 151 / 2 = 75, and with no lit lights
      // the result is 0.
      sum /= count;
    }
    return sum;
  }

  public final String accessoryCountText(final int index) {
    int count = ((ValneRiaSet) groupSets.get(index)).getAccessoryList().size();
    HomeAdapter home = screen;

    // Only a count of exactly 1 is singular; 0 gives "0 devices".
    if (count == 1) {
      Logger2.release();
      return count + " " + home.context.getString(R.string.device);
    }

    Logger2.release();
    return count + " " + home.context.getString(R.string.devices);
  }

  public final ArrayList collectAccessoryColors(final List accessories) {
    // Returns null, not an empty list, for a null or empty input.
    if (accessories == null || accessories.size() <= 0) {
      return null;
    }

    final ArrayList blacklist = new ArrayList();
    boolean hasActiveGroup = false;

    // Check whether any supported light is on
    for (final Object obj : accessories) {
      final HSAccessory acc = (HSAccessory) obj;
      if (!acc.isBroken() && AccessoryUtils.isSupportedAccessory(acc)
          && (acc.getType() == 4
              ? chandelierRepository.isGroupOn(acc.getChandelierGroup())
              : acc.isOn())) {
        hasActiveGroup = true;
        break;
      }
    }

    if (hasActiveGroup) {
      // Iterate accessories, skip disabled, collect their colors
      for (final Object obj : accessories) {
        final HSAccessory acc = (HSAccessory) obj;

        // The second pass also needs the accessory itself to be on and to have a light entry,
        // including type 4 accessories, before their members are read.
        if (acc.isBroken() || !acc.isOn() || acc.getLightList() == null
            || acc.getLightList().size() <= 0) {
          continue;
        }

        if (acc.getType() == 4) {
          // Chandelier group — iterate sub-accessories
          if (chandelierRepository.isGroupOn(acc.getChandelierGroup())) {
            for (final Object subObj : chandelierRepository.getGroupAccessories(acc.getChandelierGroup())) {
              final HSAccessory subAcc = (HSAccessory) subObj;
              if (subAcc.isBroken() || !subAcc.isOn()) {
                continue;
              }
              // The firmware check is repeated for each light, and the flag it gives changes how
              // getAccessoryHex builds the colour.
              final boolean isFW117 = LightingUtils.isVersionNewer(settingsProvider, "1.17");
              final String hex = LightingUtils.getAccessoryHex(subAcc, isFW117);
              if (hex != null) {
                blacklist.add(hex);
              }
            }
          }
        } else {
          final boolean isFW117 = LightingUtils.isVersionNewer(settingsProvider, "1.17");
          final String hex = LightingUtils.getAccessoryHex(acc, isFW117);
          if (hex != null) {
            blacklist.add(hex);
          }
        }
      }
    } else {
      // No supported light is on — add CTA white if any other light is on
      for (final Object obj : accessories) {
        final HSAccessory acc = (HSAccessory) obj;
        if (!acc.isBroken() && AccessoryUtils.isValneRia(acc)
            && (acc.getType() == 4
                ? chandelierRepository.isGroupOn(acc.getChandelierGroup())
                : acc.isOn())) {
          blacklist.add(Integer.toHexString(
              LightingUtils.getColorCompat(screen.context, R.color.color_text_CTA_white)));
          break;
        }
      }
    }

    return blacklist;
  }

  /**
   * A non-empty list is reduced as given; an empty list is replaced by the off-state palette that
   * matches dark or light mode.
   */
  public final ArrayList colorsOrDefault(final ArrayList colors) {
    if (colors.size() > 0) {
      return LightingUtils.reduceColorPalette(colors);
    }

    final HomeAdapter home = screen;
    final boolean isDark = LightingUtils.isDarkMode(home.context);

    final List palette;
    if (isDark) {
      palette = Arrays.asList(home.context.getResources().getStringArray(R.array.off_state_colors_dark));
    } else {
      palette = Arrays.asList(home.context.getResources().getStringArray(R.array.off_state_colors_light));
    }

    return LightingUtils.reduceColorPalette(palette);
  }

  /**
   * Counts only isValneRia accessories that are not broken and whose on flag equals onState;
   * broken ones are left out of both counts.
   */
  public final int countAccessoriesInState(final int groupIndex, final boolean onState) {
    int matched = 0;
    final List accessories = ((ValneRiaSet) groupSets.get(groupIndex)).getAccessoryList();
    for (final Object obj : accessories) {
      final HSAccessory acc = (HSAccessory) obj;
      if (AccessoryUtils.isValneRia(acc) && !acc.isBroken() && acc.isOn() == onState) {
        matched++;
      }
    }
    return matched;
  }

  public final void refreshGroups() {
    if (groupSets != null) {
      groupSets.clear();
    }

    // The list returned here is changed in place by the addAll below, so it has to accept
    // insertions.
    groupSets = chandelierRepository.getVisibleGroups();

    // size() is read on each pass, so inserted child rows are visited too, which adds their "a"
    // ids to expandedGroups as FALSE.
    for (int i = 0; i < groupSets.size(); i++) {
      final String uid = ((ValneRiaSet) groupSets.get(i)).getInstanceId();
      if (!expandedGroups.containsKey(uid)) {
        expandedGroups.put(uid, Boolean.FALSE);
      } else if (((Boolean) expandedGroups.get(uid)).booleanValue()) {
        final int type = ((ValneRiaSet) groupSets.get(i)).getType();
        // Rows of type 19 or 16 are never expanded here; a stored TRUE is reset to FALSE instead.
        if (type == 19 || type == 16) {
          expandedGroups.put(uid, Boolean.FALSE);
        } else {
          groupSets.addAll(i + 1, buildChildSets(i));
        }
      }
    }
  }

  public final void setPendingTransition(
      final int groupId, final int targetLevel, final boolean hasLevel) {
    Integer groupIdBoxed = groupId;
    PendingTransition transition = (PendingTransition) pendingTransitions.get(groupIdBoxed);

    if (transition == null) {
      // Only the first entry in an empty map starts the expiry check, 1000 ms later on a Handler
      // for the calling thread.
      if (pendingTransitions.size() == 0) {
        final HomeAdapter home = screen;
        final ExpiryCheckTask r = new ExpiryCheckTask(home, 2);
        new Handler().postDelayed(r, 1000L);
      }
      PendingTransition newPt = new PendingTransition();
      newPt.hasLevel = hasLevel;
      newPt.level = targetLevel;
      // A new entry without a level is group-only; updating an existing entry always clears
      // groupOnly.
      newPt.groupOnly = !hasLevel;
      transition = newPt;
    } else {
      transition.groupOnly = false;
    }

    // hasLevel true stores the new level; false clears hasLevel but keeps any earlier level.
    if (hasLevel) {
      transition.level = targetLevel;
    } else {
      transition.hasLevel = false;
    }

    final long now = Calendar.getInstance().getTimeInMillis();
    // Each call pushes the expiry 2000 ms ahead of now.
    transition.expiresAt = now + 2000L;
    pendingTransitions.put(groupId, transition);
  }

  public final void setBlindPosition(final ValneRiaSet item, int position) {
    // The event is reported before any blind is checked, so it is sent even when no blind in the
    // group is updated.
    screen.reportEvent(1148, item.getHsGroup().getInstanceId());

    int setPosition = -1;
    List<HSAccessory> list = item.getAccessoryList();

    for (HSAccessory hSAccessory : list) {
      if (!hSAccessory.isBroken()
          && AccessoryUtils.getAccessoryType(hSAccessory).equals("24")) {

        // Clamped to 0 through 100: 130 is sent as 100 and -5 as 0.
        if (position > 100) {
          position = 100;
        } else if (position < 0) {
          position = 0;
        }

        if (hSAccessory.getBlindList() != null
            && hSAccessory.getBlindList().size() > 0) {
          hSAccessory.getBlindList().get(0).setCurrentPosition(position);
          accessoryRepository.toggleAccessory(hSAccessory);
          setPosition = position;
        }
      }
    }

    // Stays -1, and no level broadcast is made, when no non-broken "24" accessory has a blind
    // entry.
    if (setPosition > -1) {
      screen.broadcastLevel(item.getHsGroup(), setPosition);
    }

    // Pending transitions are set even when no blind was changed.
    updateLinkedGroups(item.getHsGroup());
  }

  public final void toggleGroupExpanded(final int position) {
    final String uid = String.valueOf(((ValneRiaSet) groupSets.get(position)).getInstanceId());
    final HashMap expanded = expandedGroups;

    // Unboxing needs an entry for this id, which refreshGroups adds for every row it lists.
    if ((Boolean) expanded.get(uid)) {
      // Collapse — remove children
      expanded.put(String.valueOf(((ValneRiaSet) groupSets.get(position)).getInstanceId()), Boolean.FALSE);
      final ArrayList children = buildChildSets(position);
      // removeAll matches by equals against freshly built children. Rows are removed only as far
      // as ValneRiaSet equality matches them.
      groupSets.removeAll(children);
    } else {
      // Expand — insert children
      expanded.put(String.valueOf(((ValneRiaSet) groupSets.get(position)).getInstanceId()), Boolean.TRUE);
      // Read before insertion, so it tells whether the group was the bottom row; the list then
      // scrolls to the new bottom so the inserted children can be seen.
      final boolean isLast = position == groupSets.size() - 1;
      final ArrayList children = buildChildSets(position);
      groupSets.addAll(position + 1, children);

      if (isLast) {
        final int newBottom = groupSets.size() - 1;
        final RecyclerView recyclerView = screen.recyclerView;
        if (recyclerView != null) {
          recyclerView.scrollToPosition(newBottom);
        }
      }
    }

    // The refresh is skipped while updateDeferred is true.
    flushUpdate();
  }

  public final void updateLinkedGroups(final HSGroup hSGroup) {
    // Uses the same rules as setPendingTransition, but a new entry is always group-only and
    // carries no level.
    Integer groupId = hSGroup.getInstanceIdInt();
    PendingTransition existing = (PendingTransition) pendingTransitions.get(groupId);

    PendingTransition transition;
    if (existing == null) {
      if (pendingTransitions.size() == 0) {
        final ExpiryCheckTask r = new ExpiryCheckTask(screen, 2);
        new Handler().postDelayed(r, 1000L);
      }
      transition = new PendingTransition();
      transition.groupOnly = true;
    } else {
      existing.groupOnly = false;
      transition = existing;
    }

    transition.expiresAt = Calendar.getInstance().getTimeInMillis() + 2000L;
    pendingTransitions.put(hSGroup.getInstanceIdInt(), transition);

    // Linked ids are handled only when both the accessory link and its hs link are present; each
    // gets a transition whose level is set to this group's instance id.
    if (hSGroup.getAccessoryLink() != null && hSGroup.getAccessoryLink().getHsLink() != null) {
      final ArrayList linked = TextHelpers.getInstanceIds(hSGroup);
      for (final Object boxedId : linked) {
        setPendingTransition((Integer) boxedId, hSGroup.getInstanceIdInt(), true);
      }
    }
  }


  public final void onMoodCircleClick(final ValneRiaSet hSGroup) {
    // A group with a null or empty accessory list is ignored, so no group is selected and no event
    // is sent.
    if (hSGroup.getAccessoryList() == null || hSGroup.getAccessoryList().size() == 0) {
      return;
    }
    chandelierRepository.selectGroupItem(hSGroup.getHsGroup());
    // The event key ends with a space, so a listener comparing strings has to match it exactly,
    // space included.
    screen.homeListener.handleEvent((Bundle)null,"MOOD_CIRCLE_CLICKED ");
  }

  public final void showAirSettingDrawer(final HSAccessory hSAccessory) {
    // The drawer opens only for an accessory with at least one Stv entry, and the accessory is
    // identified by its id under INSTANCE_ID.
    if (hSAccessory != null
        && hSAccessory.getStvList() != null
        && !hSAccessory.getStvList().isEmpty()) {
      final String accessoryId = hSAccessory.getInstanceId();
      HomeAdapter home = screen;
      Bundle bundle = new Bundle();
      bundle.putString("INSTANCE_ID", accessoryId);
      home.homeListener.handleEvent(bundle, "SHOW_AIR_SETTING_DRAWER");
    }
  }

  public final void logAirQuality(final HSAccessory accessory) {
    if (accessory != null && !accessory.isBroken() && accessory.isFanSettingOn()) {
      HomeAdapter home = screen;
      // Reads the first Stv entry, so the list must be non-empty; nothing is logged or shown when
      // the accessory is broken or its fan setting is off.
      int aqiValue = accessory.getStvList().get(0).getAirQualityIndex();
      String aqiLevel = AirQuality.label(screen.context, aqiValue);

      final StvLogModel model = new StvLogModel(screen.context);
      model.setAqiLevel(aqiLevel);
      model.setAqiValue(aqiValue);

      final AnalyticsLogger analyticsLogger = AnalyticsLogger.getInstance(screen.context);
      // The analytics event is logged before the dialog is requested.
      analyticsLogger.logStv(1235, model);
      home.homeListener.handleEvent((Bundle)null,"SHOW_AIR_QUALITY_INDEX_DIALOG");
    }
  }

  public final void toggleAutoMode(final HSAccessory hSAccessory, final DeviceView gridView) {
    if (hSAccessory != null && !hSAccessory.isBroken()) {
      // scheduleUpdate pushes back the adapter refresh while the command is in flight.
      scheduleUpdate();

      final boolean isAutoEnabled = hSAccessory.isAutoModeOn();
      // The fan setting is forced on in both directions.
      hSAccessory.setFanSettingOn(true);

      int action;
      // Action 3 is sent when auto mode was off. Action 2 is sent when it was on, with the fan
      // speed stored by setFanSpeedTarget, or 0 when none is stored.
      if (!isAutoEnabled) {
        // Auto mode was off
        action = 3;
      } else {
        // Auto mode was on — restore the stored fan speed or 0.0
        action = 2;
        float defaultSpeed = 0.0F;

        Integer key = hSAccessory.getInstanceIdInt();
        if (fanSpeedTargets.containsKey(key)) {
          key = hSAccessory.getInstanceIdInt();
          defaultSpeed = (Float) fanSpeedTargets.get(key);
        }

        hSAccessory.getStvList().get(0).setFanSettingProgress(defaultSpeed);
      }

      accessoryRepository.moveAccessory(action, hSAccessory);

      // Check the new auto state and update the UI and the stored auto mode state
      if (hSAccessory.isAutoModeOn()) {
        autoModeStates.put(hSAccessory.getInstanceId(), Boolean.TRUE);
        gridView.setTabIndex(R.string.auto_mode_activated);

      } else {
        autoModeStates.put(hSAccessory.getInstanceId(), Boolean.FALSE);
        gridView.setTabIndex(R.string.auto_mode_deactivated);

      }

      gridView.refresh();
      flushUpdate();
    }
  }

  public final void toggleFanPower(final HSAccessory accessory, final DeviceView view) {
    if (accessory == null || accessory.isBroken()) {
      return;
    }

    scheduleUpdate();
    // The flag is flipped in memory before action 1 is sent, so the command carries the new state.
    accessory.setFanSettingOn(!accessory.isFanSettingOn());
    accessoryRepository.moveAccessory(1, accessory);

    view.stopScan();
    flushUpdate();
  }


  public final void setFanSpeedTarget(
      final int instanceIdInt,
      final float rawValue,
      final boolean powerChanged,
      final DeviceView gridView) {
    // Scanning stops only for a power change with a value outside 1 to 5.
    if (powerChanged && (rawValue < 1.0F || rawValue > 5.0F)) {
      gridView.stopScan();
    }

    Integer key = instanceIdInt;
    // Only a lower bound is applied: 0.4 is stored as 1.0, while 7.0 is stored unchanged.
    float clamped = Math.max(rawValue, 1.0F);
    fanSpeedTargets.put(key, Float.valueOf(clamped));
  }

  public final void setFanSpeed(
      final float rawValue,
      final HSAccessory hSAccessory,
      final DeviceView gridView) {
    scheduleUpdate();

    Boolean isManual = (Boolean) autoModeStates.get(hSAccessory.getInstanceId());
    // A stored TRUE auto state is switched to FALSE and the deactivated message is shown, because
    // a manual speed ends auto mode.
    if (isManual != null && isManual.booleanValue()) {
      autoModeStates.put(hSAccessory.getInstanceId(), Boolean.FALSE);
      gridView.setTabIndex(R.string.auto_mode_deactivated);
    }

    // Clearing the flag makes the flushUpdate at the end refresh the screen.
    this.updateDeferred = false;
    screen.release();

    final float clamped = Math.max(rawValue, 1.0F);

    // With a null Stv list nothing is sent; otherwise the first entry must exist. The speed is
    // floored at 1, so 0.2 is sent as 1.0.
    if (hSAccessory.getStvList() != null) {
      hSAccessory.setFanSettingOn(true);
      hSAccessory.getStvList().get(0).setFanSettingProgress(clamped);
      accessoryRepository.moveAccessory(2, hSAccessory);
    }

    flushUpdate();
  }

  public final void flushUpdate() {
    // Also called at the end of the toggle and speed actions, so each of them refreshes unless
    // updateDeferred is set.
    if (!updateDeferred) {
      screen.refresh();
    }
  }

  public final void toggleOnOff(final HSAccessory accessory) {
    // 1 means switch on; it is taken from the accessory's own on flag unless the type 4 branch
    // replaces it.
    int toggleState = !accessory.isOn() ? 1 : 0;

    if (accessory.getType() == 4) {
      final HSGroup chandelierGroup = accessory.getChandelierGroup();
      // With a null chandelier group no command is sent, but the broadcast and event below still
      // run.
      if (chandelierGroup != null) {
        // For type 4 the chandelier group's state decides the direction, and only non-broken
        // members are updated in memory before the group command is sent.
        toggleState = !chandelierRepository.isGroupOn(chandelierGroup) ? 1 : 0;
        final ArrayList scenes = new ArrayList<Object>();
        scenes.add("5850");
        chandelierGroup.setOnOff(toggleState);

        for (final Object accessoryObj : chandelierRepository.getGroupAccessories(chandelierGroup)) {
          final HSAccessory member = (HSAccessory) accessoryObj;
          if (!member.isBroken()) {
            member.setOn(toggleState == 1);
          }
        }

        accessoryRepository.setGroupAccessories(chandelierGroup, scenes);
      }
    } else {
      accessory.setOn(!(toggleState == 0));
      final ArrayList payload = new ArrayList();
      String presenterId = accessory.getInstanceId();
      LightSetting setting = new LightSetting();
      // A single LightSetting carries the on/off value and the accessory id to applyGroups.
      setting.setOnOff(toggleState);
      setting.setInstanceId(presenterId);
      payload.add(setting);
      accessoryRepository.applyGroups(payload, true);
    }

    final String event = toggleState != 0 ? "device_on" : "device_off";
    final HomeAdapter home = screen;
    // Local listeners get device_on or device_off with the accessory under HS_ACCESSORY.
    final Intent intent = new Intent(event);
    intent.putExtra("HS_ACCESSORY", accessory);
    androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(home.context).sendBroadcast(intent);

    // The event is 1101 when switching on and 1102 when switching off.
    final int eventId = toggleState == 0 ? 1102 : 1101;
    final String presenterId = accessory.getInstanceId();
    home.reportEvent(eventId, presenterId);
  }

  public final void bindAccessoryState(final HSAccessory accessory, final SettingsView binding) {
    int stateMsg;
    // Type 4 rows are labelled with the first member's name through setNameAt, with the state from
    // the chandelier group; other accessories go through setAccessoryIcon.
    if (accessory.getType() == 4) {
      final HSGroup chandelierGroup = accessory.getChandelierGroup();
      final List members = chandelierRepository.getGroupAccessories(chandelierGroup);
      final String groupName = LightingUtils.firstAccessoryName(members);
      // State codes follow one rule in both branches: 89001 when broken, 89003 when on, 89004 when
      // off.
      if (accessory.isBroken()) {
        binding.setNameAt(89001, groupName);
        binding.setEnabled(false);
        binding.removeAt(R.color.color_disabled_primary);
      } else {
        binding.setEnabled(true);
        binding.removeAt(R.color.color_text_primary);
        Object[] accessories = chandelierRepository.isGroupOn(chandelierGroup) ?
            new Object[]{89003, groupName} : new Object[]{89004, groupName};
        binding.setNameAt(((Integer) accessories[0]).intValue(), (String) accessories[1]);
      }
    }
    else if (accessory.isBroken()) {
      binding.setEnabled(false);
      binding.setAccessoryIcon(89001, accessory);
      binding.removeAt(R.color.color_disabled_primary);
    } else {
      binding.setEnabled(true);
      binding.removeAt(R.color.color_text_primary);
      if (accessory.isOn()) {
        stateMsg = 89003;
      } else {
        stateMsg = 89004;
      }
      binding.setAccessoryIcon(stateMsg, accessory);
    }
  }

  public final void setBlindLevel(final int level,
      final HSAccessory hSAccessory) {
    // Unlike setBlindPosition, the level is not clamped, and toggleAccessory is called even when
    // there is no blind entry to update.
    if (hSAccessory.getBlindList() != null && hSAccessory.getBlindList().size() > 0) {
      hSAccessory.getBlindList().get(0).setCurrentPosition(level);
    }
    accessoryRepository.toggleAccessory(hSAccessory);
    HomeAdapter home = screen;

    // Local listeners get device_set_level with the accessory and LEVEL extras, and event 1147 is
    // then reported.
    Intent intent = new Intent("device_set_level");
    intent.putExtra("HS_ACCESSORY", hSAccessory);
    intent.putExtra("LEVEL", level);
    androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(home.context).sendBroadcast(intent);

    home.reportEvent(1147, hSAccessory.getInstanceId());
  }

  public final void bindGroupSelection(final Boolean isUnknown, final int selectedCount, final LoadingView binding) {
    // isUnknown is unboxed, so it must not be null. A count equal to the row count minus one, such
    // as 4 of 5 rows, collapses without animation.
    if (isUnknown) {
      binding.onExpand();
    } else if (selectedCount == groupSets.size() - 1) {
      binding.onCollapse();
    } else {
      binding.onCollapseAnimated();
    }
  }

  public final void bindChildRow(final int position, final ValneRiaSet groupModel, final ControlView binding) {
    // The last child of the bottom group shows retry, the last child of any other group shows the
    // empty state, and every other child hides its content.
    if (groupModel.isLast()) {
      if (position == groupSets.size() - 1) {
        binding.showRetry();
      } else {
        binding.showEmptyState();
      }
    } else {
      binding.hideContent();
    }
  }

  public final void bindAccessoryEnabled(final HSAccessory accessory, final SettingsView binding) {
    // Busy follows the lit state: false for a broken accessory, the chandelier group state for
    // type 4, and the accessory's own on flag otherwise.
    final boolean isBusy;
    if (accessory.isBroken()) {
      isBusy = false;
    } else if (accessory.getType() == 4) {
      isBusy = chandelierRepository.isGroupOn(accessory.getChandelierGroup());
    } else {
      isBusy = accessory.isOn();
    }
    binding.setBusy(isBusy);
  }
}
