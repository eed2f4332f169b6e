/*
 * Shows a bottom sheet that activates one scene and then reports progress, success, an error, or a
 * list of devices the scene did not reach. The Android lifecycle sets the order: onAttach keeps
 * the host activity as listener, onCreate reads the Scene from the arguments and builds an
 * ActivateScenePresenter tied back to this dialog, onCreateDialog binds the views and shows the
 * activating state, and onActivityCreated asks the presenter to activate. Results come back
 * through showActivating, showActivated, showError and showFailedDevices. DelayedTask runs posted
 * on handler check the failed devices later, and startActivation, reportCancel and
 * reportActivation send analytics events timed from startTime.
 */
package app.scene.ui;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import state.ValueHolder;
import android.content.Intent;
import android.content.BroadcastReceiver;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiTypeAdapter;
import app.analytics.AnalyticsLogger;
import app.analytics.Logger2;
import app.callbacks.PlaybackCallbacks;
import app.data3.AppComponent;
import app.data3.GatewayController;
import app.data3.GatewayRepository;
import app.gateway.BaseGatewayActivity;
import app.state2.DeviceIcons;
import app.support.TextHelpers;
import app.util.AppUtils;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.common.LSApplication;
import com.selravik.tradfri.lighting.ipso.InstanceId;
import com.selravik.tradfri.lighting.ipso.Scene;
import com.selravik.tradfri.lighting.shared.manager.AccessoryListManager;
import com.selravik.tradfri.lighting.shared.manager.AppComponents;
import com.selravik.tradfri.lighting.shared.manager.SyladexGroupManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;

public class ActivateSceneDialog extends BottomSheetDialogFragment implements PlaybackCallbacks, View.OnClickListener {

    public final static int DEFAULT_STATE = 0x00;
    public BroadcastReceiver refreshCallback;
    /**
     * Set in onAttach when the host is a BaseGatewayActivity; onCreate takes the gateway
     * repository and controller from it, and onClick sends the help and settings events through
     * it.
     */
    public BaseGatewayActivity listener;
    public Scene scene;
    /**
     * Built in onCreate only when arguments are present; onCreateDialog, onActivityCreated,
     * onClick and DelayedTask all read its dialog, scene and flags afterwards.
     */
    public ActivateScenePresenter presenter;
    public TextView statusText, tryAgainText, sceneNameText;
    public RecyclerView failureDeviceList;
    public View tryAgainDivider;
    public ImageView sceneImage, helpIcon;
    public ProgressBar sceneIconProgress;
    public LinearLayout errorLayout, okLayout;
    /**
     * Created in onCreate and holds the delayed DelayedTask runs; each
     * removeCallbacksAndMessages(null) call clears every pending message at once, not just one
     * task.
     */
    public Handler handler;
    /**
     * Set by startActivation and by the partial retry in DelayedTask; reportCancel and
     * reportActivation pass AppUtils.secondsSince(startTime), so one of those must have run before
     * them.
     */
    public Timestamp startTime;

