/*
 * Starts scene setup from an intro screen. Before moving on, it checks whether any attached device
 * is missing from the active group. When devices are missing, it creates a SceneController that
 * takes this fragment as its callback and starts it on those ids together with a broadcast
 * receiver. The controller can then use the PlaybackCallbacks methods here to show or hide a
 * spinner dialog, and onDevicesChanged raises MIGRATION_IKEA_MOODS. When nothing is missing, that
 * event is raised at once. In add-devices mode the button raises SETTINGS_ICON_CLICKED instead.
 */
package app.scene.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import app.filter2.ActionBarFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.callbacks.PlaybackCallbacks;
import app.data3.GatewayRepository;
import app.gateway.BaseGatewayActivity;
import app.analytics.Logger2;
import app.receiver.AppEventReceiver;
import app.scene.SceneController;
import app.ui.ActionRunnable;
import app.layout.LightingUtils;

import com.selravik.tradfri.lighting.R;

import java.util.ArrayList;

/**
 * Intro screen that starts the scene setup.
 * <p>
 * If IS_ADD_DEVICES is set, it shows the add-device texts and the button raises the settings event instead.
 */
public class IntroSceneSetupFragment extends ActionBarFragment implements View.OnClickListener, PlaybackCallbacks {
    public final String tag = IntroSceneSetupFragment.class.getCanonicalName();
    public TextView headingText,detailsText;
    public Button sceneSetupButton;
    public boolean addDevicesMode;
    public SceneController migrationHelper;
    public Dialog spinnerDialog;
    public Handler handler;
    public ActionRunnable hideSpinnerTask;
    /**
     * Built in onViewCreated from this fragment and the cache repository; the setup click reads
     * both halves, so it must exist before the button can be clicked.
     */
    public android.util.Pair<IntroSceneSetupFragment, GatewayRepository> clickHandler;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here. A missing IS_ADD_DEVICES key reads as false, which
        // selects the scene setup texts and behaviour.
        addDevicesMode = getArguments().getBoolean("IS_ADD_DEVICES");
        // Created in onCreate, so it posts to the main thread; onPlay and cancelPlay both use it.
        handler = new Handler();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        View view = inflater.inflate(R.layout.fragment_intro_start_scene_setup, container, false);
        setupActionBar();
        headingText = (TextView) view.findViewById(R.id.tv_intro_heading);
        detailsText = (TextView) view.findViewById(R.id.tv_intro_details);
        sceneSetupButton = (Button) view.findViewById(R.id.bt_scene_setup);
        view.findViewById(R.id.bt_scene_setup).setOnClickListener(this);
        view.findViewById(R.id.tv_do_this_later).setOnClickListener(this);

