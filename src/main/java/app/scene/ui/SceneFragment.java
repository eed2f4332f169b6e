/*
 * Runs the scene list screen. onCreateView wires a SceneListController to the fragment's data
 * managers and fills the recycler view with the gateway's scenes through a drag-enabled
 * SceneListAdapter. Clicks go either to host events or to the presenter's reorder and scene modes.
 * onResume registers a local broadcast receiver that refreshes the list on scene changes,
 * reapplies the current mode and restores the scroll position kept in ToggleState; onPause saves
 * that position, unregisters the receiver and clears the handler. One Handler carries both the
 * two-second play check and the 15-second delete timeout, so clearing it cancels both, and reorder
 * mode and the delete dialogs survive recreation through the saved-state bundle.
 */
package app.scene.ui;
import android.content.Intent;
import android.content.Context;
import android.content.BroadcastReceiver;

import android.app.Dialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SceneListAdapter;
import app.analytics.Logger2;
import app.callbacks.PlaybackCallbacks;
import app.data3.AppComponent;
import app.data3.GatewayController;
import app.data3.GatewayRepository;
import app.filter2.ActionBarFragment;
import app.layout.CommonHelpers;
import app.layout.LightingUtils;
import app.receiver.AppEventReceiver;
import status.AccessoryUpdateStatus;
import app.scene.SceneController;
import app.scene.edit.SceneListController;
import app.state2.ToggleState;
import app.support.TextHelpers;
import app.ui.groups.ItemTouchCallback;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.Scene;
import com.selravik.tradfri.lighting.shared.manager.AppDataManager;

import java.util.ArrayList;
import java.util.List;

public class SceneFragment extends ActionBarFragment implements View.OnClickListener, PlaybackCallbacks {
    /**
     * Last check posted by onPlay, kept so that cancelPlay can remove just that callback.
     */
    public Runnable delayedRunnable;
    public SceneController helper;
    public Handler handler;
    /**
     * Toggled by the reorder icon and by back navigation; it is saved in the state bundle,
     * reapplied in onResume and passed to each new SceneListAdapter.
     */
    public boolean reorderMode;
    /**
     * Scene awaiting delete confirmation; it is written to the state bundle while the confirm
     * dialog shows, so the dialog can be rebuilt for the same scene after recreation.
     */
    public Scene selectedScene;
    public Dialog confirmDeleteDialog;
    public Dialog deleteSpinnerDialog;
    public Dialog manySceneDialog;
    public final String tag = SceneFragment.class.getCanonicalName();
    public Button addDevicesButton;
    public View divider;
    public FloatingActionButton createSceneButton;
    public LinearLayout addShortcutLayout;
    public TextView descriptionText;
    public LottieAnimationView animationView;
    public ScrollView noDevicesView;
    public Dialog spinnerDialog;

    public LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public SceneListAdapter adapter;
    public BroadcastReceiver updateTask;
    public Parcelable listState;
    public SceneListController presenter;

    /**
     * Each call builds a new adapter with the current reorderMode, a vertical layout manager and a
     * drag helper; onResume and onPause save and restore scroll through the layoutManager stored
     * here.
     */
    public final void setupScenes(List<Scene> scenes) {
        adapter = new SceneListAdapter(host, presenter, scenes, reorderMode);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setAdapter(adapter);

        ItemTouchCallback callback = new ItemTouchCallback(adapter);
        new ItemTouchHelper(callback).attachToRecyclerView(recyclerView);
    }

