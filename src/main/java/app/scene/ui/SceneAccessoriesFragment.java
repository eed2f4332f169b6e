/*
 * Lets the user choose which accessories and speakers a scene controls, keeping the working
 * selection in a SpeakerSessionState. That state is built from the scene on first creation or
 * restored from the saved bundle. onCreate wraps the state in a SceneController. onCreateView
 * snapshots the scene for back navigation, builds the accessory-type list and binds it to the
 * recycler through an AccessoryAdapter whose selection callbacks go to that controller. While the
 * fragment is resumed, a local broadcast receiver rebuilds the accessory types when devices,
 * groups or speaker data change. The done button validates the speaker choice, may show a
 * choose-music or grouping dialog, and otherwise calls syncAndBuild. The back button restores the
 * snapshot and leaves.
 */
package app.scene.ui;
import android.content.Intent;
import android.content.BroadcastReceiver;

import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.AirSetting;
import com.selravik.tradfri.lighting.ipso.BlindSetting;
import com.selravik.tradfri.lighting.ipso.LightSetting;
import com.selravik.tradfri.lighting.ipso.PlugSetting;
import com.selravik.tradfri.lighting.ipso.Scene;
import com.selravik.tradfri.lighting.ipso.SpeakerGroup;
import com.selravik.tradfri.lighting.ipso.Stv;
import com.selravik.tradfri.lighting.shared.manager.AppDataManager;
import com.selravik.tradfri.lighting.shared.manager.SyladexGroupManager;
import com.selravik.tradfri.lighting.shared.model.LogModel;
import com.selravik.tradfri.syladex.controlapi.groups.Players;

import app.adapter.AccessoryAdapter;
import app.colorwheel.AccessoryControlFragment;
import app.analytics.AnalyticsLogger;
import app.analytics.Logger2;
import app.data3.AppComponent;
import app.data3.GatewayController;
import app.data3.GatewayRepository;
import status.AccessoryUpdateStatus;
import app.callbacks.PlaybackCallbacks;
import app.scene.SceneController;
import app.timer.AirSettingListener;
import app.filter2.ActionBarFragment;
import app.gateway.BaseGatewayActivity;
import app.ui.binding.RoomHeaderBinding;
import app.layout.CommonHelpers;
import app.layout.LightingUtils;
import app.support.TextHelpers;

import java.util.ArrayList;
import java.util.HashSet;

import state.SpeakerSessionState;

/**
 * Serves as the view for SceneController: the controller's owner field is cast back to this class
 * throughout. The class also receives playback, music-choice and air-setting callbacks.
 */
public class SceneAccessoriesFragment extends ActionBarFragment implements View.OnClickListener, PlaybackCallbacks, ChooseMusicListener, AirSettingListener {
    public final String logTag = SceneAccessoriesFragment.class.getCanonicalName();
    
    public SceneController presenter;
    public SceneController secondaryPresenter;
    
    public View rootView;
    public RecyclerView accessoryRecycler;
    public AccessoryAdapter adapter;
    public AccessoryControlFragment accessoryTypeModel;
    public Dialog spinnerDialog;
    public Dialog popupDialog;
    public Scene scene;
    /**
     * Section id taken from the arguments; onCreateView adds it to the session state's selected
     * ids before the list is built.
     */
    public int selectedAccessoryTypeId = 0;
    /**
     * Working selection for the scene. It is either restored from SELECTED_SCENE_SETTINGS or built
     * by createSceneSettings, and it is passed into SceneController in onCreate.
     */
    public SpeakerSessionState sceneSettings = null;
    public Dialog syladexQueueDialog;
    public Bundle savedState;
    public CheckBox unusedCheckBox;
    /**
     * Checkbox state of the clear-queue dialog; it is written to and read back from the saved
     * bundle so a recreated dialog can show it again.
     */
    public boolean clearQueueChecked = false;
    public CheckBox clearQueueCheckBox;
    public BroadcastReceiver queueReceiver;
    public Stv airSetting;
    public boolean unusedFlag;
    /**
     * Main-thread handler shared by onPlay and onDevicesChanged for delayed ViewRunnable posts;
     * cancelPlay clears every pending post on it.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Records that onPause dismissed a showing queue dialog, so onSaveInstanceState still saves it
     * as visible; onResume clears it.
     */
    private boolean queueDialogWasShowing = false;
    public Button doneButton;