        return view;
    }

    @Override
    public final void onPlay() {
        // Posts action 22 after 2000 ms. The task is stored so that cancelPlay can remove it, but
        // a second onPlay replaces the reference and only the latest task can then be removed.
        hideSpinnerTask = new ActionRunnable(this, 22);
        handler.postDelayed(hideSpinnerTask, (long)2000);
    }

    @Override
    public final void cancelPlay() {
        // Removes only the pending posts of the task currently stored in hideSpinnerTask.
        handler.removeCallbacks(hideSpinnerTask);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GatewayRepository repository = getCacheManager();
        clickHandler = new android.util.Pair<>(this, repository);
        if (addDevicesMode) {
            headingText.setText(R.string.intro_scene_add_devices_heading);
            detailsText.setText(R.string.add_device_intro);
            sceneSetupButton.setText(R.string.intro_button_add_device);
        } else {
            headingText.setText(R.string.intro_scene_setup_heading);
            detailsText.setText(R.string.intro_scene_setup);
            sceneSetupButton.setText(R.string.start_setup);
        }


    }

    /**
     * Hides the loading spinner.
     */
    @Override
    public final void hideSpinner() {
        // Does nothing if the dialog was never created or is already hidden.
        if (spinnerDialog != null && spinnerDialog.isShowing()) {
            spinnerDialog.dismiss();
        }
    }

    @Override
    public final void onDevicesChanged(ArrayList missingInstances) {
        // Finishes the device check by raising MIGRATION_IKEA_MOODS with no arguments, whatever
        // list arrives.
        host.handleEvent(null, "MIGRATION_IKEA_MOODS");
    }

    /**
     * Shows the loading spinner.
     */
    @Override
    public final void onRefresh() {
        // The dialog is built once and reused, so later calls only show it again; because it is
        // not cancelable, the back key cannot close it.
        if (spinnerDialog == null) {
            spinnerDialog = new Dialog(getActivity(), R.style.DialogThemeFade);
            Window window = spinnerDialog.getWindow();
            // A transparent window background lets only the inflated spinner layout show.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            spinnerDialog.setCancelable(false);
            int layoutId = R.layout.dialog_spinner_blue;
            AppCompatActivity activity1 = (AppCompatActivity) getActivity();
            Context context = activity1;
            View dialogView = View.inflate(context, layoutId, null);
            View progressSpinnerIcon = dialogView.findViewById(R.id.spinnerView);
            LightingUtils.showSpinner(getActivity(),progressSpinnerIcon);

            spinnerDialog.setContentView(dialogView);
        }
        spinnerDialog.show();
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_navigation_btn:
            case R.id.tv_do_this_later:
                // Nothing is popped when getActivity() returns null.
                if (null != getActivity()) {
                    ((BaseGatewayActivity)getActivity()).popBackStackSafely();
                }
                break;
            case R.id.bt_scene_setup:
                // Locals shadow the fields of the same name; the values come from the pair built
                // in onViewCreated.
                android.util.Pair<IntroSceneSetupFragment, GatewayRepository> clickHandler = this.clickHandler;
                boolean  addDevicesMode = this.addDevicesMode;
                IntroSceneSetupFragment sceneSetupFragment = clickHandler.first;
                if (!addDevicesMode) {
                    GatewayRepository gatewayRepository = clickHandler.second;
                    // Any attached id not in the group's instance ids counts as missing, in
                    // attached order. Example: group ids [1, 2] and attached ids [1, 2, 3] give
                    // [3], so migration starts; attached ids [1, 2] give an empty list, so the
                    // event is raised directly.
                    ArrayList<Integer> devicesInGroup = gatewayRepository.getActiveGroup().getAccessoryLink().getHsLink().getInstanceIDs();
                    ArrayList<Integer> allAttachedDevices = gatewayRepository.getAttachedDeviceIds();
                    ArrayList<Integer> missingInstances = new ArrayList<>();
                    for (Integer attachedDeviceId : allAttachedDevices) {
                        if (!devicesInGroup.contains(attachedDeviceId)) {
                            missingInstances.add(attachedDeviceId);
                        }
                    }
                    if (missingInstances.size() > 0) {
                        // A new controller is made on every click and replaces any earlier one
                        // held in migrationHelper.
                        sceneSetupFragment.migrationHelper = new SceneController(sceneSetupFragment.getGatewayRepository(), sceneSetupFragment.getCacheManager(), sceneSetupFragment);
                        // The receiver is built with code 1 over the controller and handed to
                        // start along with the missing ids.
                        AppEventReceiver receiver = new AppEventReceiver(LocalBroadcastManager.getInstance(sceneSetupFragment.getContext()), sceneSetupFragment.migrationHelper, 1);
                        sceneSetupFragment.migrationHelper.start(missingInstances, receiver);
                    } else {
                        sceneSetupFragment.host.handleEvent(null, "MIGRATION_IKEA_MOODS");
                    }
                } else {
                    BaseGatewayActivity gatewayHost = sceneSetupFragment.host;
                    // Only this branch checks host for null; the other branches call it directly.
                    if (gatewayHost != null) {
                        gatewayHost.handleEvent(null, "SETTINGS_ICON_CLICKED");
                    }
                    break;
                }
                break;

            default:
                view.getId();
                Logger2.logDebug(tag);
        }
    }

    /**
     * Shows the back button and the scenes title in the action bar.
     */
    @Override
    public final void setupActionBar() {
        // Called from onCreateView. Left button clicks reach onClick, where left_navigation_btn
        // pops the back stack, just as tv_do_this_later does.
        super.setupActionBar();
        leftNavButton.setVisibility(View.VISIBLE);
        leftNavButton.setImageResource(R.drawable.ic_arrow_back_black);
        leftNavButton.setOnClickListener(this);
        setActionBarTitleRes(R.string.scenes);
    }
}
