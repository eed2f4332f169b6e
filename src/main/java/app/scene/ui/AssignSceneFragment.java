/*
 * Shows a list of scenes to assign to a shortcut action, then waits behind a spinner dialog until
 * the assignment is confirmed. onCreate must read the click model from the "ASSIGN_CLICK" argument
 * before onCreateView, because onCreateView builds the presenter from its instance, scene,
 * event-type and shortcut ids. The assign button hands off to presenter.applyShortcut(). A local
 * broadcast of an accessory update ends the wait and sends a back event. Whether the spinner was
 * up is kept in loaderWasShowing across onPause, onResume and saved state, so the spinner
 * reappears after the screen comes back.
 */
package app.scene.ui;
import android.content.Intent;
import android.content.Context;
import android.content.BroadcastReceiver;

import android.app.Dialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selravik.tradfri.lighting.R;

import java.util.List;

import app.analytics.Logger2;
import app.filter2.ActionBarFragment;
import app.devicelist2.MultiViewAdapter;
import app.scene.edit.ShortcutSceneBinder;
import app.scene2.AssignSceneClickModel;
import app.ui.ActionRunnable;

public class AssignSceneFragment extends ActionBarFragment implements
        View.OnClickListener {

    public static final int DEFAULT_MODE = 0;
    public RecyclerView sceneList;
    public Button assignButton;
    public final HelpDialogClickListener reloadTask = new HelpDialogClickListener(this, 3);
    public final HelpDialogClickListener cancelTask = new HelpDialogClickListener(this, 4);

    public ShortcutSceneBinder presenter;
    public Dialog spareDialog;
    public Dialog loaderDialog;
    public BroadcastReceiver updateReceiver;
    public Handler handler;
    public boolean loaderWasShowing;
    /**
     * Stays null when the arguments lack "ASSIGN_CLICK", and onCreateView needs it set.
     */
    public AssignSceneClickModel assignClick;

    public AssignSceneFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so showLoader can post its delayed task and hideLoader can clear it.
        handler = new Handler();
        if (getArguments() != null && getArguments().containsKey("ASSIGN_CLICK")) {
            assignClick = (AssignSceneClickModel) getArguments().getParcelable("ASSIGN_CLICK");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        View scene = inflater.inflate(R.layout.fragment_assign_scene_new, container, false);
        // The presenter takes the ids from assignClick plus a version string resource, so
        // assignClick must be set by now.
        presenter = new ShortcutSceneBinder(this, getCacheManager(), getGatewayRepository(),
                assignClick.getInstanceId(), assignClick.getSceneID(), assignClick.getEventType(),
                getString(R.string.tradfri_version_1_16_4), assignClick.getShortcutActionId());

        sceneList = (RecyclerView) scene.findViewById(R.id.rcy_scene_list);
        assignButton = (Button) scene.findViewById(R.id.btn_assign_scene);
        assignButton.setOnClickListener(this);
        if (savedInstanceState != null) {
            // Restores the flag written by onSaveInstanceState; onResume then shows the spinner
            // again.
            loaderWasShowing = savedInstanceState.getBoolean("ASSIGN_SCENE_LOADER");
        }
        // The button's accessory coming back changed after the assignment ends the wait and returns.
        updateReceiver = new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                // Acts only while the spinner is up, so an update that arrives when nothing is
                // pending does not navigate back.
                if (loaderDialog != null && loaderDialog.isShowing()) {
                    hideLoader();
                    host.handleEvent(null, "EVENT_BACK_KEY_PRESSED");
                }
            }
        };
        // fill the scene list
        AssignSceneFragment fragment = presenter.host;
        // The adapter gets the scenes the presenter's gateway holds when the view is built, shown
        // top to bottom in a vertical list.
        List scenes = presenter.gateway.getScenes();
        MultiViewAdapter adapter = new MultiViewAdapter(fragment.host, fragment.presenter, scenes);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        fragment.sceneList.setLayoutManager(manager);
        fragment.sceneList.setHasFixedSize(true);
        fragment.sceneList.setAdapter(adapter);

        return scene;
    }

    @Override
    public void onPause() {
        super.onPause();
        AssignSceneFragment fragment = presenter.host;
        // Unregistering here pairs with the registration in onResume, so no update is delivered
        // while paused.
        LocalBroadcastManager.getInstance(fragment.getActivity().getApplicationContext())
                .unregisterReceiver(fragment.updateReceiver);
        // Remember whether the loader was up so onResume and saved state can restore it.
        fragment.loaderWasShowing = fragment.loaderDialog != null && fragment.loaderDialog.isShowing();
        // Dismissing also clears the handler, which cancels the 15 second task that showLoader
        // posted.
        fragment.hideLoader();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.logDebug("ff.e");
        AssignSceneFragment fragment = presenter.host;
        IntentFilter filter = new IntentFilter("action.accessory.updated");
        LocalBroadcastManager.getInstance(fragment.getActivity().getApplicationContext())
                .registerReceiver(fragment.updateReceiver, filter);
        // Set by onPause or restored state; for example, a spinner showing at pause is dismissed
        // there and shown again here.
        if (loaderWasShowing) {
            fragment.showLoader();
        }
        Logger2.logDebug("ff.e");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        if (loaderDialog != null) {
            // The flag is needed because onPause may already have dismissed the spinner. A spinner
            // showing at pause gives isShowing() false but loaderWasShowing true, so true is
            // saved. Nothing is written if the dialog was never created.
            final boolean isShowing = loaderDialog.isShowing() || loaderWasShowing;
            outState.putBoolean("ASSIGN_SCENE_LOADER", isShowing);
        }
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once the view exists, because setupActionBar reaches into the activity's views.
        setupActionBar();
    }

    public void hideLoader() {
        if (loaderDialog != null && loaderDialog.isShowing()) {
            loaderDialog.dismiss();
        }

        if (handler != null) {
            // Passing null removes every pending callback on this handler, including the delayed
            // task from showLoader.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void showLoader() {
        // The dialog is built once and reused. It cannot be cancelled, so only hideLoader or the
        // receiver can close it.
        if (loaderDialog == null) {
            loaderDialog = new Dialog(getActivity(), R.style.DialogThemeFade);
            loaderDialog.setCancelable(false);
            loaderDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            View dialogView = View.inflate(getActivity(), R.layout.dialog_spinner_layout, null);
            loaderDialog.setContentView(dialogView);
        }
        loaderDialog.show();
        // Each show posts a new delayed task to run after 15000 ms unless hideLoader clears it
        // first.
        handler.postDelayed(new ActionRunnable(this, 21), 15000L);
    }

    @Override
    public void onClick(View v) {

        // Clicks that arrive after the fragment has left its activity are ignored.
        if (getActivity() == null)
            return;

        final int id = v.getId();
        if (id == R.id.btn_assign_scene) {
            presenter.applyShortcut();
        } else if (id == R.id.left_navigation_btn) {
            // back navigation
            if (host != null) {
                host.handleEvent(null, "EVENT_BACK_KEY_PRESSED");
            }
        } else {
            // Clicks from any other view only flush the log.
            Logger2.flush();
        }
    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();
        // configure action bar
        actionBarLayout.setVisibility(View.VISIBLE);
        actionBarLayout.setAlpha(1.0f);
        // Hides the activity's placeholder bar while the real action bar is shown fully opaque.
        getActivity().findViewById(R.id.actionBarLayoutDummy).setVisibility(View.GONE);
        leftNavButton.setVisibility(View.VISIBLE);
        leftNavButton.setImageResource(R.drawable.ic_arrow_back_black);
        setActionBarTitleRes(R.string.assign_scene);
        leftNavButton.setOnClickListener(this);
        leftNavButton.setContentDescription("ic_back");
        setActionBarInfoDescription("AddScene_header");

    }

}