    @Override
    public void onClick(View view) {
        FragmentActivity activity = getActivity();

        if (activity == null) {
            return;
        }

        String tag = this.tag;
        Logger2.logDebug(tag);

        switch (view.getId()) {
            case R.id.bt_go_to_setting:
                host.handleEvent(null, "SETTINGS_ICON_CLICKED");
                break;

            case R.id.fb_create_scene:
                SceneListController presenter = this.presenter;
                SceneFragment sceneFragment = presenter.sceneView;
                // Creation is capped at 20 scenes on the gateway: with 19, a tap opens the editor
                // on an empty Scene if the presenter has the button enabled; with 20 or more, the
                // many-scenes alert is shown instead.
                if (presenter.gateway.getScenes().size() < 20) {
                    if (presenter.fabEnabled) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("SCENE_DETAILS", new Scene());
                        sceneFragment.host.handleEvent(bundle, "CREATE_SCENES_EVENT");
                    }
                } else {
                    FragmentActivity activityHost = sceneFragment.getActivity();

                    DialogButtonClickListener onClickListener = new DialogButtonClickListener(sceneFragment, 0);

                    String title = sceneFragment.getString(R.string.many_scenes);
                    String body = sceneFragment.getString(R.string.to_create_a_new_scene_you_will);
                    // Back and outside taps are blocked, so the user has to press OK, handled by
                    // DialogButtonClickListener with code 0.
                    Dialog dialog = new Dialog(activityHost, R.style.DialogThemeFade);
                    View contentView = View.inflate(activityHost, R.layout.no_music_selected_alert, null);

                    TextView titleView = contentView.findViewById(R.id.tv_heading);
                    TextView messageView = contentView.findViewById(R.id.tv_details);

                    View okButton = contentView.findViewById(R.id.ok_button);
                    okButton.setOnClickListener(onClickListener);

                    titleView.setText(title);
                    messageView.setText(body);

                    dialog.setContentView(contentView);
                    dialog.setCancelable(false);

                    Window window = dialog.getWindow();
                    window.setBackgroundDrawableResource(android.R.color.transparent);

                    dialog.show();

                    sceneFragment.manySceneDialog = dialog;
                    LightingUtils.setDialogWidth(sceneFragment.getActivity(), sceneFragment.manySceneDialog);
                }
                break;

            // Back arrow: leaves reorder mode if it is on, otherwise pops the back stack.
            case R.id.left_navigation_btn:
                isNavigationRoot();
                break;

            case R.id.ll_add_shortcut:
                if (host != null) {
                    host.handleEvent(null, "MANAGE_SHORTCUT_SECTION");
                }
                break;

            case R.id.right_navigation_btn:
                if (host != null) {
                    Bundle bundle = TextHelpers.bundleWithInt(23001, "SCENE_ERROR_TYPE");
                    host.handleEvent(bundle, "SCENE_TROUBLESHOOT_EVENT");
                }
                break;

            // The reorder icon flips reorderMode and switches the presenter to the matching mode.
            case R.id.settingIconLayout:
                reorderMode = !reorderMode;
                presenter = this.presenter;

                if (reorderMode) {
                    presenter.enterReorderMode();
                } else {
                    presenter.enterSceneMode();
                }
                break;

            default:
                view.getId();
                Logger2.logDebug(tag);
                break;
        }
    }

    /**
     * The handler is created here, before onCreateView, which may already need it to restore the
     * delete spinner and its timeout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_scene, viewGroup, false);

        // Restores at most one saved state, in the order onSaveInstanceState writes them: reorder
        // mode, then the delete confirmation for the saved scene, then the delete spinner. Only
        // the presence of each key is checked.
        if (bundle != null) {
            if (bundle.containsKey("SCENE_REORDER_STATE")) {
                reorderMode = true;
            } else if (bundle.containsKey("DELETE_SCENE_STATE") && bundle.containsKey("DELETE_SCENE_MODEL")) {
                showDeleteDialog((Scene) bundle.getSerializable("DELETE_SCENE_MODEL"));
            } else if (bundle.containsKey("DELETE_SCENE_SPINNER_STATE")) {
                showSpinnerDialog();
            }
        }

        createSceneButton = view.findViewById(R.id.fb_create_scene);
        addShortcutLayout = view.findViewById(R.id.ll_add_shortcut);

        divider = view.findViewById(R.id.scene_list_divider);
        recyclerView = view.findViewById(R.id.scene_recycler);
        addDevicesButton = view.findViewById(R.id.bt_go_to_setting);

        descriptionText = view.findViewById(R.id.descText);
        animationView = view.findViewById(R.id.img);
        noDevicesView = view.findViewById(R.id.ll_add_some_devices);

        View shortcutIconView = view.findViewById(R.id.shortcut_button_head_icon);
        LinearLayout shadowLayout = view.findViewById(R.id.shadowparent);

        ((ImageView) shortcutIconView).setImageResource(R.drawable.ic_multiple_shortcut_buttons);

        // Tablets in light mode get the shadow drawable; all other cases get the flat secondary
        // background colour.
        if (LightingUtils.isTablet(host) && !LightingUtils.isDarkMode(host)) {
            shadowLayout.setBackground(LightingUtils.getDrawableCompat(host, R.drawable.shadow));
        } else {
            shadowLayout.setBackgroundColor(LightingUtils.getColorCompat(host, R.color.color_bkg_secondary));
        }

        descriptionText.setText(R.string.create_a_scene_you_need_to_add);
        addDevicesButton.setText(R.string.add_devices);

        animationView.setVisibility(View.VISIBLE);
        setupActionBar();

        createSceneButton.setOnClickListener(this);
        addShortcutLayout.setOnClickListener(this);
        addDevicesButton.setOnClickListener(this);

        // This receiver is registered in onResume and removed in onPause.
        // A scene created, changed or deleted on the gateway redraws the list; a deletion ends the delete wait.
        updateTask = new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                // presenter is assigned further down in this method, and the receiver runs only
                // after onResume registers it, so presenter is set by then.
                if ("action.scene.deleted".equals(intent.getAction())) dismissDialogs();
                presenter.refreshScenes();
            }
        };
        GatewayRepository gateway = getCacheManager();
        AppComponent sceneRepo = getNetworkManager();
        AppDataManager groupManager = getSettingsManager();
        GatewayController listener = getGatewayRepository();

        // The controller is wired up before setupScenes, which hands it to the adapter.
        SceneListController controller = new SceneListController();
        controller.sceneView = this;
        controller.gateway = gateway;
        controller.sceneRepo = sceneRepo;
        controller.preferences = groupManager;
        controller.listener = listener;

        presenter = controller;

        List<Scene> deviceCacheData = gateway.getScenes();
        setupScenes(deviceCacheData);

        presenter.updateFabState(gateway.getScenes());

        return view;
    }

    @Override
    public void cancelPlay() {
        handler.removeCallbacks(delayedRunnable);
    }

    /**
     * The device list is not used; the popup is reopened for the presenter's selected scene.
     */
    @Override
    public void onDevicesChanged(ArrayList arrayList) {
        presenter.showScenePopup(presenter.selectedScene);
    }

    /**
     * Re-enables the create button with the given foreground and an elevation of 8 or 0; it is
     * shown only outside reorder mode and left as it is in reorder mode.
     */
    public final void applyCardStyle(int drawableRes, boolean elevated) {
        createSceneButton.setEnabled(true);
        createSceneButton.setForeground(getContext().getDrawable(drawableRes));

        if (!reorderMode) {
            createSceneButton.show();
        }

        if (elevated) {
            createSceneButton.setCompatElevation(8.0F);
        } else {
            createSceneButton.setCompatElevation(0.0F);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        String tag = this.tag;
        Logger2.logDebug(tag);

        // The scroll state goes to the ToggleState singleton, so onResume of this or a new
        // instance can restore it.
        listState = layoutManager.onSaveInstanceState();
        ToggleState.getInstance().parcelableState = listState;

        SceneFragment sceneView = presenter.sceneView;
        // Unregistering needs the same application-context LocalBroadcastManager that onResume
        // registered with; presenter.sceneView was set to this fragment in onCreateView.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(sceneView.getActivity().getApplicationContext()).unregisterReceiver(sceneView.updateTask);

        // Clearing the handler drops a pending play check and the delete-spinner timeout.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            Logger2.logDebug(tag);
        } else {
            Logger2.logDebug(tag);
        }
    }

    @Override
    public void onRefresh() {
        // The spinner dialog is built once and reused. It cannot be cancelled, so only
        // hideSpinner dismisses it.
        if (spinnerDialog == null) {
            spinnerDialog = new Dialog(getActivity(), R.style.DialogThemeFade);
            spinnerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            spinnerDialog.setCancelable(false);

            View view = View.inflate(getActivity(), R.layout.dialog_spinner_blue, null);
            View spinnerView = view.findViewById(R.id.spinnerView);
            LightingUtils.showSpinner(getActivity(), spinnerView);

            spinnerDialog.setContentView(view);
        }

        spinnerDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        String tag = this.tag;

        Logger2.logDebug(tag);

        SceneListController controller = presenter;
        boolean reorderMode = this.reorderMode;

        SceneFragment sceneView = controller.sceneView;

        // The receiver listens for scene created, deleted and updated broadcasts only while the
        // fragment is resumed.
        IntentFilter filter = new IntentFilter("action.scene.created");
        filter.addAction("action.scene.deleted");
        filter.addAction("action.scene.updated");

        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(sceneView.getActivity().getApplicationContext())
                .registerReceiver(sceneView.updateTask, filter);

        // Reapplying the mode here lets a reorder state restored from the bundle take effect.
        if (reorderMode) {
            controller.enterReorderMode();
        } else {
            controller.enterSceneMode();
        }

        listState = ToggleState.getInstance().parcelableState;

        // Without a saved scroll state, the layout manager is just read back from the recycler
        // view.
        if (listState != null) {
            layoutManager.onRestoreInstanceState(listState);
        } else {
            layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        }

        Logger2.logDebug(tag);
    }

    /**
     * Writes at most one state. Reorder mode wins; otherwise a showing confirm dialog saves its
     * flag and selectedScene; otherwise a showing delete spinner saves its flag. onCreateView
     * reads only the keys, never the boolean values.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        String tag = this.tag;
        Logger2.logDebug(tag);

        boolean reorderMode = this.reorderMode;
        if (reorderMode) {
            bundle.putBoolean("SCENE_REORDER_STATE", reorderMode);
        } else {
            Dialog alertDialog = confirmDeleteDialog;
            if (alertDialog != null && alertDialog.isShowing()) {
                bundle.putBoolean("DELETE_SCENE_STATE", true);
                bundle.putSerializable("DELETE_SCENE_MODEL", selectedScene);
            } else {
                alertDialog = deleteSpinnerDialog;
                if (alertDialog != null && alertDialog.isShowing()) {
                    bundle.putBoolean("DELETE_SCENE_SPINNER_STATE", true);
                }
            }
        }

        Logger2.logDebug(tag);
    }

    @Override
    public void onPlay() {
        // No answer within two seconds: the entry counts as failed and the check moves on.
        Runnable runnable = () -> {
            ((AccessoryUpdateStatus) helper.scene).status = 3;
            // When helper.items still holds entries, checkAccessories runs again; otherwise the
            // pending receiver is unregistered from the LocalBroadcastManager kept in its payload,
            // the refresh spinner closes, and onDevicesChanged reopens the scene popup.
            if (((ArrayList) helper.items).size() > 0) {
                helper.checkAccessories();
            } else {
                AppEventReceiver pending = (AppEventReceiver) helper.pending;
                ((androidx.localbroadcastmanager.content.LocalBroadcastManager) pending.payload).unregisterReceiver(pending);
                hideSpinner();
                onDevicesChanged((ArrayList) helper.target);
            }
        };
        delayedRunnable = runnable;
        // The runnable is kept so that cancelPlay can remove it within the two-second delay.
        handler.postDelayed(runnable, 2000L);
    }

    /**
     * Back handling that always consumes the event: from reorder mode it returns to scene mode,
     * otherwise it pops the host's back stack, and in both cases reorderMode ends false.
     */
    @Override
    public final boolean isNavigationRoot() {
        SceneListController presenter = this.presenter;

        if (reorderMode) {
            presenter.enterSceneMode();
        } else {
            presenter.sceneView.host.popBackStackSafely();
        }

        reorderMode = false;
        return true;
    }

    /**
     * Closes only the refresh spinner; the delete spinner and the confirm dialog are closed by
     * dismissDialogs.
     */
    @Override
    public void hideSpinner() {
        Dialog uiDialog = spinnerDialog;
        if (uiDialog != null && uiDialog.isShowing()) {
            spinnerDialog.dismiss();
        }
    }

    /**
     * Called by the deletion broadcast and by the 15-second timeout from showSpinnerDialog. It
     * first clears every handler callback, which drops the timeout and any pending play check,
     * then closes whichever delete dialogs are showing.
     */
    public final void dismissDialogs() {
        Handler handler = this.handler;
        String tag = this.tag;

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            Logger2.logDebug(tag);
        } else {
            Logger2.logDebug(tag);
        }

        Dialog alertDialog = deleteSpinnerDialog;
        if (alertDialog != null && alertDialog.isShowing()) {
            deleteSpinnerDialog.dismiss();
        }

        alertDialog = confirmDeleteDialog;
        if (alertDialog != null && alertDialog.isShowing()) {
            confirmDeleteDialog.dismiss();
        }
    }

    /**
     * Adds the back arrow, the help icon and the reorder icon to the action bar; all three send
     * clicks to onClick, which tells them apart by view id.
     */
    @Override
    public final void setupActionBar() {
        super.setupActionBar();

        leftNavButton.setImageResource(R.drawable.ic_arrow_back_black);
        leftNavButton.setVisibility(View.VISIBLE);

        leftNavButton.setContentDescription("left_navigation_button");
        leftNavButton.setOnClickListener(this);

        setActionBarTitleRes(R.string.scenes);

        rightNavButton.setVisibility(View.VISIBLE);
        rightNavButton.setImageResource(R.drawable.ic_unknown_icon);
        rightNavButton.setOnClickListener(this);
        rightNavButton.setContentDescription("getHelp");

        settingIconLayout.setVisibility(View.VISIBLE);
        settingIcon.setVisibility(View.VISIBLE);
        settingIconLayout.setOnClickListener(this);
        settingIcon.setImageResource(R.drawable.ic_reorder_groups);
    }

    /**
     * The confirm dialog is built once through CommonHelpers, with DialogButtonClickListener codes
     * 1 and 2, and is shown again on later calls. selectedScene is updated on every call, and the
     * width is applied each time.
     */
    public final void showDeleteDialog(Scene scene) {
        selectedScene = scene;
        Dialog dialog = confirmDeleteDialog;

        if (dialog == null) {
            confirmDeleteDialog = CommonHelpers.showTimerNotSetDialog(getString(R.string.delete_scenes),
                    getString(R.string.wont_be_able_to_use_this_scene), getActivity(),
                    getString(R.string.cancel_), getString(R.string.delete), new DialogButtonClickListener(this, 1),
                    new DialogButtonClickListener(this, 2));
        } else {
            dialog.show();
        }

        LightingUtils.setDialogWidth(getActivity(), confirmDeleteDialog);
    }

    /**
     * The delete spinner cannot be cancelled by the user. Each call clears all handler callbacks,
     * a pending play check included, and schedules dismissDialogs 15 seconds later, so the spinner
     * closes on the deletion broadcast or at the timeout, whichever comes first.
     */
    public final void showSpinnerDialog() {
        if (deleteSpinnerDialog == null) {
            deleteSpinnerDialog = new Dialog(getActivity(), R.style.DialogThemeFade);
            deleteSpinnerDialog.setCancelable(false);

            View spinnerView = View.inflate(getActivity(), R.layout.dialog_spinner_layout, null);
            deleteSpinnerDialog.setContentView(spinnerView);
        }

        deleteSpinnerDialog.show();
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(this::dismissDialogs, 15000L);
    }

    // The scene menu's names for this screen: the host that opens screens, the log tag, deletion.
    public final app.gateway.BaseGatewayActivity getEventBus() { return host; }

    public final String getLogTag() { return tag; }

    /**
     * Deleting from the menu only opens the confirmation dialog for the scene.
     */
    public final void deleteScene(Scene scene) { showDeleteDialog(scene); }
}
