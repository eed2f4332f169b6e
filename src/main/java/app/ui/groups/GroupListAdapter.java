/*
 * Supplies the rows of a list of groups and their devices. Each position's view type comes from
 * GroupItemHelper.toTypeCode, onCreateViewHolder picks a layout for that code, and
 * onBindViewHolder fills the row from the GroupSet stored at the same index in the helper's groups
 * list. The helper is built here from the given list, the gateway repository and controller, and
 * this adapter, and it holds the drag state that canSwap reads and updates. The selection and drag
 * checks from SelectionValidator index into the same list. Header and device holders created here
 * are registered with one ChangeObservable, which canSwap notifies on every call.
 */
package app.ui.groups;

import app.ui.Refreshable;
import app.ui.BaseViewHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.pairing.GroupsListFragment;
import app.devicelist.GroupItemHelper;
import app.ui.devicelist.DeviceViewHolder;
import app.ui.devicelist.GroupHeaderViewHolder;
import app.ui.devicelist.UnreachableViewHolder;
import app.state2.DeviceNameResolver;
import app.state2.DeviceIcons;
import app.util4.AccessoryUtils;
import app.layout.LightingUtils;
import app.gateway.BaseGatewayActivity;
import app.data3.GatewayRepository;
import app.data3.GatewayController;
import app.player.events.ManageSpeakerListPresenter;
import app.callback.MenuCallback;
import listeners.SelectionValidator;
import app.observe.ChangeObservable;
import androidx.appcompat.app.AppCompatActivity;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.ipso.HSGroup;
import com.selravik.tradfri.lighting.shared.model.GroupSet;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public final class GroupListAdapter extends Refreshable implements SelectionValidator {
  public ManageSpeakerListPresenter listener;
  /**
   * Screen used by the menu code to show the cannot-add dialog; that code checks it for null
   * first.
   */
  public final GroupsListFragment groupScreen;
  public boolean dragEnabled;
  public final Context context;
  public final LayoutInflater inflater;
  /**
   * Fragment whose presenter the menu code uses to reload groups, show state dialogs and record
   * pending edits.
   */
  public final GroupsListFragment deviceRepository;
  /**
   * Receives named navigation events, such as the help link on the repeater row.
   */
  public final BaseGatewayActivity navigator;
  /**
   * Every header and device holder made in onCreateViewHolder is added as an observer here.
   */
  public final ChangeObservable changeObservable;
  public final GroupItemHelper groupHelper;


  /**
   * The host activity serves as both the context and the source of the inflater. The list is
   * handed to GroupItemHelper together with the repository, the controller and this adapter.
   */
  public GroupListAdapter(AppCompatActivity host, List list, GroupsListFragment deviceRepository, BaseGatewayActivity navigator, GatewayRepository repository, GatewayController controller, Locale locale, GroupsListFragment groupScreen) {
    this.context = host;
    this.inflater = LayoutInflater.from(host);
    this.deviceRepository = deviceRepository;
    this.navigator = navigator;

    this.changeObservable = new ChangeObservable();
    this.groupHelper = new GroupItemHelper(list, repository, controller, this);
    this.groupScreen = groupScreen;
  }

  /**
   * Only two kinds of row can be selected: type code 14 when its accessory is not broken, and type
   * code 16 when its group is not orphaned and its getValneRiaIds list has no broken entry. Every
   * other code gives false, and so does any index below 0 or at or past the end of the groups
   * list. For example, a type-16 group with one broken accessory out of three gives countBroken 1
   * and cannot be selected.
   */
  @Override
  public final boolean canSelect(int idx) {
    GroupItemHelper helper = this.groupHelper;
    if (idx >= 0) {
      if (idx < helper.groups.size()) {
        int typeCode = helper.toTypeCode(idx);
        if (typeCode == 14) {
          return !((GroupSet) helper.groups.get(idx)).getHsAccessory().isBroken();
        }
        if (typeCode == 16 && !((GroupSet) helper.groups.get(idx)).isOrphaned()
            && GroupItemHelper.countBroken(helper.host.getValneRiaIds(((GroupSet) helper.groups.get(idx)).getHsGroup())) == 0) {
          return true;
        }
      }
      return false;
    }

    return false;
  }


    /**
     * A move is allowed only when the target index lies strictly between the first and last items,
     * so with five items only targets 1 to 3 qualify. While the helper's dirty flag is set, the
     * call records the start index in lastIndex and clears the flag, so later calls in the same
     * drag keep that start. An allowed move is swapped in the list, reported to the helper's
     * resolver and stored in currentPosition.
     */
    @Override
    public final boolean canSwap(int from, int to) {
        changeObservable.notifyChange(true);
        GroupItemHelper helper = this.groupHelper;
        if (to > 0 && to < helper.groups.size() - 1) {
            if (helper.dirty) {
                helper.dirty = false;
                helper.lastIndex = from;
            }

            // A target whose group instance id is "-2" blocks the move unless lastIndex is out of
            // range or the item at lastIndex is orphaned. The range test comes before the get, so
            // an out-of-range lastIndex is never read.
            if (!((GroupSet) helper.groups.get(to)).getHsGroup().getInstanceId().equalsIgnoreCase("-2") || helper.lastIndex >= helper.groups.size() || ((GroupSet) helper.groups.get(helper.lastIndex)).isOrphaned()) {
                helper.currentPosition = to;
                Collections.swap(helper.groups, from, to);
                helper.resolver.notifyItemMoved(from, to);
                return true;

            }
        }

        return false;
    }


  /**
   * Reports one row more than the groups list holds; toTypeCode gives the type of that extra
   * position.
   */
  @Override
  public final int getItemCount() {
    return this.groupHelper.groups.size()+1;
  }

  @Override
  public final int getItemViewType(int position) {
    return this.groupHelper.toTypeCode(position);
  }

  /**
   * Device holders are filled by type code. Codes 13 and 14 use the GroupSet's accessory, 16 uses
   * its group and that group's getValneRiaIds accessories, and 17 uses fixed text and icon. Any
   * other code on a device holder gets only the shared tag and divider step. Header holders get
   * the group's display name. Holders of any other class are left as they are.
   */
  @Override
  public final void onBindViewHolder(BaseViewHolder baseViewHolder, int position) {
    boolean isDevice = baseViewHolder instanceof DeviceViewHolder;
    GroupItemHelper helper = this.groupHelper;
    if (isDevice) {
      MenuCallback holderCall = (MenuCallback) baseViewHolder;
      int typeCode = helper.toTypeCode(position);
      GroupSet groupSet = (GroupSet) helper.groups.get(position);
      if (typeCode != 14 && typeCode != 13) {
        if (typeCode == 16) {
          HSGroup groupSet2 = groupSet.getHsGroup();
          List<HSAccessory> acseesroyList = helper.host.getValneRiaIds(groupSet2);
          // The icon type comes from the first accessory that is not a pairing model. If every
          // accessory is a pairing model, the first accessory's type is used, and it stays empty
          // when the list is null or empty.
          String accssrscTyoe = "";
          if (acseesroyList != null && acseesroyList.size() > 0) {
            for (HSAccessory valneRia : acseesroyList) {
              String candidateType = AccessoryUtils.getAccessoryType(valneRia);
              if (!AccessoryUtils.isPairingModel(candidateType)) {
                accssrscTyoe = candidateType;
                break;
              }
            }
            if (accssrscTyoe.isEmpty()) {
              accssrscTyoe = AccessoryUtils.getAccessoryType(acseesroyList.get(0));
            }
          }
          String groupName = groupSet2.getName();
          DeviceViewHolder groupHolder = (DeviceViewHolder) holderCall;
          ImageView iconView = groupHolder.iconView;
          groupHolder.nameView.setText(DeviceNameResolver.getDisplayGroupName(groupHolder.context, groupName));

          int broken = GroupItemHelper.countBroken(acseesroyList);
          // All broken: disabled name colour,
          // unreachable text and channel 89001. Only some broken: normal colour, partial text and
          // channel 89003.
          if (broken > 0) {
            groupHolder.setLastSeenVisibility(View.VISIBLE);
            groupHolder.setLastSeenDisabledColor();

            if (acseesroyList != null && broken == acseesroyList.size()) {
              groupHolder.setNameColor(R.color.color_disabled_primary);
              groupHolder.setLastSeenText(R.string.combination_is_unreachable);
              iconView.setImageResource(DeviceIcons.getChannelDrawableResId(89001, accssrscTyoe));
            } else {
              groupHolder.setNameColor(R.color.color_text_primary);
              groupHolder.setLastSeenText(R.string.some_devices_are_unreachable);
              iconView.setImageResource(DeviceIcons.getChannelDrawableResId(89003, accssrscTyoe));
            }
          } else {
            groupHolder.setLastSeenVisibility(View.GONE);
            groupHolder.setNameColor(R.color.color_text_primary);
            iconView.setImageResource(DeviceIcons.getChannelDrawableResId(89003, accssrscTyoe));
          }

        } else if (typeCode == 17) {
          // The repeater row is built from fixed resources only. Its icon opens the help event
          // through the navigator, and its menu icon is hidden.
          DeviceViewHolder repeaterHolder = (DeviceViewHolder) holderCall;
          ImageView repeaterIcon = repeaterHolder.iconView;
          repeaterHolder.nameView.setText(R.string.no_signal_repeater);
          repeaterIcon.setContentDescription("2131887541_icon");
          repeaterHolder.setNameColor(R.color.color_disabled_primary);
          repeaterIcon.setImageResource(R.drawable.ic_radial_button_info_red);
          repeaterHolder.setLastSeenVisibility(View.VISIBLE);
          repeaterHolder.menuIconView.setVisibility(View.GONE);
          repeaterHolder.setLastSeenText(R.string.you_ll_need_a_signal_repeater_to);
          repeaterHolder.setLastSeenDisabledColor();
          repeaterIcon.setOnClickListener(view -> navigator.handleEvent(null, "GET_HELP_LEARN_MORE"));
        }
      } else {
        // Accessory rows show the resolved display name, use that name with an "_icon" suffix as
        // the icon description, and show the menu icon. The state branches below differ by
        // accessory kind, and the first branch that matches wins.
        HSAccessory accessory = groupSet.getHsAccessory();
        String name = accessory.getName();
        String modeelNumber = accessory.getDevice().getModelNumber();
        DeviceViewHolder holder = (DeviceViewHolder) holderCall;
        ImageView iconView = holder.iconView;
        String displayName = DeviceNameResolver.getDisplayName(holder.context, name, modeelNumber);
        holder.nameView.setText(displayName);
        iconView.setContentDescription(displayName + "_icon");
        holder.menuIconView.setVisibility(View.VISIBLE);
        // For a known accessory, a broken one is bound offline with the hours since it was last
        // seen, a blind goes through the battery check, and any other is bound connected.
        if (AccessoryUtils.isKnownAccessory(accessory)) {
          if (accessory.isBroken()) {
            GroupItemHelper.bindOffline(holderCall, accessory, LightingUtils.getHoursSince(accessory.getLastSeen()));
          } else if (AccessoryUtils.isBlindAccessory(accessory)) {
            String bb = accessory.getDevice().getBatteryLevel();
            int batteryLevel = 0;
            try {
              batteryLevel = Integer.parseInt(bb);
            } catch (NumberFormatException e) {
              // a missing or non-numeric level counts as empty
            }

            // A level of 11 or less shows the low-battery icon and text, and so does an unparsable
            // level, which stays 0. For example, "12" binds as connected and "11" as low.
            if (batteryLevel <= 11) {
              AccessoryUtils.getAccessoryType(accessory);
              holder.setNameColor(R.color.color_text_primary);
              iconView.setImageResource(R.drawable.ic_low_battery_normal);
              holder.setLastSeenVisibility(View.VISIBLE);
              holder.setLastSeenDisabledColor();
              holder.lastSeenView.setText(holder.context.getString(R.string.low_battery, displayName));
            } else {
              GroupItemHelper.bindConnected(holderCall, accessory);
            }
          } else {
            GroupItemHelper.bindConnected(holderCall, accessory);
          }
        } else if (AccessoryUtils.isControlAccessory(accessory)) {
          // A control accessory is bound offline only when it is broken and was last seen at least
          // 50 hours ago. A broken one seen 49 hours ago goes through the battery check instead.
          int hh = LightingUtils.getHoursSince(accessory.getLastSeen());
          if (accessory.isBroken() && hh >= 50) {
            GroupItemHelper.bindOffline(holderCall, accessory, hh);
          } else {
            String igh = accessory.getDevice().getBatteryLevel();
            int dbcgh = 0;
            try {
              dbcgh = Integer.parseInt(igh);
            } catch (NumberFormatException ex) {
              // a missing or non-numeric level counts as empty
            }
            if (dbcgh <= 11) {
              AccessoryUtils.getAccessoryType(accessory);
              holder.setNameColor(R.color.color_text_primary);
              iconView.setImageResource(R.drawable.ic_low_battery_normal);
              holder.setLastSeenVisibility(View.VISIBLE);
              holder.setLastSeenDisabledColor();
              holder.lastSeenView.setText(holder.context.getString(R.string.low_battery, displayName));
            } else {
              GroupItemHelper.bindConnected(holderCall, accessory);
            }
          }
        } else if (AccessoryUtils.getAccessoryType(accessory).equalsIgnoreCase("12")) {
          if (accessory.isBroken()) {
            int hoursSince = LightingUtils.getHoursSince(accessory.getLastSeen());
            GroupItemHelper.bindOffline(holderCall, accessory, hoursSince);
          } else {
            GroupItemHelper.bindConnected(holderCall, accessory);
          }
        } else if (AccessoryUtils.getAccessoryType(accessory).equals("25")) {
          if (accessory.isBroken()) {
            int hoursSince = LightingUtils.getHoursSince(accessory.getLastSeen());
            GroupItemHelper.bindOffline(holderCall, accessory, hoursSince);
          } else {
            GroupItemHelper.bindConnected(holderCall, accessory);
          }
        }
      }

      // Every device holder is tagged with its GroupSet. The divider starts hidden and is shown
      // only when a next item exists and either has the same getType value as this one or a type
      // other than 2 or 0. For example, types 2 then 2 or 1 then 3 show it, 1 then 0 hides it, and
      // the last item never shows it.
      DeviceViewHolder holder2 = (DeviceViewHolder) holderCall;
      holder2.itemView.setTag(groupSet);
      int nextPos = position + 1;
      holder2.dividerView.setVisibility(View.GONE);
      if (nextPos < helper.groups.size()) {
        int nextType = ((GroupSet) helper.groups.get(nextPos)).getType();
        if (groupSet.getType() == nextType || nextType != 2 && nextType != 0) {
          holder2.dividerView.setVisibility(View.VISIBLE);
        }
      }

    } else if (baseViewHolder instanceof GroupHeaderViewHolder) {
      GroupHeaderViewHolder groupHeaderViewHolder;
      String tomato;
      GroupSet groupSet;
      groupHeaderViewHolder = (GroupHeaderViewHolder) baseViewHolder;
      groupSet = (GroupSet) helper.groups.get(position);
      tomato = groupSet.getHsGroup().getName();
      groupHeaderViewHolder.groupName.setText(DeviceNameResolver.getDisplayGroupName(groupHeaderViewHolder.context, tomato));
      int orphan = View.VISIBLE;
      // INVISIBLE hides the menu icon of an orphaned group but keeps its space. Other headers stay
      // VISIBLE.
      if (groupSet.isOrphaned()) {
        orphan = View.INVISIBLE;
      }

      groupHeaderViewHolder.menuIcon.setVisibility(orphan);

      groupHeaderViewHolder.itemView.setTag(groupSet);
    }
  }

  /**
   * Each type code maps to a layout: 11 to group_header_layout, 12 to the empty-group row, 13, 14,
   * 16 and 17 to the shared device-detail row, 15 to the add-devices button and 18 to the footer.
   * Only header and device holders are registered with changeObservable. Any other code passes a
   * null holder to requireNonNull, which throws NullPointerException.
   */
  @Override
  public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    ChangeObservable observable = this.changeObservable;
    Context context = this.context;
    LayoutInflater inflater = this.inflater;
    BaseViewHolder holder = null;
    switch (viewType) {
      case 11: {
        View view = inflater.inflate(R.layout.group_header_layout, parent, false);
        GroupHeaderViewHolder header = new GroupHeaderViewHolder(context, view, this);
        observable.addObserver(header);
        return header;
      }
      case 12: {
        return new UnreachableViewHolder(inflater.inflate(R.layout.row_device_empty_group_view, parent, false), 0);
      }
      case 13:
      case 14:
      case 16:
      case 17: {
        View view = inflater.inflate(R.layout.row_device_detail_layout, parent, false);
        DeviceViewHolder device = new DeviceViewHolder(context, view, this);
        observable.addObserver(device);
        return device;
      }
      case 15: {
        return new UnreachableViewHolder(inflater.inflate(R.layout.add_devices_button_view, parent, false), 0);
      }
      case 18: {
        return new UnreachableViewHolder(inflater.inflate(R.layout.row_all_roms_footer_layout, parent, false), 0);
      }

      default:
        Objects.requireNonNull(holder);
        return holder;
    }
  }
}