    /**
     * Stores the scene as a Serializable under "SCENE_BUNDLE", the key onCreate reads; a fragment
     * created without these arguments pops the back stack instead of building a presenter.
     */
    public static ActivateSceneDialog newInstance(Scene scene) {
        ActivateSceneDialog fragment = new ActivateSceneDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("SCENE_BUNDLE", scene);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Ends an activation from outside: fills the progress ring, stops the receiver and drops every
     * pending handler message, so no queued DelayedTask reports a result afterwards.
     */
    public final void cancelActivation() {
        sceneIconProgress.setProgress(100);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshCallback);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Switches the sheet to the failure view. Each element of failedDevices must be an InstanceId,
     * because of the cast below. activated true hides the try-again action and its divider; false
     * offers a retry. Progress always ends at 0.
     */
    public final void showFailedDevices(ArrayList failedDevices, boolean activated) {
        helpIcon.setVisibility(View.VISIBLE);
        statusText.setText(getString(R.string.scene_is_activated));
        errorLayout.setVisibility(View.VISIBLE);
        // One row a device: unknown or unreachable ones say so (1), the others that the scene did not reach (2).
        ArrayList rows = new ArrayList();
        for (Object device : failedDevices) {
            ValueHolder row = new ValueHolder();
            row.value = device;
            HSAccessory accessory = presenter.repository.getAccessoryById(((InstanceId) device).getInstanceId());
            row.min = accessory == null || accessory.isBroken() ? 1 : 2;
            rows.add(row);
        }
        // The ValueHolder rows built above feed this manager, and the adapter below renders them
        // into failureDeviceList.
        AccessoryListManager failureSceneDeviceManager = new AccessoryListManager(28, AppComponents.getInstance(requireContext().getApplicationContext()), rows);
        MultiTypeAdapter failureSceneDeviceAdapter = new MultiTypeAdapter(requireContext(), failureSceneDeviceManager);
        failureDeviceList.setAdapter(failureSceneDeviceAdapter);
        if (activated) {
            tryAgainText.setVisibility(View.GONE);
            tryAgainDivider.setVisibility(View.GONE);
        } else {
            tryAgainText.setVisibility(View.VISIBLE);
            tryAgainDivider.setVisibility(View.VISIBLE);
        }
        sceneIconProgress.setProgress(0);
    }

    /**
     * The devices argument is not used; any device change just restarts activation through the
     * presenter.
     */
    @Override
    public final void onDevicesChanged(ArrayList devices) {
        ActivateScenePresenter presenter = this.presenter;
        presenter.activate();
    }

    /**
     * Left empty; a refresh request has no effect on this dialog.
     */
    @Override
    public final void onRefresh() {
    }

    /**
     * Left empty; no separate spinner is shown here, since progress lives on sceneIconProgress.
     */
    @Override
    public final void hideSpinner() {
    }

    public final void showActivated() {
        // Skipped entirely when getActivity() returns null, since the color and string are read from it.
        // Progress then animates from 0 to 100 over 300 ms.
        if (getActivity() != null) {
            statusText.setTextColor(getActivity().getColor(R.color.color_text_tertiary));
            statusText.setText(getActivity().getString(R.string.scene_activated));
            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 100);
            valueAnimator.setDuration(300L);
            sceneIconProgress.setProgress(0);
            valueAnimator.addUpdateListener(new ProgressAnimationListener(this, valueAnimator));
            valueAnimator.start();
        }
    }

