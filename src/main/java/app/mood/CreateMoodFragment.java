/*
 * Screen for creating or editing a mood of the selected group; fragment type 1201 means editing
 * the mood given by MOOD_ID. onCreateView takes the group from the cache manager, restores form
 * state and builds the scene receiver and the list adapter. onResume registers the receiver and
 * onPause unregisters it. Creating and deleting are asynchronous: a flag is set, a spinner shows,
 * and a matching scene broadcast clears the flag and pops the back stack. Flags, typed text and
 * dialog visibility are saved, so onResume can decide after recreation whether to keep waiting or
 * leave, while ToggleState.lastTimerName carries the typed name across pauses.
 */
package app.mood;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.Logger2;
import app.data3.GatewayController;
import app.data3.GatewayRepository;
import app.filter2.ActionBarFragment;
import app.gateway.BaseGatewayActivity;
import app.layout.CommonHelpers;
import app.layout.LightingUtils;
import app.moods.MoodListAdapter;
import app.state2.ToggleState;
import app.util2.QrCodeState;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.HSGroup;
import com.selravik.tradfri.lighting.ipso.IPSODevice;
import com.selravik.tradfri.lighting.ipso.Scene;

import java.util.List;
import java.util.Locale;

public class CreateMoodFragment extends ActionBarFragment implements View
        .OnClickListener {

    /**
     * Used when no arguments are given; getInt also returns 0 when the key is absent.
     */
    public static final int DEFAULT_FRAGMENT_TYPE = 0;

    public final String logTag = CreateMoodFragment.class.getCanonicalName();
    /**
     * While either flag is true, any action starting with "action.scene." ends the wait in the
     * receiver.
     */
    public boolean isCreating = false;
    public boolean isDeleting = false;
    /**
     * Created in onCreate, so showSpinner must not run before then. It carries the 15-second
     * spinner timeout.
     */
    public Handler handler;
    public int fragmentType = DEFAULT_FRAGMENT_TYPE;
    public BroadcastReceiver sceneReceiver;
    public HSGroup group;

    public RecyclerView recyclerView;
    public View rootView; // root view
    public MoodListAdapter moodAdapter;
    /**
     * cache holds the typed name, holder the error text, flag whether the error shows, and source
     * the mood id, which is empty for a new mood.
     */
    public QrCodeState moodForm;
    public Dialog spinnerDialog;
    public Dialog deleteDialog;
    public GatewayRepository sceneManager;
    public GatewayController deviceManager;
    /**
     * moodName is filled lazily by getSceneName. Null means it has not been looked up yet.
     */
    public String moodId;
    public String moodName;
    public boolean isDeleteDialogVisible = false;
    public boolean isUnreachableDialogVisible = false;

    public CreateMoodFragment() {
    }

    /**
     * Removing with a null token drops every callback pending on this handler, including the
     * 15-second timeout. The 500 ms task posted on a separate Handler in onCreateView is not
     * affected.
     */
    public final void dismissSpinner() {
        if (spinnerDialog != null && spinnerDialog.isShowing()) {
            spinnerDialog.dismiss();
        }
        // Remove all delayed messages on hiding spinning dialog.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The result is computed once: moodName becomes "" before the lookup, so a missing group or
     * scene leaves "" for good. Later calls return the cached name whatever sceneId is passed. A
     * name restored from saved state is returned without any lookup.
     */
    public final String getSceneName(String sceneId) {
        if (moodName == null) {
            moodName = "";
            if (group != null) {
                Scene scene = sceneManager.getSceneForGroup(group.getInstanceId(), sceneId);
                if (scene != null) {
                    var activity = getActivity();
                    getCurrentLocale();
                    moodName = LightingUtils.getSceneDisplayName(activity, scene);
                }
            }
        }
        return moodName;
    }

    /**
     * The first call builds the dialog with a cancel listener (mode 0) and a delete listener (mode
     * 1). Later calls dismiss and re-show the same instance. onPause nulls it, so the next resume
     * builds a new one.
     */
    public final void showDeleteDialog() {
        isDeleteDialogVisible = true;
        if (deleteDialog == null) {
            deleteDialog = CommonHelpers.showDeleteDialog(getString(R.string.delete_mood),
                    String.format(Locale.getDefault(), getString(R.string.are_you_sure_you_want_to_delete_mood), getSceneName(moodId)), getActivity(),
                    getResources().getString(R.string.cancel_),
                    getResources().getString(R.string.delete),
                    new DeleteMoodClickListener(this, 0),
                    new DeleteMoodClickListener(this, 1));

            // Cancelling by back press clears the flag, just as the cancel button does.
            deleteDialog.setOnCancelListener(dialog -> isDeleteDialogVisible = false);
        } else {
            deleteDialog.dismiss();
            deleteDialog.show();
        }
    }

    public final void showSpinner() {
        // Each call creates a new non-cancelable Dialog and replaces the field. The mode-1 timeout
        // dismisses it after 15000 ms only while the fragment is still attached.
        spinnerDialog = new Dialog(getActivity(), R.style.DialogThemeFade);
        spinnerDialog.setCancelable(false);
        View dialogView = View.inflate(getActivity(), R.layout.dialog_spinner_layout, null);
        spinnerDialog.setContentView(dialogView);
        spinnerDialog.show();
        // delayed message for dismissing spinning dialog.
        // this re-enables the UI from non-touchable to touchable in worst case scenario.
        handler.postDelayed(new DismissSpinnerTask(this, 1), 15000);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        if (getArguments() != null) {
            fragmentType = getArguments().getInt("MOOD_FRAGMENT_TYPE");
            // Only the edit type reads a mood id from the arguments.
            if (fragmentType == 1201) {
                moodId = getArguments().getString("MOOD_ID");
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_create_a_mood, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        sceneManager = getCacheManager();
        deviceManager = getGatewayRepository();
        group = sceneManager.getSelectedGroup();
        // register for scene updates
        // The mood being created or deleted coming back from the gateway ends the wait and returns;
        // device changes redraw the rows.
        sceneReceiver = new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // A scene broadcast that arrives while neither flag is set falls through to the
                // last branch. For example, "action.scene.updated" just redraws the rows.
                if (action.startsWith("action.scene.") && (isCreating || isDeleting)) {
                    isCreating = false;
                    isDeleting = false;
                    dismissSpinner();
                    ((BaseGatewayActivity) getActivity()).popBackStackSafely();
                } else if ("action.dismiss.spinner".equals(action)) {
                    dismissSpinner();
                } else {
                    moodAdapter.notifyDataSetChanged();
                }
            }
        };

        moodForm = new QrCodeState();
        moodForm.source = "";

        // Saved state takes precedence over the arguments, including fragmentType.
        if (savedInstanceState != null) {
            fragmentType = savedInstanceState.getInt("MOOD_FRAGMENT_TYPE");
            moodId = savedInstanceState.getString("MOOD_ID");
            moodName = savedInstanceState.getString("MOOD_NAME");
            moodForm.cache = savedInstanceState.getString("MOOD_NAME_TEXT");
            moodForm.holder = savedInstanceState.getString("MOOD_ERROR_TEXT");
            moodForm.flag = savedInstanceState.getBoolean("IS_ERROR_VISIBLE", false);
            isCreating = savedInstanceState.getBoolean("CREATE_SPINNER_STATE", false);
            isDeleting = savedInstanceState.getBoolean("DELETE_SPINNER_STATE", false);
            isDeleteDialogVisible = savedInstanceState.getBoolean("IS_DELETE_DIALOG_VISIBLE", false);
            isUnreachableDialogVisible = savedInstanceState.getBoolean("IS_UNREACHABLE_DIALOG_VISIBLE", false);
        } else if (fragmentType == 1201) {
            ToggleState toggleState = ToggleState.getInstance();
            if (toggleState.lastTimerName == null) {
                new Handler().postDelayed(new DismissSpinnerTask(this, 0), 500);
                showSpinner();
            }
        }
        // This overwrites any restored typed text with the mood's name. When not saving, onResume
        // puts the typed text back from lastTimerName.
        if (moodId != null && !moodId.isEmpty()) {
            moodForm.cache = getSceneName(moodId);
            moodForm.source = moodId;
        }

        setupActionBar();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter gets edit mode as a boolean derived from the fragment type.
        moodAdapter = new MoodListAdapter((androidx.appcompat.app.AppCompatActivity) getActivity(),
                this,
                group,
                sceneManager.getGroupLightsAndOutlets(group),
                moodForm,
                fragmentType == 1201,
                getCacheManager(),
                getCurrentLocale());
        recyclerView.setAdapter(moodAdapter);

        return rootView;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Store timer name value as last saved value
        ToggleState.getInstance().lastTimerName = (String) moodForm.cache;
        // The spinner is dismissed, but isCreating and isDeleting stay set, so onResume shows it
        // again if the operation is still pending.
        dismissSpinner();
        // The delete dialog is shown again in X while isDeleteDialogVisible stays set.
        if (deleteDialog != null) {
            deleteDialog.dismiss();
            // Nulling the dialog makes showDeleteDialog build a new one for the current activity.
            deleteDialog = null;
        }
        // don't receive any notification in background
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
                .unregisterReceiver(sceneReceiver);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // register to receive lighting controller updates
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.scene.created");
        intentFilter.addAction("action.scene.deleted");
        intentFilter.addAction("action.scene.updated");
        intentFilter.addAction("action.dismiss.spinner");
        intentFilter.addAction("action.accessory.updated");
        intentFilter.addAction("action.new.accessory.paired");
        intentFilter.addAction("action.accessory.removed");
        intentFilter.addAction("action.group.updated");

        // Registration here pairs with the unregister in onPause, so updates are received only
        // while the screen is resumed.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
                .registerReceiver(sceneReceiver, intentFilter);

        // Synchronize the moods shown on the screen
        // based on the actual current scenes in the group

        String enteredName = (String) moodForm.cache;
        // The match is case-insensitive on the display name and only checks scenes whose
        // getIkeaMoods() is 0. For example, typed "reading" matches an existing "Reading".
        boolean foundAsExistingScene = false;
        if (getCacheManager() != null) {

            List<Scene> existingMoods = (List<Scene>) getCacheManager().getGroupScenes(group);
            for (Scene existingMood : existingMoods) {
                if (existingMood.getIkeaMoods() == 0) {
                    var activity = getActivity();
                    getCurrentLocale();
                    if (LightingUtils.getSceneDisplayName(activity,
                            existingMood).equalsIgnoreCase(enteredName)) {
                        foundAsExistingScene = true;
                        break;
                    }
                }
            }
        }

        // If the typed name already exists, the save finished while the screen was away, so the
        // screen closes. A null name also closes it. Otherwise the spinner is shown again to keep
        // waiting.
        if (isCreating) {
            // If entered mood name is non-empty and its found
            // as an existing mood too, then restore the UI and finish
            // the mood editing. Otherwise display the spinner.
            if (!foundAsExistingScene && (enteredName != null)) {
                showSpinner();
            } else {
                LightingUtils.hideKeyboard(rootView);
                if (getActivity() != null) {
                    ((BaseGatewayActivity) getActivity()).popBackStackSafely();
                }
            }
        } else {
            // MoodListFragment.onPause sets this to null, so a name is restored only after a pause
            // and resume within this screen.
            String lastSetTimerName = ToggleState.getInstance().lastTimerName;
            if (lastSetTimerName != null) {
                moodForm.cache = lastSetTimerName;
            }
        }

        // A visible delete dialog takes priority over a delete in progress.
        if (isDeleteDialogVisible) {
            showDeleteDialog();
        } else if (isDeleting) {
            IPSODevice ipsoDevice = this.group;
            Scene scene = null;
            if (ipsoDevice != null) {
                scene = sceneManager.getSceneForGroup(ipsoDevice.getInstanceId(), moodId);
            }
            // If the mood no longer exists, restore the UI and finish
            // the mood deletion. Otherwise display the spinner.
            if (scene == null) {
                // A missing scene, or a missing group, means the delete already completed, so the
                // flag is cleared and the screen closes.
                isDeleting = false;
                dismissSpinner();
                if (getActivity() != null) {
                    ((BaseGatewayActivity) getActivity()).popBackStackSafely();
                }
            } else {
                showSpinner();
            }
        }
    }

    /**
     * These keys must match the ones read in onCreateView. moodForm is null if state is saved
     * before onCreateView has run.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        if (moodForm != null) {
            outState.putString("MOOD_NAME_TEXT", (String) moodForm.cache);
            outState.putString("MOOD_ERROR_TEXT", (String) moodForm.holder);
            outState.putBoolean("IS_ERROR_VISIBLE", moodForm.flag);
        }
        outState.putBoolean("CREATE_SPINNER_STATE", isCreating);
        outState.putBoolean("DELETE_SPINNER_STATE", isDeleting);
        outState.putBoolean("IS_DELETE_DIALOG_VISIBLE", isDeleteDialogVisible);
        outState.putInt("MOOD_FRAGMENT_TYPE", fragmentType);
        outState.putString("MOOD_NAME", moodName);
        outState.putString("MOOD_ID", moodId);
        outState.putBoolean("IS_UNREACHABLE_DIALOG_VISIBLE", isUnreachableDialogVisible);
    }

    @Override
    public final void onClick(View v) {
        int vId = v.getId();

        // The keyboard is hidden before popping so it does not stay open over the previous screen.
        if (vId == R.id.left_navigation_btn) {
            if (rootView != null) {
                LightingUtils.hideKeyboard(rootView);
            }
            if (getActivity() != null) {
                ((BaseGatewayActivity) getActivity()).popBackStackSafely();
            }
        } else {
            // Unknown view click
            v.getId();
            Logger2.logDebug( logTag);
        }
    }

    @Override
    public final void setupActionBar() {
        super.setupActionBar();

        leftNavButton.setVisibility(View.VISIBLE);
        leftNavButton.setImageResource(R.drawable.ic_arrow_back_black);
        leftNavButton.setOnClickListener(this);

        // Edit title for type 1201, new-mood title for every other type.
        if (fragmentType == 1201) {
            setActionBarTitleRes(R.string.edit_mood);
        } else {
            setActionBarTitleRes(R.string.new_mood);
        }
    }

    // The mood list's rows read the screen's text, store and controller under these names.
    public final String getStringRes(int id) {
        return getString(id);
    }

    public final GatewayRepository getRepository() {
        return sceneManager;
    }

    public final GatewayController getDeviceController() {
        return deviceManager;
    }

    // A save (DispatchRunnable 18, the Done button): what it reads, set as it starts.
    public String screenName = logTag;
    public boolean saveRequested;
    public int mode;
    public HSGroup device;
    public MoodRequests moodManager;

    /** The save starts: the spinner shows until the gateway reports the mood, then the screen closes. */
    public final void prepareSave() {
        // isCreating is set before the spinner, so a scene broadcast or an onResume check treats
        // the screen as waiting. mode and device capture the type and group at that moment. Each
        // save gets a new MoodRequests wrapping deviceManager.
        isCreating = true;
        mode = fragmentType;
        device = group;
        moodManager = new MoodRequests(deviceManager);
        showSpinner();
    }
}
