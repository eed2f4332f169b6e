package app.filter2;

import android.app.Dialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.common.LSApplication;
import com.selravik.tradfri.lighting.common.layout.NoSkipSeekBar;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.ipso.Scene;
import com.selravik.tradfri.lighting.shared.model.SyladexGroup;
import com.selravik.tradfri.lighting.shared.model.ValneRiaSet;

import java.util.ArrayList;
import java.util.HashMap;

import app.content.WhatsNewRepository;
import app.airquality.AirQualityScaleDialog;
import app.analytics.FragmentNavigator;
import app.analytics.Logger2;
import app.colorwheel.GroupSettingsFragment;
import app.colorwheel.LightDetailFragment;
import app.data2.HomeViewState;
import app.features.HomeAdapter;
import app.layout.CommonHelpers;
import app.layout.LightingUtils;
import app.player.events.ManageSpeakerListPresenter;
import app.scene.SceneController;
import app.steps.IntegrationStepsAdapter;
import app.timer.TimersFragment;
import events.SeekBarEventListener;

/**
 * The home screen: the rooms with their devices (HomeAdapter), the timer card, the what's-new
 * card and the speaker sheet. Events from the list go through handleEvent; those it does not
 * handle itself go on to the host activity. ManageSpeakerListPresenter holds its gateway-update
 * and dialog logic, with this fragment as host and homeState as helper.
 */
public class HomeFragment extends ActionBarFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, SeekBarEventListener {