    /**
     * Takes a string resource id, not text. Progress resets, the help icon and the OK row appear,
     * and the status content description becomes the fixed "errorText"; the text color is left as
     * it was.
     */
    public final void showError(int error) {
        sceneIconProgress.setProgress(0);
        helpIcon.setVisibility(View.VISIBLE);
        statusText.setText(getString(error));
        statusText.setContentDescription("errorText");
        okLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Puts the sheet into the in-progress state, with progress at 25 and the rotation animation on
     * the progress view. Runs from onCreateDialog and again before a manual retry, so the help
     * icon hidden here may have been shown by an earlier failure.
     */
    public final void showActivating() {
        helpIcon.setVisibility(View.GONE);
        sceneIconProgress.setProgress(25);
        this.statusText.setContentDescription(scene.getName() + "_activating");
        statusText.setText(getString(R.string.activating_this_scene));
        statusText.setTextColor(getActivity().getColor(R.color.color_text_tertiary));
        Animation rotationAnim = AnimationUtils.loadAnimation(requireContext(), R.anim.anim_activate_scene);
        sceneIconProgress.startAnimation(rotationAnim);
    }

    /**
     * Runs after onCreateDialog, so the views touched in the no-devices branch already exist. The
     * window animation is set only when a dialog window is present.
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        }
        ActivateScenePresenter presenter = this.presenter;
        ActivateSceneDialog sdlg = presenter.dialog;
        // "All off" cannot be activated while there are no groups to switch off.
        if ((presenter.scene).getIkeaMoods() != 3 || presenter.repository.hasGroups() || ((SyladexGroupManager) presenter.components).getAllGroups().size() != 0) {
            // Reached for any scene that is not all off, and for an all-off scene when either the
            // repository or the components report at least one group.
            presenter.activate();
        } else {
            // Flagged so that a try-again tap opens settings; e.g. an all-off scene with no groups
            // anywhere shows the add-devices text in the error color, with try again relabelled to
            // go to settings.
            presenter.noDevices = true;
            sdlg.statusText.setTextColor(sdlg.getActivity().getColor(R.color.color_error));
            sdlg.sceneIconProgress.setProgress(0);
            sdlg.statusText.setText(sdlg.getString(R.string.add_some_devices_to_activate));
            sdlg.tryAgainText.setText(sdlg.getString(R.string.go_to_settings));
            sdlg.errorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A host that is not a BaseGatewayActivity leaves listener null; the cast failure is only
     * logged.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        Logger2.logDebug("ff.c");
        try {
            listener = (BaseGatewayActivity) context;
        } catch (ClassCastException e) {
            Logger2.logDebug("ff.c");
        }
        Logger2.logDebug("ff.c");
    }

    /**
     * Sets the bottom-sheet theme and creates the receiver and handler before anything else can
     * use them, then wires the presenter from the arguments. Without arguments the back stack is
     * popped and presenter stays null.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme);
        // Only ever unregistered here: nothing registers it, so it receives nothing.
        refreshCallback = new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) { }
        };
        handler = new Handler();
        Bundle bundle = getArguments();
        if (bundle != null) {
            scene = (Scene) bundle.getSerializable("SCENE_BUNDLE");
            GatewayRepository gatewayManager = listener.getGatewayManager();
            GatewayController gatewayRepo = listener.getGatewayRepo();
            Scene bundle2 = scene;
            Context baseGatewayActivity = listener;
            // The presenter gets the AppComponent only when the application is an LSApplication;
            // otherwise its components are null.
            AppComponent component = baseGatewayActivity.getApplicationContext() != null && baseGatewayActivity.getApplicationContext() instanceof LSApplication ? ((LSApplication) baseGatewayActivity.getApplicationContext()).getAppComponent() : null;
            ActivateScenePresenter presenter = new ActivateScenePresenter();
            presenter.dialog = this;
            presenter.repository = gatewayManager;
            presenter.controller = gatewayRepo;
            presenter.scene = bundle2;
            presenter.components = component;
            this.presenter = presenter;
        } else {
            if (getActivity() != null) {
                ((BaseGatewayActivity) getActivity()).popBackStackSafely();
            }
        }
    }

    /**
     * Linear scan comparing each getInstanceIdInt() with instanceIdToCheck: true at the first
     * match, false once the iterator runs out, including for an empty list. E.g. ids [4, 7] with 7
     * returns true on the second step.
     */
    public static boolean containsInstance(int instanceIdToCheck, ArrayList<InstanceId> mssDevices) {
        Iterator<InstanceId> deviceIds = mssDevices.iterator();
        do {
            if (!deviceIds.hasNext()) {
                return false;
            }
        } while (deviceIds.next().getInstanceIdInt() != instanceIdToCheck);
        return true;
    }

    /**
     * Leaving the screen ends the sheet: it is dismissed if still showing, the receiver is
     * unregistered, and all pending handler messages are dropped so no DelayedTask fires on a
     * paused fragment.
     */
    @Override
    public final void onPause() {
        super.onPause();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.isShowing()) {
            dismissAllowingStateLoss();
        }
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshCallback);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onPlay() {
        handler.postDelayed(new DelayedTask(this, 3), 12000L);
    }

