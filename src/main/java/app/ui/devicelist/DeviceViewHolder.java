/*
 * Binds one device or group row of the grouped list and drives drag-and-drop of that row. onResume
 * starts a drag: it stores the row width, the dragged item's key and the drag flags in the
 * adapter's shared GroupItemHelper, then notifies observers. update then dims rows that cannot
 * take the item, and shrinks and shadows the dragged row. onPause ends the drag by cancelling,
 * moving the item to another group through the presenter, or reordering it within its group, then
 * saves the ordering and resets the helper's positions. onClick picks and shows a popup menu
 * matching the row's item.
 */
package app.ui.devicelist;

import android.content.Context;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util4.AccessoryUtils;
import app.analytics.Logger2;
import app.callback.MenuCallback;
import app.data3.GatewayRepository;
import app.devicelist.DeviceListPresenter;
import app.devicelist.GroupItemHelper;
import app.qualadex.DeviceCategory;
import app.model.GroupEditState;
import app.ui.groups.GroupListAdapter;
import app.ui.groups.GroupMenuListener;
import listeners.PauseResumeListener;
import androidx.appcompat.widget.PopupMenu;
import app.pairing.GroupsListFragment;
import app.ui.BaseViewHolder;
import app.layout.LightingUtils;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.ipso.HSGroup;
import com.selravik.tradfri.lighting.shared.model.GroupSet;
import com.selravik.tradfri.lighting.shared.model.OrderedGroup;
import com.selravik.tradfri.lighting.shared.model.OrderedGroupAndAccessory;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public final class DeviceViewHolder extends BaseViewHolder implements PauseResumeListener,
        Observer, View.OnClickListener, MenuCallback {

    public final View itemView;

    public final Context context;
    public final TextView nameView;
    public final TextView lastSeenView;
    public final ImageView iconView;

    public final ImageView menuIconView;
    public final GroupListAdapter controller;

    public final View dividerView;
    public final LinearLayout layoutView;

    /**
     * True only on the row being dragged: set in onResume and cleared in onPause. update uses it
     * to keep that row opaque and give it the drag styling.
     */
    public boolean dragging;

    public DeviceViewHolder(Context context, View deviceView,
                            GroupListAdapter controller) {

        super(deviceView);
        this.context = context;

        this.itemView = deviceView;
        this.controller = controller;
        nameView = (TextView) deviceView.findViewById(R.id.device_name);
        lastSeenView = (TextView) deviceView.findViewById(R.id.device_lastseen);
        iconView = (ImageView) deviceView.findViewById(R.id.device_icon);
        menuIconView = (ImageView) deviceView.findViewById(R.id.device_menu_icon);
        dividerView = deviceView.findViewById(R.id.divider_view);
        layoutView = (LinearLayout) deviceView.findViewById(R.id.device_layout);
        // Only the menu icon routes clicks to onClick; the rest of the row is not wired here.
        menuIconView.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        // The flag is cleared before observers are notified, so when update runs for this row it
        // takes the non-drag branch and restores full width, background and divider.
        dragging = false;
        dividerView.setVisibility(View.VISIBLE);

        Object tag = itemView.getTag();
        controller.changeObservable.notifyChange(false);

        GroupItemHelper helper = controller.groupHelper;
        GatewayRepository repository = helper.host;
        GroupsListFragment fragment = helper.resolver.groupScreen;
        int startPosition = helper.lastIndex;
        int currentPosition = helper.currentPosition;
        // A drop is handled only when the item moved and currentPosition lies in 1..groups.size(),
        // because the entry at currentPosition - 1 serves as the drop target. Example: a drag from
        // 3 to 5 reads groups[4], while a drop at 0 or back at 3 goes straight to the reset below.
        if (startPosition != currentPosition && currentPosition > 0
                && currentPosition <= helper.groups.size()) {
            GroupSet set = (GroupSet) tag;
            HSGroup hsGroup = set.getHsGroup();
            String sourceGroupId = set.getHsGroup().getInstanceId();
            String movedId;
            // For a type 1 group, the moved item is that group and its source is its parent group.
            // For type 0, the moved item is the set's accessory and the source is the set's group.
            // Any other type leaves movedId null.
            if (hsGroup.getGroupType() == 1) {
                movedId = hsGroup.getInstanceId();
                sourceGroupId = "" + hsGroup.getParentGroupId();
            } else if (hsGroup.getGroupType() == 0) {
                movedId = set.getHsAccessory().getInstanceId();
            } else {
                movedId = null;
            }
            // A type 1 target is replaced by its parent group, so the drop is compared and applied
            // against the parent.
            HSGroup targetGroup = ((GroupSet) helper.groups.get(helper.currentPosition - 1)).getHsGroup();
            if (targetGroup.getGroupType() == 1) {
                targetGroup = repository.getGroupByKey(String.valueOf(targetGroup.getParentGroupId()));
            }
            // Dropping onto an orphaned entry cancels the move and leaves the saved ordering
            // untouched.
            if (((GroupSet) helper.groups.get(helper.currentPosition - 1)).isOrphaned()) {
                helper.isDragging = false;
                fragment.presenter.cancelMove();
            } else if (!sourceGroupId.equalsIgnoreCase(targetGroup.getInstanceId())) {
                // canRemoveGroup decides whether movedId may go into targetGroup; when it refuses,
                // the else branch below cancels the move.
                if (helper.canRemoveGroup(targetGroup, movedId)) {
                    DeviceListPresenter presenter = fragment.presenter;
                    GroupEditState moveView = (GroupEditState) presenter.ui;
                    moveView.selectedGroupId = targetGroup.getInstanceId();
                    moveView.targetGroupName = targetGroup.getName();
                    presenter.targetGroup = set.getHsGroup();
                    moveView.selectedSet = set;
                    HSGroup movedGroup = set.getHsGroup();
                    // Dialog 16004 with moveMode 0 is shown for type 1 sets and for accessories
                    // that AccessoryUtils reports as blinds; other accessories move without it.
                    if (moveView.selectedSet.getHsGroup().getGroupType() == 1) {
                        moveView.moveMode = 0;
                        presenter.showDialog(16004);
                    } else if (moveView.selectedSet.getHsGroup().getGroupType() == 0
                            && AccessoryUtils.isBlindAccessory(moveView.selectedSet.getHsAccessory())) {
                        moveView.moveMode = 0;
                        presenter.showDialog(16004);
                    }
                    // A channel is moved out of its parent group, which also becomes
                    // presenter.targetGroup; an accessory move only needs the target.
                    if (movedGroup.getGroupType() == 1) {
                        HSGroup group = ((GatewayRepository) presenter.gateway)
                                .getGroupByKey("" + movedGroup.getParentGroupId());
                        presenter.targetGroup = group;
                        presenter.moveChannel(movedGroup, group, targetGroup);
                    } else if (movedGroup.getGroupType() == 0) {
                        presenter.moveAccessory(targetGroup);
                    }

                    OrderedGroupAndAccessory orderedGroups = repository.getOrderedGroups();
                    // step records how far the ordering update got, for the crash log
                    int step = 1;
                    try {
                        // Walk up to the group the item was dropped into and insert the item there
                        int position = helper.currentPosition - 1;
                        // Walks back from the drop target, skipping entries whose type is not 0.
                        // The first type 0 entry found receives the item and the loop stops there.
                        // If there is none above, nothing is inserted, but the removal below still
                        // runs.
                        while (position >= 0) {
                            GroupSet candidate = (GroupSet) helper.groups.get(position);
                            step = 2;
                            if (candidate.getType() != 0) {
                                position--;
                                continue;
                            }
                            step = 3;
                            String candidateId = candidate.getHsGroup().getInstanceId();
                            step = 4;
                            // A group with id "-1" is looked up under that id joined to its
                            // creation value (for example "-1" and 42 give "-142"). Its accessory
                            // list is then replaced by one holding only movedId.
                            if (candidateId.equalsIgnoreCase("-1")) {
                                step = 5;
                                if (orderedGroups != null) {
                                    OrderedGroup orderedGroup = orderedGroups.getOrderedGroup(candidateId
                                            + candidate.getHsGroup().getCreatedAt());
                                    step = 6;
                                    if (orderedGroup != null) {
                                        ArrayList<String> list = new ArrayList<>();
                                        list.add(movedId);
                                        orderedGroup.setAccessories(list);
                                    }
                                }
                                break;
                            }
                            step = 7;
                            if (orderedGroups != null) {
                                OrderedGroup orderedGroup = orderedGroups.getOrderedGroup(candidateId);
                                step = 8;
                                if (orderedGroup != null) {
                                    ArrayList<String> accessories = orderedGroup.getAccessories();
                                    // A missing or empty list simply becomes a list holding
                                    // movedId alone.
                                    if (accessories == null) {
                                        ArrayList<String> list = new ArrayList<>();
                                        list.add(movedId);
                                        orderedGroup.setAccessories(list);
                                    } else if (accessories.size() == 0) {
                                        accessories.add(movedId);
                                        orderedGroup.setAccessories(accessories);
                                    } else {
                                        step = 9;
                                        int lastPosition = helper.currentPosition - 1;
                                        GroupSet neighbour;
                                        int offset;
                                        // When the type 0 entry sits right at the drop target, the
                                        // neighbour is the entry after the drop and the item goes
                                        // before it (offset 0). Otherwise the neighbour is the
                                        // entry at the drop target and the item goes after it
                                        // (offset 1). Example: [a, b, c] with neighbour b at index
                                        // 1 gives [a, m, b, c] or [a, b, m, c].
                                        if (position == lastPosition) {
                                            step = 10;
                                            neighbour = (GroupSet) helper.groups.get(helper.currentPosition + 1);
                                            step = 11;
                                            offset = 0;
                                        } else {
                                            step = 14;
                                            neighbour = (GroupSet) helper.groups.get(lastPosition);
                                            step = 15;
                                            offset = 1;
                                        }
                                        int index;
                                        // A neighbour without an accessory counts as index 0.
                                        if (neighbour.getHsAccessory() != null) {
                                            step = 16;
                                            index = GroupItemHelper.indexOf(
                                                    neighbour.getHsAccessory().getInstanceId(), accessories);
                                            step = 17;
                                        } else {
                                            index = 0;
                                        }
                                        accessories.add(index + offset, movedId);
                                    }
                                }
                            }
                            break;
                        }

                        // Remove the item from the group it was dragged out of
                        if (orderedGroups != null) {
                            // ArrayList.remove drops only the first occurrence of movedId, and the
                            // whole ordering is saved once, after both the insertion and the
                            // removal.
                            OrderedGroup previousGroup = orderedGroups.getOrderedGroup(sourceGroupId);
                            if (previousGroup != null) {
                                step = 12;
                                previousGroup.getAccessories().remove(movedId);
                                step = 13;
                            }
                            repository.saveOrderedGroups(orderedGroups);
                        }
                    } catch (Exception e) {
                        // Any exception stops the remaining steps, including the save, and is
                        // reported with the last step reached; the presenter's move calls above
                        // have already run by then.
                        String message = "Crash occurred on : " + step + " message: " + e.getMessage();
                        Logger2.sendLog(message);
                    }
                } else {
                    helper.isDragging = false;
                    fragment.presenter.cancelMove();
                }
            } else {
                // Reorder within the same group
                String groupId = sourceGroupId;
                OrderedGroupAndAccessory orderedGroups = repository.getOrderedGroups();
                if (orderedGroups != null) {
                    OrderedGroup orderedGroup = orderedGroups.getOrderedGroup(groupId);
                    if (orderedGroup != null) {
                        ArrayList<String> accessories = orderedGroup.getAccessories();
                        // If the entry above the drop is type 0, the item goes before the
                        // accessory after the drop. Otherwise it goes after the accessory above,
                        // with +1 applied only when moving up, because when moving down the
                        // removal below shifts later entries left. Example: in [a, b, c, d],
                        // moving a below c gives index 2, then [b, c, d], then [b, c, a, d];
                        // moving d below a gives index 1 and [a, d, b, c].
                        int index;
                        if (((GroupSet) helper.groups.get(helper.currentPosition - 1)).getType() == 0) {
                            index = GroupItemHelper.indexOf(((GroupSet) helper.groups
                                    .get(helper.currentPosition + 1)).getHsAccessory().getInstanceId(), accessories);
                        } else {
                            index = GroupItemHelper.indexOf(((GroupSet) helper.groups
                                    .get(helper.currentPosition - 1)).getHsAccessory().getInstanceId(), accessories);
                            if (helper.currentPosition < helper.lastIndex) {
                                index++;
                            }
                        }
                        accessories.remove(movedId);
                        accessories.add(index, movedId);
                        repository.saveOrderedGroups(orderedGroups);
                    }
                }
            }
        }
        // On every path that returns normally, including cancelled or skipped drops, the helper is
        // reset and -1 marks that no drag is in progress.
        helper.isDragging = false;
        helper.lastIndex = -1;
        helper.currentPosition = -1;
    }

    @Override
    public void onResume() {
        dragging = true;
        dividerView.setVisibility(View.GONE);
        // The row's current layout width in pixels is kept in helper.sortOrder, and update later
        // sizes rows from it.
        int sortOrder = layoutView.getWidth();

        Object tag = itemView.getTag();

        GroupItemHelper helper = controller.groupHelper;
        helper.sortOrder = sortOrder;
        helper.isDragging = true;
        helper.dirty = true;
        GroupSet set = (GroupSet) tag;
        HSGroup hsGroup = set.getHsGroup();
        // helper.key holds the id of the dragged item (the group for type 1, the accessory for
        // type 0), and update passes it to canRemoveGroup for the other rows. For other types the
        // previous value stays.
        if (hsGroup.getGroupType() == 1) {
            helper.key = hsGroup.getInstanceId();
        } else if (hsGroup.getGroupType() == 0) {
            helper.key = set.getHsAccessory().getInstanceId();
        }
        controller.changeObservable.notifyChange(true);
        DeviceCategory category = controller.groupScreen.deviceCategory;
        HSAccessory accessory = set.getHsAccessory() == null ? null
                : helper.host.getAccessory(set.getHsAccessory().getInstanceId());
        // The toast only warns; the drag still starts for an air purifier in the ALL_ROOMS
        // category.
        if (category != null && category == DeviceCategory.ALL_ROOMS && accessory != null
                && AccessoryUtils.isAirPurifier(accessory)) {
            Toast.makeText(helper.resolver.context, R.string.air_purifier_can_not_be_, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        Object tag = itemView.getTag();
        GroupSet set = (GroupSet) tag;
        int resource;
        // Type 4 rows get a chandelier menu, orphaned or not. Other rows choose by the accessory's
        // reachability, input or output kind, and device type.
        if (set.getType() == 4) {
            resource = set.isOrphaned() ? R.menu.menu_orphaned_group_chandelier : R.menu.menu_group_chandelier;
        } else {
            HSAccessory hsAccessory = set.getHsAccessory();
            if (hsAccessory != null) {
                if (hsAccessory.isBroken()) {
                    if (!AccessoryUtils.isInputDevice(hsAccessory)) {
                        resource = R.menu.menu_unreachable_output_devices;
                    } else if (LightingUtils.elapsedSince(hsAccessory.getLastSeen()) >= 50) {
                        resource = R.menu.menu_unreachable_input_accessory;
                    } else {
                        resource = R.menu.menu_input_accessory;
                    }
                } else if (!AccessoryUtils.isInputDevice(hsAccessory)) {
                    // Output accessories with device type "24" get the blind menu.
                    if ("24".equals(AccessoryUtils.getDeviceType(hsAccessory))) {
                        resource = R.menu.menu_blind_accessory;
                    } else {
                        resource = R.menu.menu_output_accessory;
                    }
                } else {
                    resource = R.menu.menu_input_accessory;
                }
            } else {
                // Rows without an accessory fall back to the output menu.
                resource = R.menu.menu_output_accessory;
            }
        }
        PopupMenu popupMenu = new PopupMenu(controller.context, view, Gravity.END);
        popupMenu.getMenuInflater().inflate(resource, popupMenu.getMenu());

        MenuItem identifyMenu = popupMenu.getMenu()
                .findItem(R.id.item_identify);

        popupMenu.getMenu()
                .findItem(R.id.item_filter_life_configuration);

        // The identify item is made visible only when the inflated menu contains it.
        if (identifyMenu != null)
            identifyMenu.setVisible(true);

        // Set listener
        // Argument 1 is passed unchanged to the listener.
        GroupMenuListener menuListener = new GroupMenuListener(controller, tag, 1);
        // The listener reports every click as handled, whatever GroupMenuListener does with it.
        popupMenu.setOnMenuItemClickListener(item -> {
            menuListener.onMenuItemClick(item);
            return true;
        });
        popupMenu.show();
    }

    @Override
    public void update(Observable observable, Object data) {
        // The notification data is cast to the drag state, while this.dragging tells whether this
        // row is the one being dragged.
        boolean dragging = (Boolean) data;
        Object tag = itemView.getTag();
        GroupItemHelper helper = controller.groupHelper;
        GroupSet set = (GroupSet) tag;
        float view_alpha = 1.0f;

        // While a drag is on, other rows dim to 0.4 when they are orphaned, or when canRemoveGroup
        // refuses the dragged key for their group (the parent group for type 1). The dragged row
        // and untagged rows stay opaque.
        if (!this.dragging && set != null) {
            if (set.isOrphaned())
                view_alpha = !dragging ? 1.0f : 0.4f;
            else {
                boolean canMove;
                HSGroup group = set.getHsGroup();
                if (group.getGroupType() == 1) {
                    group = helper.host.getGroupByKey
                            (String.valueOf(group.getParentGroupId()));
                }
                canMove = helper.canRemoveGroup(group, helper.key);

                view_alpha = !dragging || canMove ? 1.0f :
                        0.4f;
            }
        } else
            view_alpha = 1.0f;

        /**
         * Set the alpha
         */
        layoutView.setAlpha(view_alpha);

        // The dragged row shrinks to 88% of the stored width (1000 px gives 880) and gets a
        // shadow. All other cases restore the full width, clear the background and show the
        // divider.
        if (dragging && this.dragging) {
            float sortOrder = helper.sortOrder;
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) layoutView.getLayoutParams();
            layoutParams.width = (int) (sortOrder - 0.12F * sortOrder);
            layoutView.setLayoutParams(layoutParams);
            layoutView.setBackgroundResource(R.drawable.background_shadow);
            dividerView.setVisibility(View.GONE);
        } else {
            int sortOrder = helper.sortOrder;
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) layoutView.getLayoutParams();
            layoutParams.width = sortOrder;
            layoutView.setLayoutParams(layoutParams);
            layoutView.setBackgroundResource(0);
            dividerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * color is a color resource id, resolved against the row's context before it is applied.
     */
    public void setNameColor(int color) {
        int textColor = LightingUtils.getColorCompat(context, color);
        nameView.setTextColor(textColor);
    }

    public void setLastSeenDisabledColor() {
        int color = LightingUtils.getColorCompat(context, R.color.color_disabled_primary);
        lastSeenView.setTextColor(color);
    }

    public void setLastSeenText(int resId) {
        lastSeenView.setText(resId);
    }

    public void setLastSeenVisibility(int visibility) {
        lastSeenView.setVisibility(visibility);
    }
}