    public final String logTag = HomeFragment.class.getCanonicalName();
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public final HomeViewState homeState = new HomeViewState();
    public final ManageSpeakerListPresenter presenter = new ManageSpeakerListPresenter();
    public final GatewayEventReceiver whatsNewReceiver = new GatewayEventReceiver(this, 0);
    public final GatewayEventReceiver updateReceiver = new GatewayEventReceiver(this, 1);
    /** Registered by the presenter while a spinner waits for the scenes (2) or a new timer (3). */
    public GatewayEventReceiver sceneReceiver;
    public GatewayEventReceiver timerReceiver;
    public final DelayedUpdateRunnable refreshTask = new DelayedUpdateRunnable(this, 0);
    public HomeAdapter groupAdapter;
    /** Loads the scenes for the mood screens; DelayedUpdateRunnable mode 1 ends its wait. */
    public SceneController sceneLoader;
    public CoordinatorLayout coordinatorLayout;
    public BottomSheetBehavior bottomSheetBehavior;
    public View timerCardLayout;
    public ImageView statusIcon;
    public TextView titleView;
    public NoSkipSeekBar volumeSeekBar;
    public IntegrationStepsAdapter speakerAdapter;
    public final ArrayList syladexGroups = new ArrayList();
    public SyladexGroup selectedSyladexGroup;
    /** While set, volume and mute broadcasts leave the volume bar alone. */
    public boolean hasPendingStart;
    public boolean colorSettingOpen;
    public boolean updateDialogShown;
    public Dialog pendingDialog;
    public Dialog timersLoadingDialog;
    public Dialog accessoryUpdateDialog;
    public Dialog updateIncompleteDialog;
    public Dialog checkUpdateDialog;
    public Dialog gatewayUpdateDialog;
    public Dialog addOutputDevicesDialog;
    public Dialog moodsLoadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LSApplication application = (LSApplication) requireContext().getApplicationContext();
        presenter.host = this;
        presenter.helper = homeState;
        presenter.model = application.getAppDataManager();
        presenter.menuHelper = application.getGatewayRepository();
        presenter.executorSource = getDataManager2();
        if (savedInstanceState != null) {
            homeState.gatewayUpdateShown = savedInstanceState.getBoolean("GATEWAY_UPDATE_DIALOG");
            homeState.updateIncompleteShown = savedInstanceState.getBoolean("UPDATE_INCOMPLETE_DIALOG");
            homeState.checkUpdateShown = savedInstanceState.getBoolean("CHECK_UPDATE_DIALOG");
            homeState.addOutputDevicesShown = savedInstanceState.getBoolean("ADD_OUTPUT_DEVICES_DIALOG");
            homeState.timersLoadingShown = savedInstanceState.getBoolean("TIMERS_LOADING_DIALOG");
            homeState.moodsLoadingShown = savedInstanceState.getBoolean("MOODS_LOADING_DIALOG");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LSApplication application = (LSApplication) requireContext().getApplicationContext();
        coordinatorLayout = view.findViewById(R.id.home_coordinator);
        titleView = view.findViewById(R.id.tv_home_level);
        statusIcon = view.findViewById(R.id.iv_update_status);
        timerCardLayout = view.findViewById(R.id.timer_card_layout);
        timerCardLayout.setOnClickListener(this);
        RecyclerView list = view.findViewById(R.id.home_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        groupAdapter = new HomeAdapter(requireContext(), this, new HashMap(), application.getGatewayRepository(),
                application.getGatewayController(), application.getAppDataManager(), titleView, homeState.pendingTransitions,
                new HashMap(), new HashMap());
        list.setAdapter(groupAdapter);
        // The speaker sheet lists the speaker groups side by side; the one on screen is selected.
        View sheet = view.findViewById(R.id.speaker_sheet);
        bottomSheetBehavior = BottomSheetBehavior.from(sheet);
        RecyclerView speakers = view.findViewById(R.id.speaker_list);
        speakers.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        speakerAdapter = new IntegrationStepsAdapter(host, host, syladexGroups, application.getAppComponent(), application.getGatewayRepository());
        speakers.setAdapter(speakerAdapter);
        volumeSeekBar = view.findViewById(R.id.volume_seek_bar);
        volumeSeekBar.setOnSeekBarChangeListener(this);
        volumeSeekBar.setEventListener(this);
        view.findViewById(R.id.iv_group_volume).setOnClickListener(new DialogClickListener(this, 2));
        setupActionBar();
    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();
        setActionBarTitleRes(R.string.home);
        settingIconLayout.setVisibility(View.VISIBLE);
        settingIcon.setVisibility(View.VISIBLE);
        settingIcon.setOnClickListener(this);
        rightNavButton.setVisibility(View.VISIBLE);
        rightNavButton.setImageResource(R.drawable.ic_time);
        rightNavButton.setOnClickListener(this);
        // The notification image comes back once the update card has been closed.
        if (getSettingsManager().getBooleanPref("SHOW_UPDATE_VERSION_HOME_VIEW")) {
            showNotificationImage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(requireContext().getApplicationContext());
        broadcastManager.registerReceiver(whatsNewReceiver, new IntentFilter("ACTION_WHATS_NEW_CONFIG_COMPLETED"));
        IntentFilter filter = new IntentFilter();
        for (String action : new String[]{"action.scene.created", "action.scene.updated", "action.scene.loaded",
                "action.scene.deleted", "ACTION_ALL_SCENES_RECEIVED", "action.group.updated", "action.new.group.added",
                "action.group.removed", "action.get.groups.data", "action.syladex.group.update",
                "action.update.gateway.detail.status", "action.new.notification.firmware.upgrade",
                "ACTION_GATEWAY_UPDATE_FAILED", "action.syladex.playback.update", "action.syladex.group.mute.update",
                "action.syladex.group.volume.update", "action.syladex.metadata.update",
                "action.syladex.playback.error.received", "action.syladex.group.name.update", "ACTION_CONTINUE_CLICKED",
                "action.accessory.updated", "ACTION_KEY_VOLUME_UP", "ACTION_KEY_VOLUME_DOWN",
                "action.all.smart_task.received", "ACTION_COLOR_WHEEL_CLOSE"}) {
            filter.addAction(action);
        }
        broadcastManager.registerReceiver(updateReceiver, filter);
        groupAdapter.reload();
        refreshSyladexState();
        showWhatsNewCard();
        presenter.applyUiState();
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(requireContext().getApplicationContext());
        broadcastManager.unregisterReceiver(whatsNewReceiver);
        broadcastManager.unregisterReceiver(updateReceiver);
        uiHandler.removeCallbacksAndMessages(null);
        groupAdapter.release();
        cleanupDialogs();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("GATEWAY_UPDATE_DIALOG", isShowing(gatewayUpdateDialog));
        outState.putBoolean("UPDATE_INCOMPLETE_DIALOG", isShowing(updateIncompleteDialog));
        outState.putBoolean("CHECK_UPDATE_DIALOG", updateDialogShown);
        outState.putBoolean("ADD_OUTPUT_DEVICES_DIALOG", isShowing(addOutputDevicesDialog));
        outState.putBoolean("TIMERS_LOADING_DIALOG", isShowing(timersLoadingDialog));
        outState.putBoolean("MOODS_LOADING_DIALOG", isShowing(moodsLoadingDialog));
    }

    private static boolean isShowing(Dialog dialog) {
        return dialog != null && dialog.isShowing();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.icon_setting) {
            forwardToHost(null, "SETTINGS_ICON_CLICKED");
        } else if (id == R.id.right_navigation_btn || id == R.id.timer_card_layout) {
            FragmentNavigator.showFragment(host, new TimersFragment(), true);
        } else if (id == R.id.notificationImage) {
            showCheckUpdateDialog();
        }
    }

    /**
     * Events of the list and its cards. Dialogs and sheets of the home screen open here; any
     * other event goes to the host.
     */
    public void handleEvent(Bundle data, String event) {
        Logger2.logDebug(logTag);
        switch (event) {
            case "SHOW_GROUP_COLOR_SETTING_TRAY": {
                colorSettingOpen = true;
                GroupSettingsFragment sheet = new GroupSettingsFragment();
                sheet.setArguments(data);
                sheet.show(getChildFragmentManager(), GroupSettingsFragment.class.getCanonicalName());
                break;
            }
            case "SHOW_ACCESSORY_COLOR_SETTING_TRAY": {
                colorSettingOpen = true;
                Bundle args = new Bundle();
                args.putSerializable("SELECTED_ACCESSORY", ((ValneRiaSet) data.getSerializable("GROUP_ACCESSORY_SET")).getHsAccessory());
                LightDetailFragment sheet = new LightDetailFragment();
                sheet.setArguments(args);
                sheet.show(getChildFragmentManager(), LightDetailFragment.class.getCanonicalName());
                break;
            }
            case "SHOW_AIR_SETTING_DRAWER": {
                FilterDrawerFragment sheet = new FilterDrawerFragment();
                sheet.setArguments(data);
                sheet.show(getChildFragmentManager(), FilterDrawerFragment.class.getCanonicalName());
                break;
            }
            case "SHOW_AIR_QUALITY_INDEX_DIALOG":
                new AirQualityScaleDialog().show(getChildFragmentManager(), AirQualityScaleDialog.class.getCanonicalName());
                break;
            case "ACTIVATE_SCENE":
                presenter.showSceneDialog((Scene) data.getSerializable("SCENE_DETAILS"));
                break;
            case "MOOD_CIRCLE_CLICKED ":
                forwardToHost(null, "MOOD_FRAGMENT");
                break;
            case "SHOW_ADD_DEVICES_ALERT_DIALOG":
                showAddOutputDevicesDialog();
                break;
            case "GATEWAY_UPDATE_AVAILABLE":
                showGatewayUpdateDialog();
                break;
            case "SHOW_UPDATE_ANDROID_VERSION_DIALOG":
                showCheckUpdateDialog();
                break;
            case "SHOW_NOTIFICATION_IMAGE":
                showNotificationImage();
                break;
            default:
                forwardToHost(data, event);
                break;
        }
    }

    public final void forwardToHost(Bundle data, String event) {
        if (host != null) {
            host.handleEvent(data, event);
        }
    }

    /** Reloads the list shortly after a burst of gateway broadcasts. */
    public final void scheduleSyladexRefresh() {
        uiHandler.removeCallbacks(refreshTask);
        uiHandler.postDelayed(refreshTask, 300);
    }

    /** The speaker sheet shows the speaker groups found; it hides when there are none. */
    public final void refreshSyladexState() {
        syladexGroups.clear();
        syladexGroups.addAll(((LSApplication) requireContext().getApplicationContext()).getAppComponent().getAllGroups());
        if (!syladexGroups.contains(selectedSyladexGroup)) {
            selectedSyladexGroup = syladexGroups.isEmpty() ? null : (SyladexGroup) syladexGroups.get(0);
        }
        bottomSheetBehavior.setHideable(syladexGroups.isEmpty());
        bottomSheetBehavior.setState(syladexGroups.isEmpty() ? BottomSheetBehavior.STATE_HIDDEN : BottomSheetBehavior.STATE_COLLAPSED);
        // While the sheet peeks over the list's end, the list scrolls on past it (drawn under it: clipToPadding off)
        requireView().findViewById(R.id.home_list).setPadding(0, 0, 0, syladexGroups.isEmpty() ? 0 : bottomSheetBehavior.getPeekHeight());
        updatePlaybackUi();
        updateVolumeUi(selectedSyladexGroup);
    }

    public final void updatePlaybackUi() {
        speakerAdapter.notifyDataSetChanged();
    }

    public final void updateVolumeUi(SyladexGroup group) {
        if (group != null && group.getPlaybackInfo() != null) {
            volumeSeekBar.setProgress(group.getPlaybackInfo().getVolume());
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && selectedSyladexGroup != null && selectedSyladexGroup.getPlaybackInfo() != null
                && selectedSyladexGroup.getPlaybackInfo().getGroupVolumeInterface() != null) {
            selectedSyladexGroup.getPlaybackInfo().getGroupVolumeInterface().setVolume(progress, true);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        hasPendingStart = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        hasPendingStart = false;
    }

    /** Shows the what's-new cards above the list while there are features to tell about. */
    public final void showWhatsNewCard() {
        if (!WhatsNewRepository.getInstance().getWhatsNewItems(getActivity(), false).isEmpty()
                && getChildFragmentManager().findFragmentById(R.id.whats_new_container) == null) {
            getChildFragmentManager().beginTransaction().replace(R.id.whats_new_container, new WhatsNewFragment()).commitAllowingStateLoss();
        }
    }

    public final void showNotificationImage() {
        notificationImage.setVisibility(View.VISIBLE);
        notificationImage.setOnClickListener(this);
    }

    public final void showGatewayUpdateDialog() {
        gatewayUpdateDialog = CommonHelpers.showTimerNotSetDialog(getString(R.string.update_gateway), getString(R.string.to_use_this_feature_you_need_to_),
                getActivity(), getString(R.string.later), getString(R.string.update), new DialogClickListener(this, 6), new DialogClickListener(this, 7));
        LightingUtils.setDialogWidth(getActivity(), gatewayUpdateDialog);
    }

    public final void showUpdateIncompleteDialog() {
        updateIncompleteDialog = CommonHelpers.showTimerNotSetDialog(getString(R.string.update_incomplete), getString(R.string.the_gateway_update_did_not_finish),
                getActivity(), getString(R.string.cancel_), getString(R.string.try_again_), new DialogClickListener(this, 3), new DialogClickListener(this, 4));
        LightingUtils.setDialogWidth(getActivity(), updateIncompleteDialog);
    }

    public final void showCheckUpdateDialog() {
        updateDialogShown = true;
        checkUpdateDialog = CommonHelpers.showOkDialog(getString(R.string.check_update), getString(R.string.to_update_your_version),
                getString(R.string.ok), getActivity(), new DialogClickListener(this, 5));
        LightingUtils.setDialogWidth(getActivity(), checkUpdateDialog);
    }

    public final void showAddOutputDevicesDialog() {
        addOutputDevicesDialog = CommonHelpers.showOkDialog(getString(R.string.add_devices_first), getString(R.string.to_create_a_scene_add_devices),
                getString(R.string.ok), getActivity(), new DialogClickListener(this, 8));
        LightingUtils.setDialogWidth(getActivity(), addOutputDevicesDialog);
    }

    /** The air purifier's filter is half used: the dialog leads to the filter care screens. */
    public final void showAccessoryUpdateDialog(HSAccessory accessory) {
        accessoryUpdateDialog = CommonHelpers.showTimerNotSetDialog(getString(R.string.time_to_check_the_filter), accessory.getName(),
                getActivity(), getString(R.string.later), getString(R.string.show_me_how), new DialogClickListener(this, 1),
                new app.scene.ui.ClickHandler(6, this, accessory));
        LightingUtils.setDialogWidth(getActivity(), accessoryUpdateDialog);
    }

    /** The scenes (showSuccess) or the new timer did not arrive in time. */
    public final void onLoadingTimeout(boolean showSuccess) {
        if (homeState.awaitingResult) {
            homeState.awaitingResult = false;
            cleanupDialogs();
            if (showSuccess) {
                showMoodsLoadingDialog();
            } else {
                showTimersLoadingDialog();
            }
        }
    }

    public final void showTimersLoadingDialog() {
        timersLoadingDialog = CommonHelpers.showOkDialog(getString(R.string.timers_), getString(R.string.timers_could_not_be_loaded),
                getString(R.string.ok), getActivity(), new DialogClickListener(this, 0));
        LightingUtils.setDialogWidth(getActivity(), timersLoadingDialog);
    }

    public final void showMoodsLoadingDialog() {
        moodsLoadingDialog = CommonHelpers.showOkDialog(getString(R.string.moods), getString(R.string.moods_could_not_be_loaded),
                getString(R.string.ok), getActivity(), new DialogClickListener(this, 9));
        LightingUtils.setDialogWidth(getActivity(), moodsLoadingDialog);
    }

    public final void cleanupDialogs() {
        for (Dialog dialog : new Dialog[]{pendingDialog, timersLoadingDialog, moodsLoadingDialog}) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        unregisterTimerReceiver();
        unregisterSyladexReceiver();
    }

    /** Ends the wait for the scenes. */
    public final void unregisterTimerReceiver() {
        if (sceneReceiver != null) {
            LocalBroadcastManager.getInstance(requireContext().getApplicationContext()).unregisterReceiver(sceneReceiver);
            sceneReceiver = null;
        }
    }

    /** Ends the wait for a new timer. */
    public final void unregisterSyladexReceiver() {
        if (timerReceiver != null) {
            LocalBroadcastManager.getInstance(requireContext().getApplicationContext()).unregisterReceiver(timerReceiver);
            timerReceiver = null;
        }
    }
}