    /**
     * Clears every handler message, not only the one onPlay posted, so pending DelayedTask checks
     * are dropped too.
     */
    @Override
    public final void cancelPlay() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Help dismisses the sheet and sends SCENE_TROUBLESHOOT_EVENT to the host with an int under
     * "SCENE_ERROR_TYPE"; OK and dismiss only close; try again either opens settings or starts
     * activation again.
     */
    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.getHelpIcon:
                dismissAllowingStateLoss();
                if (listener != null) {
                    Bundle activePlayPauseDialogBundle = TextHelpers.bundleWithInt(23007, "SCENE_ERROR_TYPE");
                    listener.handleEvent(activePlayPauseDialogBundle, "SCENE_TROUBLESHOOT_EVENT");
                }
                break;
            case R.id.tv_ok:
            case R.id.tv_dismiss:
                dismissAllowingStateLoss();
                break;
            case R.id.tv_try_again:
                ActivateScenePresenter presenter = this.presenter;
                ActivateSceneDialog sdlg = presenter.dialog;
                // presenter.noDevices is set when "All off" had nothing to switch off. In that case try
                // again leads to settings.
                if (presenter.noDevices) {
                    sdlg.dismissAllowingStateLoss();
                    sdlg.listener.handleEvent(null, "SETTINGS_ICON_CLICKED");
                    return;
                }
                // Marks the retry as manual. presenter.manualRetry is passed as the manual flag to
                // reportCancel and reportActivation.
                presenter.manualRetry = true;
                // Hides the failure list and returns the sheet to the activating state before the
                // presenter runs again.
                sdlg.errorLayout.setVisibility(View.GONE);
                sdlg.showActivating();
                presenter.activate();
                return;
            default:
                // Clicks from any other view are only logged.
                Logger2.logDebug("ff.c");
        }
    }

    /**
     * Routed to dismissAllowingStateLoss, so a dismiss after the fragment's state is saved does
     * not throw.
     */
    @Override
    public final void dismiss() {
        dismissAllowingStateLoss();
    }

    /**
     * Inflates the layout, binds the views and click listeners, fills in the scene name and icon,
     * enters the activating state and opens the sheet fully expanded. It reads presenter, so
     * onCreate must have built it.
     */
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View view = View.inflate(requireContext(), R.layout.fragment_activate_scene, null);
        statusText = view.findViewById(R.id.status);
        sceneNameText = view.findViewById(R.id.scene_name);
        sceneImage = view.findViewById(R.id.iv_scene_image);
        helpIcon = view.findViewById(R.id.getHelpIcon);
        helpIcon.setOnClickListener(this);
        errorLayout = view.findViewById(R.id.ll_error_layout);
        okLayout = view.findViewById(R.id.ok_textview_layout);
        TextView okText = view.findViewById(R.id.tv_ok);
        tryAgainText = view.findViewById(R.id.tv_try_again);
        tryAgainDivider = view.findViewById(R.id.try_again_divider);
        failureDeviceList = view.findViewById(R.id.rv_failure_device_list);
        TextView dismissText = view.findViewById(R.id.tv_dismiss);
        sceneIconProgress = view.findViewById(R.id.scene_icon);
        tryAgainText.setOnClickListener(this);
        dismissText.setOnClickListener(this);
        okText.setOnClickListener(this);
        ActivateScenePresenter presenter = this.presenter;
        ActivateSceneDialog sdlg = presenter.dialog;
        Scene scene = presenter.scene;
        // A scene whose getIkeaMoods() is 3 is shown under the fixed all-off label and icon; any
        // other scene uses its own name and icon id.
        if (scene.getIkeaMoods() == 3) {
            Logger2.logDebug("ff.c");
            sdlg.sceneNameText.setText(sdlg.getString(R.string.all_off));
            sdlg.sceneNameText.setContentDescription(sdlg.getString(R.string.all_off));
            sdlg.sceneImage.setContentDescription(sdlg.getString(R.string.all_off) + "_icon");
            sdlg.sceneImage.setImageResource(R.drawable.ic_all_off_normal_big);
            Logger2.logDebug("ff.c");
        } else {
            Logger2.logDebug("ff.c");
            sdlg.sceneNameText.setText(scene.getName());
            sdlg.sceneNameText.setContentDescription(scene.getName());
            sdlg.sceneImage.setContentDescription(scene.getName() + "_icon");
            sdlg.sceneImage.setImageResource(DeviceIcons.getSceneNormalBigIcon(scene.getSceneIconId()));
            Logger2.logDebug("ff.c");
        }
        sdlg.showActivating();
        sceneImage.setElevation(getResources().getDimension(R.dimen.padding_3));
        dialog.setContentView(view);
        // The parent container exists only after setContentView, which is why this step follows
        // it; STATE_EXPANDED opens the sheet at full height at once.
        BottomSheetBehavior bs = BottomSheetBehavior.from((View) view.getParent());
        bs.setState(BottomSheetBehavior.STATE_EXPANDED);
        return dialog;
    }

    /**
     * Sends the failure report with the failed ids, the manual and partial flags, the device
     * counts and the time since startTime.
     */
    public final void reportActivation(ArrayList<String> mss_ids, boolean manual, boolean partial, int numdevices, int numsuccess) {
        AnalyticsLogger.getInstance(requireContext()).logSceneWithErrors(1170, 3, scene, AppUtils.secondsSince(startTime), mss_ids, manual, partial, numdevices, numsuccess);
    }

    /**
     * Resets startTime for later durations and logs the start event with a duration of 0.
     */
    public final void startActivation() {
        startTime = new Timestamp(System.currentTimeMillis());
        AnalyticsLogger.getInstance(requireContext()).logScene(1170, 1, scene, 0L, null, false, false);
    }

    /**
     * Logs the success event with the time since startTime and whether the run was a manual retry.
     */
    public final void reportCancel(boolean manual) {
        AnalyticsLogger.getInstance(requireContext()).logScene(1170, 2, scene, AppUtils.secondsSince(startTime), null, manual, false);
    }
}