    /**
     * Builds a non-cancelable dialog with the given string resource as its text and one OK button
     * wired to SceneAccessoriesDialogListener index 6. It stores the dialog in popupDialog and
     * passes it to LightingUtils.setDialogWidth.
     */
    public final void showMessageDialog(int message) {

        String messageStr = getResources().getString(message);
        Context context = getActivity();
        SceneAccessoriesDialogListener okListener = new SceneAccessoriesDialogListener(this, 6);
        Dialog dialog = new Dialog(context, R.style.DialogThemeFade);
        View dialogView = View.inflate(context, R.layout.select_speakers_alert, null);
        ((TextView) dialogView.findViewById(R.id.tv_details)).setText(messageStr);
        dialogView.findViewById(R.id.ok_button).setOnClickListener(okListener);
        dialog.setContentView(dialogView);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.popupDialog = dialog;
        LightingUtils.setDialogWidth(getActivity(), this.popupDialog);
    }

    /**
     * Same pattern as showMessageDialog but with the data-bound title/message layout. The title is
     * always device_unreachable, resId supplies the message, and OK uses listener index 0.
     */
    public final void showUnreachableDialog(int resId) {
        String title = getResources().getString(R.string.device_unreachable);
        String subTitle = getResources().getString(resId);

        Context context = getActivity();
        SceneAccessoriesDialogListener okListener = new SceneAccessoriesDialogListener(this, 0);
        Dialog dialog = new Dialog(context, R.style.DialogThemeFade);
        RoomHeaderBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.timer_not_loading_dialog_layout, null, false);
        binding.okButton.setOnClickListener(okListener);
        binding.titleText.setText(title);
        binding.messageText.setText(subTitle);
        dialog.setContentView(binding.getRoot());
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.popupDialog = dialog;
        LightingUtils.setDialogWidth(getActivity(), this.popupDialog);
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Devices, rooms or speakers changing rebuild the device sections.
        queueReceiver = new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                // Reads the controller's group, so this relies on presenter. onCreate sets
                // presenter before onResume can register the receiver.
                SpeakerSessionState settings = (SpeakerSessionState) presenter.group;
                settings.accessoryTypes = presenter.createAccessoryTypes();
                // The new list replaces the adapter's items directly, so refreshAdapter redraws
                // from the rebuilt types.
                if (adapter != null) adapter.items = settings.accessoryTypes;
                refreshAdapter();
            }
        };

        // Without arguments, scene stays null and the selected section id stays 0.
        if (getArguments() != null) {
            scene = (Scene) getArguments().getSerializable("SCENE_BUNDLE");
            this.selectedAccessoryTypeId = getArguments().getInt("SELECTED_ACCESSORY_TYPE_SECTION_ID");
        }

        // On recreation, the session state and air setting come from the bundle instead of being
        // rebuilt from the scene, so unsaved edits survive. Keys that are absent leave the fields
        // as they were.
        if (savedInstanceState != null) {
            Logger2.logDebug(logTag);
            if (savedInstanceState.getSerializable("SELECTED_SCENE_SETTINGS") != null) {
                Logger2.logDebug(logTag);
                this.sceneSettings = (SpeakerSessionState) savedInstanceState.getSerializable("SELECTED_SCENE_SETTINGS");
            }

            if (savedInstanceState.getSerializable("AIR_SETTING") != null) {
                this.airSetting = (Stv) savedInstanceState.getSerializable("AIR_SETTING");
            }
        } else {
            // On first creation, the state is derived from the scene. The player list is used only
            // when a network manager exists; otherwise null is passed and createSceneSettings
            // skips the player-based steps.
            Logger2.logDebug(logTag);
            Players[] players = null;
            if (getNetworkManager() != null) {
                players = ((SyladexGroupManager) this.getNetworkManager()).getPlayers();
            }

            this.sceneSettings = this.createSceneSettings(this.scene, players);
        }

        Scene tscene = this.scene;
        SpeakerSessionState tsettings = this.sceneSettings;

        GatewayRepository gatewayRepository = this.getCacheManager();
        AppDataManager settingsManager = this.getSettingsManager();
        AppComponent networksManager = this.getNetworkManager();
        GatewayController gatewayController = this.getGatewayRepository();
        // All managers are fetched from the base fragment here. The controller therefore needs
        // scene and sceneSettings to be resolved before this point.
        this.presenter = new SceneController(
                        this,
                        tscene,
                        tsettings,
                        gatewayRepository,
                        settingsManager,
                        networksManager,
                        gatewayController);

        // Reopens the clear-queue dialog only if it was visible, or dismissed by onPause, when the
        // state was saved. The checkbox value is restored before the dialog is requested.
        if (savedInstanceState != null && savedInstanceState.getBoolean("SYLADEX_QUEUE_CLEAR_VISIBLE_STATE")) {
            this.clearQueueChecked = savedInstanceState.getBoolean("SYLADEX_QUEUE_CLEAR_CHECKBOX_STATE");
            this.presenter.showClearQueueDialog();
        }
    }

    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_scene_accessories, container, false);

        // setUpUiView must run before the adapter is attached, because it assigns
        // accessoryRecycler and the done button used below.
        this.setupActionBar();
        this.setUpUiView();

        SceneController controller = this.presenter;
        int typeId = this.selectedAccessoryTypeId;
        SpeakerSessionState settings = (SpeakerSessionState) controller.group;
        try {
            // keep an untouched copy so that leaving via back can restore the scene
            controller.pending = ((Scene) controller.scene).clone();
        } catch (RuntimeException e) {
            // A failed clone is only logged; the view is still built.
            Logger2.logError("Clone failed", e.getMessage());
        }
        settings.addSelectedId(typeId);
        // Types are created only when absent, so a list restored with the session state is kept as
        // it is.
        if (settings.accessoryTypes == null) {
            settings.accessoryTypes = controller.createAccessoryTypes();
        }

        SceneAccessoriesFragment view = (SceneAccessoriesFragment) controller.owner;
        ArrayList accessoryTypes = settings.accessoryTypes;
        Context context = view.getContext();
        SceneController listener = view.presenter;
        // The adapter shares the session state's list and reports selections to the controller,
        // which is also why refreshAdapter only needs notifyDataSetChanged.
        AccessoryAdapter accessoryAdapter = new AccessoryAdapter(0);
        accessoryAdapter.context = context;
        accessoryAdapter.items = accessoryTypes;
        accessoryAdapter.selection = listener;
        accessoryAdapter.inflater = LayoutInflater.from(context);
        view.adapter = accessoryAdapter;
        view.accessoryRecycler.setAdapter(accessoryAdapter);

        // The done button starts disabled in setUpUiView; the controller decides whether the
        // current selection enables it.
        controller.updateButtonState();
        return this.rootView;
    }

    
    @Override
    public final void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so broadcasts arrive only while the fragment
        // is resumed.
        LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(this.queueReceiver);
        if (this.syladexQueueDialog != null && this.syladexQueueDialog.isShowing()) {
            this.queueDialogWasShowing = true;
            this.syladexQueueDialog.dismiss();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.queueDialogWasShowing = false;

        // The active flag is set by onHelpRequested. The music chooser therefore opens on the next
        // resume, once, and the flag is cleared after showing it.
        if (this.sceneSettings.active) {
            SceneController controller = this.presenter;
            SpeakerSessionState settings = (SpeakerSessionState) controller.group;
            ArrayList keys = ((SyladexGroupManager) controller.manager).getHouseholdKeys();
            // A household id is assigned only when exactly one key exists; with zero or several
            // keys, the speaker group keeps its current household id.
            if (keys.size() == 1) {
                settings.speakerGroup.setHouseHoldId((String) keys.get(0));
            }

            SceneAccessoriesFragment view = (SceneAccessoriesFragment) controller.owner;
            SpeakerGroup speakerGroup = settings.speakerGroup;
            FragmentManager mgr = view.host.getSupportFragmentManager();

            ChooseMusicFragment fragment = new ChooseMusicFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("SELECTED_MUSIC", speakerGroup);
            fragment.setArguments(bundle);
            // Targeting this fragment routes the chooser's result back through the
            // ChooseMusicListener callbacks implemented here.
            fragment.setTargetFragment(view, 0);

            fragment.show(mgr, ChooseMusicFragment.class.getCanonicalName());
            this.sceneSettings.active = false;
        }

        // Six actions feed the same receiver, and each one triggers a full rebuild of the
        // accessory types.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.new.accessory.paired");
        filter.addAction("action.accessory.removed");
        filter.addAction("action.group.updated");
        filter.addAction("action.syladex.groups.data");
        filter.addAction("action.apply.local.settings");
        filter.addAction("ACTION_GET_SUPER_GROUP_RESPONSE_RECEIVED");
        LocalBroadcastManager.getInstance(this.getActivity()).registerReceiver(this.queueReceiver, filter);
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // The bundle is kept in savedState and then written through controller.owner, which reads
        // that field back.
        this.savedState = bundle;
        SceneController ctrl = this.presenter;
        SceneAccessoriesFragment view = (SceneAccessoriesFragment) ctrl.owner;
        SpeakerSessionState settings = (SpeakerSessionState) ctrl.group;
        if (view.savedState != null) {
            Logger2.logDebug(view.logTag);
            view.savedState.putSerializable("SELECTED_SCENE_SETTINGS", settings);
            view.savedState.putBoolean("SYLADEX_QUEUE_CLEAR_CHECKBOX_STATE", view.clearQueueChecked);
            Dialog queueDialog = view.syladexQueueDialog;
            if (queueDialog != null) {
                // The dialog counts as visible if it is showing now or was dismissed by onPause,
                // since saving can run after onPause. For example, a dialog dismissed on pause is
                // saved as true, and onCreate reopens it.
                view.savedState.putBoolean("SYLADEX_QUEUE_CLEAR_VISIBLE_STATE", queueDialog.isShowing() || view.queueDialogWasShowing);
            } else {
                view.savedState.putBoolean("SYLADEX_QUEUE_CLEAR_VISIBLE_STATE", false);
            }

            Stv stv = view.airSetting;
            if (stv != null) {
                view.savedState.putSerializable("AIR_SETTING", stv);
            }
        }
    }

    @Override
    public final void hideSpinner() {
    }

    @Override
    public final void onPlay() {
        // Posts ViewRunnable index 0 after 2000 ms; cancelPlay can withdraw it before it runs.
        this.handler.postDelayed(new ViewRunnable(this, 0), 2000L);
    }

    @Override
    public final void cancelPlay() {
        // A null token removes every pending callback on the shared handler, including
        // ViewRunnable index 1 posted by onDevicesChanged.
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onHelpRequested(SpeakerGroup speakerGroup) {
        this.sceneSettings.active = true;
    }

    @Override
    public final void onRefresh() {
        // The spinner dialog is created on the first call and reused afterwards; each call only
        // shows it again.
        if(this.spinnerDialog == null){
            this.spinnerDialog = new Dialog(this.getActivity(), R.style.DialogThemeFade);
            this.spinnerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            this.spinnerDialog.setCancelable(false);
            View spinnerView =  View.inflate(getActivity(), R.layout.dialog_spinner_blue, null);
            LightingUtils.showSpinner(this.getActivity(), spinnerView.findViewById(R.id.spinnerView));
            this.spinnerDialog.setContentView(spinnerView);
        }

        this.spinnerDialog.show();
    }

    @Override
    public final void onAirSettingChanged(AirSetting airSetting) {
        // Only the fan level is copied into airSetting, which must be non-null here; the adapter
        // is then redrawn to show it.
        this.airSetting.setFanSetting(airSetting.getFanLevel());
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    public final void onCancelRefresh() {
        this.refreshAdapter();
    }

    @Override
    public final void onClearQueueRequested() {
        this.presenter.showClearQueueDialog();
    }

    @Override
    public final void onDevicesChanged(ArrayList devices) {

        SceneController controller = this.presenter;
        SceneAccessoriesFragment view = (SceneAccessoriesFragment) controller.owner;
        // The first entry whose status is 3 schedules ViewRunnable index 1 after 2000 ms, selects
        // the light setting for the currently selected group, logs event 1173 and returns. In that
        // case the spinner stays up and buildScene is not called. For statuses [1, 3], the second
        // entry triggers this path.
        for (Object item : devices) {
            if (((AccessoryUpdateStatus) item).status == 3) {
                view.handler.postDelayed(new ViewRunnable(view, 1), 2000L);
                ((GatewayController) controller.items).selectLightSetting(
                        ((GatewayRepository) controller.target).getSelectedGroup().getInstanceId());
                // When getActivity() returns null, only the analytics log is skipped.
                if (view.getActivity() != null) {
                    LogModel series = new LogModel(view.getActivity());
                    series.setEventCode(1173);
                    AnalyticsLogger.getInstance(view.getActivity()).sendLog(series);
                }

                return;
            }
        }

        // Reached only when no entry had status 3: the spinner is closed if shown, and the scene
        // is built.
        if (view.spinnerDialog != null && view.spinnerDialog.isShowing()) {
            view.spinnerDialog.dismiss();
        }

        controller.buildScene();
    }

    @Override
    public final void onSelectionConfirmed() {
        ((SceneAccessoriesFragment) this.presenter.owner).refreshAdapter();
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_navigation_btn: {
                SceneController controller = this.presenter;
                Scene current = (Scene) controller.scene;
                // Back navigation copies the clone taken in onCreateView back into the live scene,
                // which discards the edits made on this screen, before leaving.
                Scene original = (Scene) controller.pending;
                current.copy(original);
                ((SceneAccessoriesFragment) controller.owner).finishHost();
                break;
            }
            case R.id.settingIconLayout:
                if (this.host != null) {
                    // Opens troubleshooting through the host with error type 23005; nothing
                    // happens when there is no host.
                    Bundle bundle = TextHelpers.bundleWithInt(23005, "SCENE_ERROR_TYPE");
                    this.host.handleEvent(bundle, "SCENE_TROUBLESHOOT_EVENT");
                }
                break;
            case R.id.done_button: {
                SceneController controller = this.presenter;
                SceneAccessoriesFragment view2 = (SceneAccessoriesFragment) controller.owner;
                Scene scene = (Scene) controller.scene;
                SpeakerSessionState sessionState = (SpeakerSessionState) controller.group;
                SpeakerGroup speakerGroup = sessionState.speakerGroup;
                // The speaker checks run only when at least one player is selected; with none,
                // control falls through to syncAndBuild.
                if (speakerGroup.getPlayerIds().size() > 0) {
                    String musicId = speakerGroup.getMusicId();
                    ArrayList<String> sceneInSpeaker = null;
                    // With no music chosen, not muted and operation type other than 3, the user
                    // must pick music: a dialog is shown with listener index 3 and the build is
                    // skipped.
                    if (musicId == null
                            && !sessionState.muted
                            && speakerGroup.getOperationType() != 3) {

                        String title = (view2.getResources().getString(R.string.choose_music));
                        String message = (view2.getResources().getString(R.string.no_music_selected_popup));
                        Context context = view2.getActivity();
                        SceneAccessoriesDialogListener okListener = new SceneAccessoriesDialogListener(view2, 3);
                        Dialog dialog = new Dialog(context, R.style.DialogThemeFade);
                        RoomHeaderBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                                R.layout.timer_not_loading_dialog_layout, null, false);
                        binding.okButton.setOnClickListener(okListener);
                        binding.titleText.setText(title);
                        binding.messageText.setText(message);
                        dialog.setContentView(binding.getRoot());
                        dialog.setCancelable(false);
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        view2.popupDialog = dialog;
                        LightingUtils.setDialogWidth(view2.getActivity(), view2.popupDialog);
                        break;
                    }

                    AppDataManager cal = (AppDataManager) controller.source;
                    // The grouping check runs only while the SYLADEX_GROUPING_POPUP preference is
                    // false or unset.
                    if (!cal.prefs.getBoolean("SYLADEX_GROUPING_POPUP", false)) {

                        // Compares against the first speaker setting saved in the scene; with no
                        // saved setting, sceneInSpeaker stays null and the dialog is always shown.
                        if (scene.getSpeakerSetting() != null && scene.getSpeakerSetting().size() > 0) {
                            sceneInSpeaker = scene.getSpeakerSetting().get(0).getSpeakerGroup().getPlayerIds();
                        }

                        ArrayList tmpplayersids = new ArrayList<>(speakerGroup.getPlayerIds());

                        // For operation type 3, the result of missingPlayerIds is compared instead
                        // of the ids themselves. This mirrors createSceneSettings, which stores
                        // the complement of the saved ids for that type.
                        if (speakerGroup.getOperationType() == 3) {
                            tmpplayersids.clear();
                            tmpplayersids.addAll(controller.missingPlayerIds(speakerGroup.getPlayerIds()));
                        }

                        // ask about grouping only when the selected speakers differ from the saved scene
                        if (sceneInSpeaker == null || !sceneInSpeaker.equals(tmpplayersids)) {
                            SceneAccessoriesDialogListener dialogClickListener = new SceneAccessoriesDialogListener(view2, 1);
                            SceneAccessoriesDialogListener dismisslistener = new SceneAccessoriesDialogListener(view2, 2);
                            CheckChangeListener checkChangeListener = new CheckChangeListener(view2, 0);
                            String groupingTitle = (view2.getString(R.string.syladex_grouping));
                            String groupingMessage = (view2.getString(R.string.syladex_grouping_message));
                            String buttonText = (view2.getString(R.string.got_it));

                            // The info dialog uses listener indexes 1 and 2 and a checkbox
                            // listener, and returning here means syncAndBuild waits for the user.
                            view2.popupDialog = CommonHelpers.createInfoDialog(view2.getActivity(), dialogClickListener, dismisslistener, checkChangeListener, groupingTitle, groupingMessage, buttonText, true, null);
                            LightingUtils.setDialogWidth(view2.getActivity(), view2.popupDialog);
                            break;
                        }
                    }
                }

                // Reached when no speakers are selected, the grouping preference is set, or the
                // speakers match the saved scene.
                controller.syncAndBuild();
                break;
            }
            default:
                Logger2.logDebug(this.logTag);
        }
    }

    @Override
    public final void setupActionBar() {
        super.setupActionBar();

        // Both the back arrow and the help icon send clicks to this fragment's onClick.
        this.leftNavButton.setVisibility(View.VISIBLE);
        this.leftNavButton.setImageResource(R.drawable.ic_arrow_back_black);
        this.leftNavButton.setOnClickListener(this);
        this.setActionBarTitleRes(R.string.intro_button_add_device);
        this.settingIconLayout.setVisibility(View.VISIBLE);
        this.settingIcon.setVisibility(View.VISIBLE);
        this.settingIcon.setImageResource(R.drawable.ic_unknown_icon);
        this.settingIconLayout.setOnClickListener(this);
    }

    private void setUpUiView() {
        this.doneButton = this.rootView.findViewById(R.id.done_button);
        this.doneButton.setOnClickListener(this);
        // Disabled until the controller's updateButtonState enables it.
        this.doneButton.setEnabled(false);

        this.rootView.findViewById(R.id.done_button).setOnClickListener(this);
        this.accessoryRecycler = this.rootView.findViewById(R.id.accessoryTypeRecycler);
        this.accessoryRecycler.setHasFixedSize(true);
        this.accessoryRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * Does nothing when getActivity() returns null.
     */
    public final void finishHost() {
        if (this.getActivity() != null) {
            // The keyboard is hidden before the back stack is popped, while rootView is still
            // attached.
            LightingUtils.hideKeyboard(this.rootView);
            ((BaseGatewayActivity) this.getActivity()).popBackStackSafely();
        }
    }

    public final void refreshAdapter() {
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Fills one id list per setting type: light ids go to speakers, blind ids to groups, plug ids
     * to devices and air ids to scenes. A null or empty setting list leaves its id list empty.
     */
    private SpeakerSessionState createSceneSettings(Scene scene, Players[] players) {
        SpeakerSessionState sessionState = new SpeakerSessionState();

        sessionState.speakers = new ArrayList<>();
        if (scene.getLightSettings() != null && scene.getLightSettings().size() > 0){
            for (LightSetting setting : scene.getLightSettings()) {
                sessionState.speakers.add(setting.getInstanceIdInt());
            }
        }

        sessionState.groups = new ArrayList<>();
        if (scene.getBlindSetting() != null && scene.getBlindSetting().size() > 0){
            for (BlindSetting setting : scene.getBlindSetting()) {
                sessionState.groups.add(setting.getInstanceIdInt());
            }
        }

        sessionState.devices = new ArrayList<>();
        if (scene.getPlugSetting() != null && scene.getPlugSetting().size() > 0){
            for (PlugSetting setting : scene.getPlugSetting()) {
                sessionState.devices.add(setting.getInstanceIdInt());
            }
        }

        sessionState.scenes = new ArrayList<>();
        if (scene.getAirSettings() != null && scene.getAirSettings().size() > 0){
            for (AirSetting setting : scene.getAirSettings()) {
                sessionState.scenes.add(setting.getInstanceIdInt());
            }
        }

        sessionState.selectedIds = new HashSet<>();
        // A speaker group is taken from the scene only when the first speaker setting exists and
        // has one; otherwise a default group is built below.
        if (scene.getSpeakerSetting() != null && scene.getSpeakerSetting().size() != 0 &&
                scene.getSpeakerSetting().get(0).getSpeakerGroup() != null) {
            try {
                // The session works on the result of clone() of the saved speaker group.
                sessionState.speakerGroup = (scene.getSpeakerSetting()
                        .get(0))
                        .getSpeakerGroup()
                        .clone();
                int opType = sessionState.speakerGroup.getOperationType();
                // Operation type 2 marks the session muted, which lets the done button skip the
                // choose-music prompt.
                if (opType == 2) {
                    sessionState.muted = true;
                }
                else if (opType == 3) {
                    // For type 3, the player ids become every known player not in the saved list.
                    // For example, players [A,B,C] with saved [B] give [A,C], and a null or empty
                    // saved list gives all players. With no players, the saved ids are left
                    // unchanged.
                    if (players != null && players.length > 0) {
                        ArrayList<String> playerList = new ArrayList<>();
                        int count = players.length;

                        for (int i = 0; i < count; ++i) {
                            Players defaultPlayer = players[i];
                            if (sessionState.speakerGroup.getPlayerIds() == null
                                    || sessionState.speakerGroup.getPlayerIds().size() <= 0
                                    || !sessionState.speakerGroup.getPlayerIds().contains(defaultPlayer.getId())) {
                                playerList.add(defaultPlayer.getId());
                            }
                        }

                        sessionState.speakerGroup.setPlayerIds(playerList);
                    }
                }
            } catch (CloneNotSupportedException e) {
                // If cloning fails, speakerGroup is left null and only a log entry is written.
                Logger2.logError(logTag, "Clone not supported");
            }
        } else {
            sessionState.speakerGroup = new SpeakerGroup();
            sessionState.speakerGroup.setPlayerIds(new ArrayList<>());
            // The default group starts with no players and volume 10.
            sessionState.speakerGroup.setVolume(10);
            // When getIkeaMoods() returns 3, the default group uses operation type 3 and lists
            // every known player; for example, three players give three ids.
            if (scene.getIkeaMoods() == 3) {
                sessionState.speakerGroup.setOperationType(3);
                if (players != null && players.length > 0) {
                    ArrayList<String> ids = sessionState.speakerGroup.getPlayerIds();
                    int count = players.length;

                    for (int i = 0; i < count; ++i) {
                        Players player = players[i];
                        ids.add(player.getId());
                    }
                }
            }
        }


        return sessionState;
    }
}
