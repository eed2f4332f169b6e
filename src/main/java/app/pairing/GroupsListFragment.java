/*
 * Shows the groups of one device category and drives moving control devices between groups.
 * onCreate builds a DeviceListPresenter whose GroupEditState, in presenter.ui, is saved and
 * restored through the instance-state bundle and holds the dialog state, move mode and group ids
 * the other methods share. onCreateView sets the header per category and binds
 * presenter.deviceSets to a drag-enabled adapter. Between onResume and onPause a local broadcast
 * receiver sends group and accessory events to onDeviceListChanged, which completes a move and
 * calls applyGroupAction to pick the follow-up state dialog.
 */
package app.pairing;

import android.content.Context;
import android.content.BroadcastReceiver;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.Logger2;
import app.data3.GatewayController;
import app.data3.GatewayRepository;
import app.devicelist.DeviceListPresenter;
import app.qualadex.DeviceCategory;
import app.filter2.ActionBarFragment;
import app.layout.CommonHelpers;
import app.layout.LightingUtils;
import app.model.GroupEditState;
import app.state2.DeviceNameResolver;
import app.state2.ToggleState;
import app.ui.ActionRunnable;
import androidx.recyclerview.widget.ItemTouchHelper;
import app.ui.binding.RoomHeaderBinding;
import app.ui.groups.GroupListAdapter;
import app.ui.groups.ItemTouchCallback;
import app.util4.AccessoryUtils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.ipso.HSGroup;
import com.selravik.tradfri.lighting.shared.model.GroupResponse;
import com.selravik.tradfri.lighting.shared.model.GroupSet;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class GroupsListFragment extends ActionBarFragment implements View.OnClickListener {

    /**
     * The only dialog reference: each show method overwrites it, GroupDialogClickListener and
     * WakeBlindConfirmListener dismiss through it, and onPause uses it to decide whether a state
     * dialog must come back on resume.
     */
    public Dialog dialog3;
    /**
     * Logged only for clicks on views onClick doesn't handle.
     */
    public final String tag = GroupsListFragment.class.getCanonicalName();
    public ImageView remoteImage;
    public final DismissDialogListener dismissListener = new DismissDialogListener();

    public DeviceListPresenter presenter;

    public GroupListAdapter groupAdapter;

    public RecyclerView groupList;

    /**
     * Read from the "DEVICE_CATEGORY" argument in onCreate; it stays null without arguments, and
     * then onCreateView applies none of the category layouts.
     */
    public DeviceCategory deviceCategory;

    public FloatingActionButton addDeviceButton;

    public TextView addGroupText;

    public RelativeLayout addRoomLayout;

    public View listSeparator;

    public TextView getStartedText;

    public LinearLayout powerLayout;

    /**
     * Created by restartTimeout; onPause and applyGroupAction cancel its callbacks by reading it
     * through presenter.view cast to GroupsListFragment.
     */
    public Handler handler;

    /**
     * Built only when the presenter has device sets; once made, every later onCreateView attaches
     * it to the new list.
     */
    public ItemTouchHelper itemTouchHelper;

    public BroadcastReceiver deviceListReceiver;

    @Override
    public final void setupActionBar() {
        super.setupActionBar();
        actionBarLayout.setVisibility(View.VISIBLE);
        leftNavButton.setVisibility(View.VISIBLE);
        leftNavButton.setImageResource(R.drawable.ic_arrow_back_black);
        leftNavButton.setOnClickListener(this);
        settingIconLayout.setVisibility(View.VISIBLE);
        settingIcon.setVisibility(View.VISIBLE);
        settingIconLayout.setOnClickListener(this);
        settingIcon.setImageResource(R.drawable.ic_reorder_groups);
    }

    /**
     * Also refreshes the presenter as a side effect, the same call the back arrow makes in
     * onClick.
     */
    @Override
    public final boolean isNavigationRoot() {
        presenter.refreshAfterChange();
        return true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once here, registered in onResume and unregistered in onPause2, so registrations
        // stay balanced.
        // Any group or accessory change reloads the room list.
        deviceListReceiver = new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) { onDeviceListChanged(intent); }
        };
        GatewayRepository cacheManager = getCacheManager();
        presenter = new DeviceListPresenter(cacheManager, getGatewayRepository(), this);
        // A fresh start hands an empty GroupResponse to the cache manager; a restore skips that
        // and replaces presenter.ui with the saved state.
        if (savedInstanceState == null) {
            cacheManager.applyGroupResponse(new GroupResponse());
        } else {
            // The key must match the one onSaveInstanceState writes.
            presenter.ui = (GroupEditState) savedInstanceState.getSerializable("DEVICE_LIST_MODEL");
        }
        // Device category arrives via the fragment arguments
        Bundle args = getArguments();
        if (args != null) {
            deviceCategory = (DeviceCategory) args.getSerializable("DEVICE_CATEGORY");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setupActionBar();
        View view = inflater.inflate(R.layout.groups_list_layout, container, false);
        groupList =  view.findViewById(R.IdResources.group_list);
        groupList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        groupList.setLayoutManager(layoutManager);
        addDeviceButton =  view.findViewById(R.IdResources.addDeviceBtn);
        listSeparator = view.findViewById(R.IdResources.list_separator);
        powerLayout =  view.findViewById(R.IdResources.llPowerLayout);
        addRoomLayout =  view.findViewById(R.IdResources.add_new_room_layout);

        addRoomLayout =  view.findViewById(R.IdResources.add_new_room_layout);
        getStartedText =  view.findViewById(R.IdResources.lets_get_started);
        addGroupText =  view.findViewById(R.IdResources.tv_add_new_group);

        remoteImage =  view.findViewById(R.IdResources.img_blind_remote);
        addRoomLayout.setOnClickListener(this);
        addDeviceButton.setOnClickListener(this);
        powerLayout.setOnClickListener(this);


        addGroupText.setText(R.string.add_new_group_);
        // Arguments are the title, then the settings icon, add-room row and power row
        // visibilities. ALL_ROOMS shows the reorder icon and the add-room row, and LIGHT_OUTLET
        // keeps only the power row. BLIND and AIR hide all three, which also hides the separator.
        if (deviceCategory == DeviceCategory.ALL_ROOMS) {
            setEmptyState(R.string.all_groups, View.VISIBLE, View.VISIBLE, View.GONE);
        } else if (deviceCategory == DeviceCategory.LIGHT_OUTLET) {
            setEmptyState(R.string.lights_and_outlets_, View.INVISIBLE, View.GONE, View.VISIBLE);
        } else if (deviceCategory == DeviceCategory.BLIND) {
            setEmptyState(R.string.blinds, View.INVISIBLE, View.GONE, View.GONE);
        } else if (deviceCategory == DeviceCategory.AIR) {
            setEmptyState(R.string.air, View.INVISIBLE, View.GONE, View.GONE);
        }

        DeviceListPresenter presenter = this.presenter;
        ((GroupEditState) presenter.ui).category = deviceCategory;
        presenter.updateEmptyState();

        // The cast needs presenter.view to be a GroupsListFragment; the adapter and touch helper
        // are set on that instance.
        GroupsListFragment fragment = (GroupsListFragment) presenter.view;
        List gData = (List) presenter.deviceSets;
        // With no device sets, no adapter or touch helper is made here and the list stays without
        // an adapter.
        if (gData != null) {

            fragment.groupAdapter = new GroupListAdapter(fragment.host, gData, fragment, fragment.host, fragment.getCacheManager(), fragment.getGatewayRepository(), fragment.getCurrentLocale(), fragment);
            fragment.groupList.setAdapter(fragment.groupAdapter);
            fragment.groupList.scrollToPosition(-1);
            ItemTouchCallback callback = new ItemTouchCallback(fragment.groupAdapter);
            fragment.itemTouchHelper = new ItemTouchHelper(callback);
        }
        // Attaching is separate from creation, so a helper kept from an earlier view is attached
        // to the newly inflated list.
        if (fragment.itemTouchHelper != null) {
            fragment.itemTouchHelper.attachToRecyclerView(fragment.groupList);
        }
        return view;
    }

    /**
     * The separator is only ever hidden here, never shown again. For BLIND, addRoom and power are
     * both GONE, so it goes; for LIGHT_OUTLET power is VISIBLE, so it stays as inflated.
     */
    public final void setEmptyState(int title, int settings, int addRoom, int power) {
        setActionBarTitleRes(title);

        settingIcon.setVisibility(settings);
        addRoomLayout.setVisibility(addRoom);
        powerLayout.setVisibility(power);
        if (addRoom == View.GONE && power == View.GONE) {
            listSeparator.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Unregisters the receiver onResume registered; needs getActivity() to be non-null.
        LocalBroadcastManager.getInstance(this.getActivity().getApplicationContext()).unregisterReceiver(deviceListReceiver);
        ((GroupEditState) presenter.ui).resumePending = false;
        Handler presenterHandler = ((GroupsListFragment) presenter.view).handler;
        if (presenterHandler != null) {
            // Cancels any pending restartTimeout runnable so it cannot fire while paused.
            presenterHandler.removeCallbacksAndMessages(null);
        }
        if (dialog3 != null && dialog3.isShowing()) {
            ((GroupEditState) presenter.ui).resumePending = true;
            dialog3.dismiss();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        GroupEditState state = (GroupEditState) presenter.ui;
        if (state.resumePending) {
            // currentState is whatever was set last, for example 16028 from showCannotAddDialog.
            presenter.showStateDialog(state.currentState);
        }
        // Nine actions, all delivered to onDeviceListChanged; events sent while paused are not
        // received.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.accessory.updated");
        filter.addAction("action.group.updated");

        filter.addAction("action.new.group.added");
        filter.addAction("action.get.groups.data");
        filter.addAction("action.accessory.removed");
        // Adds the remaining group actions to the filter
        filter.addAction("action.group.removed");
        filter.addAction("ACTION_ACCESSORY_ADDED_TO_GROUP");
        filter.addAction("ACTION_ADD_GROUP_CLICKED");
        filter.addAction("ACTION_ACCESSORY_REMOVED_FROM_GROUP");

        LocalBroadcastManager.getInstance(this.getActivity().getApplicationContext()).
                registerReceiver(deviceListReceiver, filter);
        // Reloads only when the repository has changed since the presenter's last change time, so
        // resuming after no update keeps the current list.
        if (presenter.lastChange < ((GatewayRepository) presenter.gateway).getLastUpdateTime()) {
            presenter.reloadGroups();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // GroupEditState is Serializable, so the whole edit state, including resumePending and
        // currentState, survives recreation.
        bundle.putSerializable("DEVICE_LIST_MODEL", (GroupEditState) presenter.ui);

    }

    /**
     * Removing all callbacks on the old handler before replacing it leaves at most one action-10
     * runnable pending. It fires 5000 ms after the latest call unless onPause or applyGroupAction
     * cancels it.
     */
    public final void restartTimeout() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = new Handler();
        handler.postDelayed(new ActionRunnable(this, 10), 5000L);
    }

    /**
     * Ends any open dialog and timeout, then picks the next state dialog only for a remote control
     * or a group of type 1. With z true the choice rests on the type-8 accessories of the source
     * and selected groups; with z false it rests on the accessory kind. presenter.reloadGroups
     * runs in every case, even when groupSet is null.
     */
    public final void applyGroupAction(boolean z) {
        if (dialog3 != null && dialog3.isShowing()) {
            dialog3.dismiss();
            // Set to null here, unlike onPause, which keeps the reference after dismissing.
            dialog3 = null;
        }
        DeviceListPresenter presenter = this.presenter;
        GatewayRepository cacheManager = (GatewayRepository) presenter.gateway;
        GroupsListFragment fragment = (GroupsListFragment) presenter.view;
        // Clears the singleton's loading flag whether or not a dialog follows.
        ToggleState.getInstance().isLoading = false;
        Handler fragmentHandler = fragment.handler;
        if (fragmentHandler != null) {
            fragmentHandler.removeCallbacksAndMessages(null);
        }
        GroupSet groupSet = ((GroupEditState) presenter.ui).groupSet;
        if (groupSet != null) {
            if (z) {
                if (AccessoryUtils.isRemoteControl(groupSet.getHsAccessory()) || groupSet.getHsGroup().getGroupType() == 1) {
                    // The source group is looked up from currentGroupId only while none is cached;
                    // once set, it is reused on later calls.
                    if ((HSGroup) presenter.sourceGroup == null) {
                        presenter.sourceGroup = cacheManager.getGroupById(((GroupEditState) presenter.ui).currentGroupId);
                    }
                    // Each group matches when it holds an accessory of type "8"
                    HSGroup currentGroup = (HSGroup) presenter.sourceGroup;
                    boolean currentGroupMatches = false;
                    if (currentGroup != null) {
                        Iterator iterator = cacheManager.getGroupAccessories(currentGroup).iterator();
                        while (iterator.hasNext()) {
                            if (AccessoryUtils.getDeviceTypeId((HSAccessory) iterator.next()).equalsIgnoreCase("8")) {
                                currentGroupMatches = true;
                                break;
                            }
                        }
                    }
                    // Like currentGroupMatches, true only if some accessory of the selected group
                    // has device type id "8".
                    boolean selectedGroupMatches = false;
                    // A selectedGroupId of "-2" skips the lookup. presenter.targetGroup keeps
                    // its old value and selectedGroupMatches stays false.
                    if (!((GroupEditState) presenter.ui).selectedGroupId.equalsIgnoreCase("-2")) {
                        HSGroup selectedGroup = cacheManager.getGroupById(((GroupEditState) presenter.ui).selectedGroupId);
                        presenter.targetGroup = selectedGroup;
                        if (selectedGroup != null) {
                            Iterator iterator = cacheManager.getGroupAccessories(selectedGroup).iterator();
                            while (iterator.hasNext()) {
                                if (AccessoryUtils.getDeviceTypeId((HSAccessory) iterator.next()).equals("8")) {
                                    selectedGroupMatches = true;
                                    break;
                                }
                            }
                        }
                    }
                    // Example: the source holds a type-8 accessory and the selected group does
                    // not, so only the third branch runs, currentGroupId becomes the source's id
                    // and state 16013 is shown. With both matching, linkedGroupId takes the source
                    // id and currentGroupId the target id before 16020.
                    if (currentGroupMatches && selectedGroupMatches) {
                        ((GroupEditState) presenter.ui).linkedGroupId = ((HSGroup) presenter.sourceGroup).getInstanceId();
                        ((GroupEditState) presenter.ui).currentGroupId = ((HSGroup) presenter.targetGroup).getInstanceId();
                        presenter.showStateDialog(16020);
                    } else if (selectedGroupMatches) {
                        ((GroupEditState) presenter.ui).linkedGroupId = ((HSGroup) presenter.targetGroup).getInstanceId();
                        presenter.showStateDialog(16019);
                    } else if (currentGroupMatches) {
                        ((GroupEditState) presenter.ui).currentGroupId = ((HSGroup) presenter.sourceGroup).getInstanceId();
                        presenter.showStateDialog(16013);
                    } else if (AccessoryUtils.isBlind(((GroupEditState) presenter.ui).groupSet.getHsAccessory())) {
                        fragment.showWakeUpBlindDialog(false);
                    }
                }
            } else if (AccessoryUtils.isRemoteControl(groupSet.getHsAccessory())
                    || ((GroupEditState) presenter.ui).groupSet.getHsGroup().getGroupType() == 1) {
                // Blinds are tested before air purifiers; anything else of the remote or type-1
                // kind gets 16005.
                if (AccessoryUtils.isBlind(((GroupEditState) presenter.ui).groupSet.getHsAccessory())) {
                    presenter.showStateDialog(16029);
                } else if (AccessoryUtils.isAirPurifier(((GroupEditState) presenter.ui).groupSet.getHsAccessory())) {
                    presenter.showStateDialog(16030);
                } else {
                    presenter.showStateDialog(16005);
                }
            }
        }
        // Runs whichever branch was taken, after any dialog has been shown.
        presenter.reloadGroups();
    }

    /**
     * A device dropped on another room (moveMode 1) has first left its own (setSceneOption): once the
     * gateway tells so, it joins the room it was dropped on, and the move ends when it is in. Any
     * change reloads the list.
     */
    public final void onDeviceListChanged(Intent intent) {
        GroupEditState state = (GroupEditState) presenter.ui;
        String id = intent.getStringExtra("INSTANCE_ID");
        // Only events for the accessory being moved, while moveMode is 1, take part in the move;
        // all others just reload.
        if (state.moveMode == 1 && state.selectedSet != null && state.selectedSet.getHsAccessory() != null
                && state.selectedSet.getHsAccessory().getInstanceId().equals(id)) {
            if ("ACTION_ACCESSORY_REMOVED_FROM_GROUP".equals(intent.getAction())) {
                ((GatewayController) presenter.controller).setGroupOption(Integer.valueOf(id),
                        Integer.parseInt(state.selectedGroupId), state.targetGroupName);
            } else if ("ACTION_ACCESSORY_ADDED_TO_GROUP".equals(intent.getAction())) {
                // Example: a removed event for the moved accessory sends setGroupOption with the
                // selected group, then a later added event lands here. moveMode is reset first so
                // further events aren't taken as part of the move, and the return skips the reload
                // because applyGroupAction reloads itself.
                state.moveMode = 0;
                applyGroupAction(true);
                return;
            }
        }
        presenter.reloadGroups();
    }

    public final void showCannotAddDialog() {
        ((GroupEditState) presenter.ui).currentState = 16028;
        String title = getResources().getString(R.string.add_control_device);
        String message = getResources().getString(R.string.sorry_you_can_not_add);
        Activity activity = getActivity();
        // Id 21 only dismisses, and the dialog can't be cancelled, so the OK button is the only
        // way out.
        GroupDialogClickListener listener = new GroupDialogClickListener(this, 21);
        Dialog dialog = new Dialog(activity, R.style.DialogThemeFade);
        RoomHeaderBinding binding = (RoomHeaderBinding) DataBindingUtil.inflate(
                LayoutInflater.from(activity), R.layout.timer_not_loading_dialog_layout, null, false);
        binding.okButton.setOnClickListener(listener);
        binding.titleText.setText(title);
        binding.messageText.setText(message);
        dialog.setContentView(binding.getRoot());
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog3 = dialog;
        LightingUtils.applyDialogStyle(getActivity(), this.dialog3);
    }

    public final void showRemoveDialog(int title, int message, int image) {
        String formattedString = String.format(
                Locale.getDefault(),getResources().getString(R.string.remove_), getResources().getString(title));
        String displayName = getResources().getString(message);
        // Id 13 dismisses and then opens onboarding.
        dialog3 = CommonHelpers.showDimmerLinkDialog(getActivity(), formattedString, displayName, image, new GroupDialogClickListener(this, 13));
        LightingUtils.applyDialogStyle(getActivity(), this.dialog3);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.IdResources.left_navigation_btn:
                presenter.refreshAfterChange();
                return;
            case R.IdResources.settingIconLayout: {
                DeviceListPresenter presenter = this.presenter;
                // The settings layout stays visible and clickable in every category, since
                // setEmptyState only hides the icon inside it; this check limits reordering to
                // ALL_ROOMS.
                if (((GroupEditState) presenter.ui).category == DeviceCategory.ALL_ROOMS) {
                    ((GroupsListFragment) presenter.view).host.handleEvent(null, "REORDER_GROUP_ICON_CLICKED");
                }
                return;
            }
            case R.IdResources.addDeviceBtn:
                if (deviceCategory == DeviceCategory.AIR) {
                    // When isVersionNewer is true for the version resource, an update-available
                    // broadcast goes out instead of adding a device; other categories skip this
                    // check and add directly.
                    if (LightingUtils.isVersionNewer(getSettingsManager(), getContext().getString(R.string.tradfri_version_1_15_1))) {
                        Intent intent = new Intent("action.gateway.update.available");
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                        return;
                    }
                    presenter.startAddDevice(isAdded(), deviceCategory);
                    return;
                }
                presenter.startAddDevice(isAdded(), deviceCategory);
                return;
            case R.IdResources.llPowerLayout:
                // The power row has the same update check with its own version resource before
                // sending POWER_ON_OFF_LIGHT_LIST to the host.
                if (LightingUtils.isVersionNewer(getSettingsManager(), getContext().getString(R.string.tradfri_version_1_13_20))) {
                    Intent intent = new Intent("action.gateway.update.available");
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                    return;
                }
                this.host.handleEvent(null, "POWER_ON_OFF_LIGHT_LIST");
                return;
            case R.IdResources.add_new_room_layout:
                this.host.handleEvent(null, "CREATE_GROUP_EVENT");
                return;

            default:
                Logger2.logDebug(tag);
        }
    }

    // Control-device dialog
    public final void showInfoDialog(int title, int message) {
        String mLabel = getResources().getString(title);
        String displayName = getResources().getString(message);
        Activity activity = getActivity();
        // Id 24 only dismisses; unlike showCannotAddDialog, this dialog sets no currentState.
        GroupDialogClickListener listener = new GroupDialogClickListener(this, 24);
        Dialog dialog = new Dialog(activity, R.style.DialogThemeFade);
        RoomHeaderBinding binding = (RoomHeaderBinding) DataBindingUtil.inflate(
                LayoutInflater.from(activity), R.layout.timer_not_loading_dialog_layout, null, false);
        binding.okButton.setOnClickListener(listener);
        binding.titleText.setText(mLabel);
        binding.messageText.setText(displayName);
        dialog.setContentView(binding.getRoot());
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.dialog3 = dialog;
        LightingUtils.applyDialogStyle(this.getActivity(), this.dialog3);
    }

    public final void showWakeUpBlindDialog(boolean z) {
        String title = getResources().getString(R.string.wake_up_blind);
        String secondDes = getResources().getString(R.string.you_can_do_this_either_by_clicking_on_the);
        // The two texts are joined with a blank line between them.
        String message = secondDes + "\n\n" + getResources().getString(R.string.movement_on_the_blind_indicates_that);
        // z is passed on to WakeBlindConfirmListener, which opens onboarding only when it is true;
        // applyGroupAction passes false.
        dialog3 = CommonHelpers.showDimmerLinkDialog(getActivity(), title, message, R.drawable.ic_img_manual_blinds_max_length_black_overlay, new WakeBlindConfirmListener(this, z));
    }

    public final void showPressLinkDialog(HSGroup group, int message) {
        String title = getResources().getString(R.string.press_the_link_button);
        String formattedString = getResources().getString(message);
        String displayName = DeviceNameResolver.getGroupDisplayName(getActivity(), group);
        // The message resource must take one string argument, filled with the group's display
        // name.
        String text = String.format(formattedString, displayName);
        // Id 22 only dismisses.
        this.dialog3 = CommonHelpers.showDimmerLinkDialog(getActivity(), title, text, R.drawable.img_popup_move_wireless_dimmer, new GroupDialogClickListener(this, 22));
        this.dialog3.show();
        LightingUtils.applyDialogStyle(this.getActivity(), this.dialog3);
    }

    public final void showConfirmDialog(int title, int message) {
        String titleString = getResources().getString(title);
        String messageStrings = getResources().getString(message);
        String positive = getResources().getString(R.string.cancel_);
        String negative = getResources().getString(R.string.proceed);
        // The cancel and proceed labels go in as positive and negative, and listeners 25 and 0
        // follow in the same order; 25 only dismisses, while 0 also reopens state 16018.
        dialog3 = CommonHelpers.showTimerNotSetDialog(titleString, messageStrings, this.getActivity(), positive, negative, new GroupDialogClickListener(this, 25), new GroupDialogClickListener(this, 0));
        dialog3.setCancelable(false);
        this.dialog3.show();
        LightingUtils.applyDialogStyle(this.getActivity(), this.dialog3);
    }


}
