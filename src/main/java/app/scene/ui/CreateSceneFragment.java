/*
 * Runs the create-or-edit screen for one lighting scene: the user names it, picks an icon, adds
 * devices, then saves, preview-saves or deletes it. The Scene from the arguments and a
 * SceneEditPresenter are built in onCreate; the presenter holds the editing flags and the typed
 * name, and the fragment reads and writes them directly. Gateway results arrive as local
 * broadcasts, registered only between onResume and onPause, and they end spinners, offer retries
 * or redraw rows. One Handler runs the spinner timeouts. onSaveInstanceState packs the presenter
 * flags and which dialog is showing into a SceneFragmentModel, and onCreateView unpacks it in the
 * same field pairing.
 */
package app.scene.ui;

import app.gateway.BaseGatewayActivity;
import app.analytics.AnalyticsLogger;
import app.analytics.Logger2;
import app.devicelist2.AccessoryAdapter;
import app.filter2.ActionBarFragment;
import app.layout.CommonHelpers;
import app.layout.LightingUtils;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import app.pairing.EditorActionListener;
import app.scene.edit.SceneEditPresenter;
import app.state2.DeviceIcons;
import app.support.SceneAdapterModel;
import app.timer.AirSettingListener;
import app.ui.binding.RoomHeaderBinding;
import app.util.AppUtils;

import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.AirSetting;
import com.selravik.tradfri.lighting.ipso.Scene;

import java.nio.charset.Charset;
import java.sql.Timestamp;
import java.util.ArrayList;

import state.SceneFragmentModel;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Acts as the click listener for its own buttons, icon and action bar, as the watcher on the name
 * field and as the air-setting callback, so one instance handles all three kinds of input.
 */
public class CreateSceneFragment extends ActionBarFragment
                                 implements View.OnClickListener, TextWatcher, AirSettingListener {

	public static final int ZERO = 0;

	/**
	 * Created lazily on first show and reused after that; whether it is showing is saved with the
	 * instance state and drives a reopen and a fresh timeout.
	 */
	public Dialog blueSpinnerDialog;

	public final String logTag = CreateSceneFragment.class.getCanonicalName();

	/**
	 * Built in onCreate but only receives between onResume and onPause, when it is registered.
	 */
	public BroadcastReceiver actionBroadcastReceiver;

	/**
	 * The delete, save-selection, retry, save-error and spinner dialogs are built on first use and
	 * reshown later; the many-scenes dialog is rebuilt on every call. onSaveInstanceState reads
	 * isShowing on each one, treating null as not showing.
	 */
	public Dialog createSceneSpinnerDialog, savingSpinnerDialog, deleteSceneDialog, saveSelectionDialog, retrySaveDialog, saveErrorDialog,
			manySceneDialog, deviceUnreachableDialog;

	/**
	 * Reset each time the create or blue spinner appears; requestSceneUpdate reports the seconds
	 * elapsed since then.
	 */
	public Timestamp createStartTime;

	public EditText sceneNameEdit;

	public NestedScrollView scrollView;

	public TextView sceneHintText;

	public TextView errorMessageText;

	/**
	 * Holds the last outState, assigned at the start of onSaveInstanceState before the model is
	 * stored through presenter.view.
	 */
	public Bundle stateBundle;

	public Button saveButton, previewSaveButton;

	public ImageView sceneImage;

	/**
	 * fromIntroHome comes from the arguments and sends back navigation to the host event instead
	 * of the back stack; isPreviewSave records which of the two save buttons was pressed last.
	 */
	public boolean fromIntroHome, isPreviewSave;

	/**
	 * Refreshed on every air-setting change whenever it is set.
	 */
	public AccessoryAdapter airSettingRequest;

	public RecyclerView scenePreviewRecycler;

	/**
	 * The scene under edit, taken from the "SCENE_DETAILS" argument; onCreateView, setupActionBar
	 * and onResume dereference it without a null check, so that argument has to be supplied.
	 */
	public Scene scene;

	/**
	 * Holds the editing state the fragment reads: saving, sceneDirty, sceneName, statusText (the
	 * last name that fit) and the error message ids.
	 */
	public SceneEditPresenter presenter;
	/**
	 * The only timer for spinner timeouts. Every spinner show clears all its callbacks before
	 * posting, so a new spinner replaces any earlier pending timeout.
	 */
	public Handler handler;

	public Dialog pendingDialog;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-argument Handler binds to the current thread's looper, here the main thread, so
		// timeout tasks run on the UI thread.
		handler = new Handler();

		if (getArguments() != null) {
			if (getArguments().containsKey("SCENE_DETAILS")) {
				scene = (Scene) getArguments().getSerializable("SCENE_DETAILS");
			}
			if (getArguments().containsKey("FROM_INTRO_HOME")) {
				fromIntroHome = (Boolean) getArguments().getSerializable("FROM_INTRO_HOME");
			}
		}

		// The scene being saved or deleted coming back from the gateway ends the wait and returns; the
		// scene asked for after a save timeout is compared with what was sent; an error offers a retry;
		// device, room and music changes redraw the rows.
		actionBroadcastReceiver = new BroadcastReceiver() {
			@Override public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// A created, updated or deleted scene only closes the screen while a save or
				// change is in flight. With neither flag set, such a broadcast matches no branch,
				// because it also starts with "action.scene." and so skips the redraw case.
				if (("action.scene.created".equals(action) || "action.scene.updated".equals(action) || "action.scene.deleted".equals(action))
						&& (presenter.saving || presenter.sceneDirty)) {
					// Both flags are cleared before leaving, so a saved state taken later does not
					// read as still saving.
					presenter.saving = false;
					presenter.sceneDirty = false;
					dismissDialogs();
					handleBackPress();
				} else if ("action.scene.by.id.received".equals(action)) {
					// Fetches the gateway's copy of the scene with the initial scene's id and
					// hands it to the presenter for comparison.
					presenter.onSceneReceived(presenter.gateway.getScene(presenter.initialScene.getInstanceIdInt()));
				} else if ("action.scene.by.id.error.received".equals(action) || "ACTION_SCENES_API_ERROR_RECEIVED".equals(action)) {
					dismissDialogs();
					showRetrySaveDialog(presenter.errorMessageId);
				} else if (!action.startsWith("action.scene.")) {
					// Reached by the device, group and favorite/playlist actions in the filter;
					// the rows are rebuilt from this fragment's scene.
					presenter.buildAdapterItems(scene);
				}
			}
		};

		// Created after the arguments are read so it receives the argument scene; the receiver
		// above only touches presenter when a broadcast arrives, which happens after this line has
		// run.
		presenter = new SceneEditPresenter(this, scene, new SceneAdapterModel(), getCacheManager(), getGatewayRepository(),
				getNetworkManager(), getSettingsManager());
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_create_a_scene, container, false);

		if (savedInstanceState != null) {
			final SceneFragmentModel model = (SceneFragmentModel) savedInstanceState.getSerializable("CREATE_SCENE_FRAGMENT_MODEL");

			// Presenter already exists here because onCreate ran first. The flags are copied back
			// with the same pairing onSaveInstanceState used, for example settingsState goes back
			// to remoteUpdatePending. Only one dialog is reopened: if several were saved as
			// showing, the first in this chain wins.
			CreateSceneFragment sceneView = presenter.view;
			presenter.sceneChanges = model.selectionState;
			presenter.remoteUpdatePending = model.settingsState;
			presenter.saving = model.sceneState;
			presenter.errorMessageId = model.errorMessageId;
			presenter.sceneDirty = model.deviceState;
			presenter.pendingMode = model.unreachableMessageId;

			// reopen the dialog that was showing when the state was saved
			if (model.deleteDialogShowing) {
				sceneView.showDeleteDialog();
			} else if (model.saveSelectionDialogShowing) {
				sceneView.showSaveSelectionDialog();
			} else if (model.retrySaveDialogShowing) {
				sceneView.showRetrySaveDialog(model.errorMessageId);
			} else if (model.manySceneDialogShowing) {
				sceneView.showManySceneDialog();
			} else if (model.deviceUnreachableDialogShowing) {
				sceneView.showDeviceUnreachableDialog(model.unreachableMessageId);
			} else if (model.saveErrorDialogShowing) {
				sceneView.showSaveErrorDialog(model.errorMessageId);
			} else if (model.createSceneDialogShowing) {
				sceneView.showCreatingSceneDialog();
			} else if (model.savingDialogShowing) {
				sceneView.showSavingSceneDialog();
			} else if (model.blueSpinnerDialogShowing) {
				sceneView.showBlueSpinnerDialog();
			}
		}

		// Called before the views are found; it relies only on scene and the base class's
		// action-bar views.
		setupActionBar();

		sceneNameEdit = view.findViewById(R.id.edit_text_scene_name);
		scrollView = view.findViewById(R.id.scrollView);
		sceneHintText = view.findViewById(R.id.tv_scene_hint);
		errorMessageText = view.findViewById(R.id.tv_error_message);
		saveButton = view.findViewById(R.id.button_save_scene);
		// Both save buttons start disabled; afterTextChanged and updateSaveButtonState enable them
		// once the name is valid and the scene has at least one device setting.
		saveButton.setEnabled(false);
		previewSaveButton = view.findViewById(R.id.button_preview_save_scene);

		previewSaveButton.setEnabled(false);

		sceneImage = view.findViewById(R.id.img_scene_view);
		scenePreviewRecycler = view.findViewById(R.id.scene_preview_recycler);
		sceneImage = view.findViewById(R.id.img_scene_view);

//		tablets in light mode get the shadow background
		if (LightingUtils.isTablet(host) && !LightingUtils.isDarkMode(host)) {
			scrollView.setBackground(LightingUtils.getDrawableCompat(host, R.drawable.shadow));
		} else {
			scrollView.setBackgroundColor(LightingUtils.getColorCompat(host, R.color.color_bkg_primary));
		}

		sceneImage.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		previewSaveButton.setOnClickListener(this);
		view.findViewById(R.id.ll_add_device).setOnClickListener(this);

		saveButton.setText(R.string.save_scene_);

		// The watcher is attached before the name is filled in, so setting the initial name below
		// runs both watcher callbacks and decides the buttons' starting state.
		sceneNameEdit.addTextChangedListener(this);
//        SHOW ALL OFF IF IT IS ALL OFF SCENE

		if (scene.getIkeaMoods() == 3) {
			// The existing comment marks moods value 3 as the all-off scene; that scene shows the
			// localized all-off name instead of its stored name.
			sceneNameEdit.setText(R.string.all_off);
		} else {
			sceneNameEdit.setText(scene.getName());
		}

		sceneNameEdit.setOnEditorActionListener(new EditorActionListener(view, 1));

		InputFilter punctuationPatternFilter = new PunctuationInputFilter(this);
		// setFilters replaces any filters declared in the layout, so this filter is the only one
		// on the field.
		sceneNameEdit.setFilters(new InputFilter[]{punctuationPatternFilter});

		return view;
	}

	@Override
	public void setupActionBar() {
		super.setupActionBar();
		String titleMessage;

		// An instance id above zero means the scene already exists on the gateway. For example, id
		// 0 gives the "new scene" title and no delete icon.
		final boolean isEditScene = scene.getInstanceIdInt() > 0;
		if (isEditScene) {
			titleMessage = getString(R.string.edit_scene_);
			// The delete icon and its click handler are only wired up for an existing scene that
			// is not the all-off scene.
			if (scene.getIkeaMoods() != 3) {
				settingIcon.setVisibility(View.VISIBLE);
				settingIcon.setImageResource(R.drawable.delete_scene);

				settingIconLayout.setOnClickListener(this);
				settingIconLayout.setVisibility(View.VISIBLE);
			}
		} else {
			titleMessage = getString(R.string.new_scene);
		}

		leftNavButton.setImageResource(R.drawable.ic_arrow_back_black);
		leftNavButton.setVisibility(View.VISIBLE);
		showActionBarInfo(titleMessage);
		leftNavButton.setOnClickListener(this);
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {

		stateBundle = outState;

		SceneFragmentModel model = new SceneFragmentModel();
		// The field pairing here must mirror the one in onCreateView, for example sceneDirty is
		// stored as deviceState and pendingMode as unreachableMessageId.
		model.selectionState = presenter.sceneChanges;
		model.sceneState = presenter.saving;
		model.settingsState = presenter.remoteUpdatePending;
		model.errorMessageId = presenter.errorMessageId;
		model.deviceState = presenter.sceneDirty;
		model.unreachableMessageId = presenter.pendingMode;

		CreateSceneFragment sceneView = presenter.view;
		// Each flag is true only when the dialog exists and is showing.
		model.createSceneDialogShowing = sceneView.createSceneSpinnerDialog != null && sceneView.createSceneSpinnerDialog.isShowing();
		model.savingDialogShowing = sceneView.savingSpinnerDialog != null && sceneView.savingSpinnerDialog.isShowing();
		model.deleteDialogShowing = sceneView.deleteSceneDialog != null && sceneView.deleteSceneDialog.isShowing();
		model.saveSelectionDialogShowing = sceneView.saveSelectionDialog != null && sceneView.saveSelectionDialog.isShowing();
		model.retrySaveDialogShowing = sceneView.retrySaveDialog != null && sceneView.retrySaveDialog.isShowing();
		model.saveErrorDialogShowing = sceneView.saveErrorDialog != null && sceneView.saveErrorDialog.isShowing();
		model.manySceneDialogShowing = sceneView.manySceneDialog != null && sceneView.manySceneDialog.isShowing();
		model.blueSpinnerDialogShowing = sceneView.blueSpinnerDialog != null && sceneView.blueSpinnerDialog.isShowing();
		model.deviceUnreachableDialogShowing = sceneView.deviceUnreachableDialog != null && sceneView.deviceUnreachableDialog.isShowing();
		sceneView.stateBundle.putSerializable("CREATE_SCENE_FRAGMENT_MODEL", model);
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs after the view hierarchy exists, so the presenter can fill the views for the scene.
		presenter.onSceneSelected(scene);
	}

	@Override
	public void onResume() {
		super.onResume();
		final IntentFilter filter = new IntentFilter();

		filter.addAction("action.scene.created");
		filter.addAction("action.scene.deleted");
		filter.addAction("action.scene.updated");
		filter.addAction("action.syladex.my.favorite");
		filter.addAction("action.syladex.my.playlist");
		filter.addAction("action.accessory.updated");
		filter.addAction("action.scene.by.id.received");
		filter.addAction("action.scene.by.id.error.received");
		filter.addAction("ACTION_SCENES_API_ERROR_RECEIVED");
		filter.addAction("action.group.updated");

		// Registered with the application context's LocalBroadcastManager, the same instance
		// onPause unregisters from.
		LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(actionBroadcastReceiver, filter);

		// A spinner still showing after a pause gets a fresh timeout, since onPause dropped the
		// old one. The full delay restarts: paused 10 s into a 13 s wait, the resumed wait is 13 s
		// again. The saving spinner is reshown, which reposts its 15 s error timeout.
		if (savingSpinnerDialog != null && savingSpinnerDialog.isShowing()) {
			showSavingSceneDialog();
		} else if (createSceneSpinnerDialog != null && createSceneSpinnerDialog.isShowing()) {
			handler.removeCallbacksAndMessages(null);
			handler.postDelayed(new SceneTimeoutTask(this, 1), 13 * 1000);
		} else if (blueSpinnerDialog != null && blueSpinnerDialog.isShowing()) {
			handler.removeCallbacksAndMessages(null);
			handler.postDelayed(new SceneTimeoutTask(this, 2), 13 * 1000);
		}

		if (scene.getIkeaMoods() == 3) {
			sceneImage.setImageResource(R.drawable.ic_all_off_normal_big);
		} else {
			// Set on each resume, so an icon id changed while the fragment was paused is shown on
			// return.
			sceneImage.setImageResource(DeviceIcons.getSceneNormalBigIcon(scene.getSceneIconId()));
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (handler != null) {
			// Pending timeout tasks are dropped so none fires while paused. onResume restarts the
			// timeout of a spinner that is still showing.
			handler.removeCallbacksAndMessages(null);
			logDebug(logTag);
		} else {
			logDebug(logTag);
		}
		// Matches the registration in onResume.
		LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(actionBroadcastReceiver);
	}

	@Override
	public void onClick(final View view) {

		switch (view.getId()) {
			case R.id.settingIconLayout:
				// Only reachable for existing, non-all-off scenes, the only case where
				// setupActionBar wires this click.
				presenter.view.showDeleteDialog();
				break;
			case R.id.left_navigation_btn:
				LightingUtils.hideKeyboard(view);
				// Back arrow runs the same logic as the back key; the return value is not used
				// here.
				isNavigationRoot();
				break;
			case R.id.img_scene_view: {
				// The all-off scene's icon cannot be changed.
				if (presenter.initialScene.getIkeaMoods() == 3) {
					break;
				}
				CreateSceneFragment sceneView = presenter.view;
				FragmentManager fragmentManager = sceneView.host.getSupportFragmentManager();
				Scene currentScene = sceneView.scene;
				SceneIconDialog iconDialogFragment = new SceneIconDialog();
				// Falls back to an empty Scene so the dialog always gets a non-null argument.
				Scene selectedScene = currentScene == null ? new Scene() : currentScene;
				Bundle bundle = new Bundle();
				bundle.putSerializable("SCENE_DETAILS", selectedScene);
				iconDialogFragment.setArguments(bundle);
				// The fragment is set as target so the icon dialog can deliver its result back
				// here.
				iconDialogFragment.setTargetFragment(sceneView, 0);
				iconDialogFragment.show(fragmentManager, SceneIconDialog.class.getCanonicalName());
				break;
			}
			case R.id.button_save_scene:
				// Set before the empty-name check, so it reflects the last press even when no save
				// starts.
				isPreviewSave = false;
				// sceneName is the trimmed text from afterTextChanged; an empty name shows the red
				// hint instead of saving.
				if (presenter.sceneName.isEmpty()) {
					presenter.view.resetNameField();
					break;
				}
				presenter.onSaveClicked(scene);
				break;
			case R.id.button_preview_save_scene:
				isPreviewSave = true;
				if (presenter.sceneName.isEmpty()) {
					presenter.view.resetNameField();
					break;
				}
				presenter.onSaveClicked(scene);
				break;
			case R.id.ll_add_device: {
				CreateSceneFragment sceneView = presenter.view;
				Bundle bundle = new Bundle();
				bundle.putSerializable("SCENE_BUNDLE", sceneView.scene);

				// The add-device screen only opens when the host is a BaseGatewayActivity;
				// otherwise the click does nothing.
				if (sceneView.getActivity() instanceof BaseGatewayActivity) {
					((BaseGatewayActivity) sceneView.getActivity()).handleEvent(bundle, "SCENE_ACCESSORIES_FRAGMENT");
				}
				break;
			}
			default:
				final int id = view.getId();
				// Any other id is only logged.
				logDebug(logTag);
				break;

		}
	}

	public void showDeleteDialog() {

		if (deleteSceneDialog == null) {
			deleteSceneDialog = CommonHelpers.showTimerNotSetDialog(getString(R.string.delete_scenes), getString(R.string.wont_be_able_to_use_this_scene),
					getActivity(), getString(R.string.cancel_), getString(R.string.delete), new SceneDialogClickListener(this, 0),
					new SceneDialogClickListener(this, 1));
		} else {
			// A reused dialog is dismissed first, then retitled with the scene's current name and
			// shown again.
			deleteSceneDialog.dismiss();
			deleteSceneDialog.setTitle(scene.getName());
			deleteSceneDialog.show();
		}
		// Width is reapplied on every call, for both the new and the reused dialog.
		LightingUtils.setDialogWidth(getActivity(), deleteSceneDialog);
	}

	public void showSaveSelectionDialog() {
		if (saveSelectionDialog == null) {
			saveSelectionDialog = CommonHelpers.showTimerNotSetDialog(getString(R.string.save_selection), getString(R.string.save_selection_before_leaving),
					getActivity(), getString(R.string.no_), getString(R.string.yes_save),
					new DialogClickListener(this, 1), new DialogClickListener(this, 2));
		} else {
			saveSelectionDialog.dismiss();
			saveSelectionDialog.show();
		}
	}

	public void showRetrySaveDialog(int messageId) {

		// The message id only takes effect when the dialog is first built; a reused dialog keeps
		// its first message.
		if (retrySaveDialog == null) {
			retrySaveDialog = CommonHelpers.showTimerNotSetDialog(getString(R.string.error_saving_scene), getString(messageId), getActivity(),
					getString(R.string.cancel_), getString(R.string.try_again_), new SceneDialogClickListener(this, 2),
					new SceneDialogClickListener(this, 3));
		} else {
			retrySaveDialog.dismiss();
			retrySaveDialog.show();
		}
	}

	public void showDeviceUnreachableDialog(int messageId) {

		// A new dialog is built with the given message whenever none is showing; one that is
		// already showing is dismissed instead.
		if (deviceUnreachableDialog == null || !deviceUnreachableDialog.isShowing()) {
			String title = getResources().getString(R.string.device_unreachable);
			String message = getResources().getString(messageId);
			Context context = getActivity();
			DialogClickListener listener = new DialogClickListener(this, 0);
			Dialog dialog = new Dialog(context, R.style.DialogThemeFade);
			RoomHeaderBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
					R.layout.timer_not_loading_dialog_layout, null, false);
			binding.actionButton.setOnClickListener(listener);
			binding.headerText.setText(title);
			binding.detailText.setText(message);
			dialog.setContentView(binding.getRoot());
			dialog.setCancelable(false);
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			deviceUnreachableDialog = dialog;
		} else {
			deviceUnreachableDialog.dismiss();
		}

		LightingUtils.setDialogWidth(getActivity(), deviceUnreachableDialog);
	}

	/**
	 * Rebuilt and shown on every call; the field only keeps the newest instance for the
	 * saved-state check.
	 */
	public void showManySceneDialog() {
		Context context = getActivity();
		SceneDialogClickListener listener = new SceneDialogClickListener(this, 5);
		String title = getString(R.string.many_scenes);
		String message = getString(R.string.to_create_a_new_scene_you_will);
		Dialog dialog = new Dialog(context, R.style.DialogThemeFade);
		View view = View.inflate(context, R.layout.no_music_selected_alert, null);
		view.findViewById(R.id.ok_button).setOnClickListener(listener);
		TextView headingText = view.findViewById(R.id.tv_heading);
		TextView detailsText = view.findViewById(R.id.tv_details);
		headingText.setText(title);
		detailsText.setText(message);
		dialog.setContentView(view);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.show();
		manySceneDialog = dialog;

		LightingUtils.setDialogWidth(getActivity(), manySceneDialog);
	}

	public void showBlueSpinnerDialog() {
		// Resets the start time used for analytics, then clears any pending timeout before posting
		// a 13 s SceneTimeoutTask of kind 2.
		createStartTime = new Timestamp(System.currentTimeMillis());
		if (blueSpinnerDialog == null) {
			blueSpinnerDialog = new Dialog(getActivity(), R.style.DialogThemeFade);
			blueSpinnerDialog.setCancelable(false);
			blueSpinnerDialog.getWindow()
					.setBackgroundDrawableResource(android.R.color.transparent);
			View view = View.inflate(getActivity(), R.layout.dialog_spinner_blue, null);

			blueSpinnerDialog.setContentView(view);
		}
		blueSpinnerDialog.show();
		handler.removeCallbacksAndMessages(null);

		handler.postDelayed(new SceneTimeoutTask(this, 2),
				13 * 1000);
	}

	public void showSavingSceneDialog() {
		if (savingSpinnerDialog == null) {
			savingSpinnerDialog = new Dialog(getActivity(), R.style.DialogThemeFade);
			savingSpinnerDialog.setCancelable(false);
			savingSpinnerDialog.getWindow()
					.setBackgroundDrawableResource(android.R.color.transparent);
			View view = View.inflate(getActivity(), R.layout.dialog_spinner_blue, null);

			savingSpinnerDialog.setContentView(view);
		}
		savingSpinnerDialog.show();
		// Clearing first makes this 15 s task the only pending timeout.
		handler.removeCallbacksAndMessages(null);

		handler.postDelayed(() -> {
//			close loader after 15 Sec
			dismissDialogs();
			showSaveErrorDialog(R.string.edit_scene_error_msg);
		}, 15 * 1000);
	}

	public void showCreatingSceneDialog() {
		// Same pattern as the blue spinner, but it uses the create-scene layout and a timeout task
		// of kind 1.
		createStartTime = new Timestamp(System.currentTimeMillis());
		if (createSceneSpinnerDialog == null) {
			createSceneSpinnerDialog = new Dialog(getActivity(), R.style.DialogThemeFade);
			createSceneSpinnerDialog.setCancelable(false);
			createSceneSpinnerDialog.getWindow()
					.setBackgroundDrawableResource(android.R.color.transparent);
			View view = View.inflate(getActivity(), R.layout.dialog_spinner_create_scene, null);

			createSceneSpinnerDialog.setContentView(view);
			TextView textView = view.findViewById(R.id.progress_message);
			textView.setContentDescription("createScenePopupDescription");
		}
		createSceneSpinnerDialog.show();
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(new SceneTimeoutTask(this, 1),
				13 * 1000);
	}

	public void showSaveErrorDialog(int messageId) {
		// Built and shown once with the given message; later calls reshow that same dialog and its
		// first message.
		if (saveErrorDialog == null) {

			Context context = getActivity();
			String title = getString(R.string.error_saving_scene);
			String message = getString(messageId);
			String buttonText = getString(R.string.cancel_);
			SceneDialogClickListener listener = new SceneDialogClickListener(this, 4);
			Dialog dialog = new Dialog(context, R.style.DialogThemeFade);
			dialog.setCancelable(false);
			View view = View.inflate(context, R.layout.single_button_dialog, null);
			dialog.setContentView(view);
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			TextView headerText = view.findViewById(R.id.header_text);
			TextView detailText = view.findViewById(R.id.detail_text);
			TextView buttonLabel = view.findViewById(R.id.button1_text);
			headerText.setText(title);
			detailText.setText(message);
			buttonLabel.setText(buttonText);
			view.findViewById(R.id.button1_layout).setOnClickListener(listener);
			dialog.show();
			saveErrorDialog = dialog;

		} else {

			saveErrorDialog.dismiss();
			saveErrorDialog.show();
		}
	}

	public void showSceneErrorList(ArrayList errorList, Scene sceneTemp) {

		final SceneErrorDialogFragment dialogFragment = new SceneErrorDialogFragment();
		final Bundle bundle = new Bundle();

		bundle.putSerializable("SCENE_ERROR_MODEL_LIST", errorList);
		bundle.putSerializable("SCENE_BUNDLE", sceneTemp);

		dialogFragment.setArguments(bundle);

		// Shown only while attached to an activity; otherwise the error list is dropped.
		if (getActivity() != null) {
			dialogFragment.show(getActivity().getSupportFragmentManager(),
					SceneErrorDialogFragment.class.getCanonicalName());
		}
	}

	@Override
	public void onAirSettingChanged(AirSetting airSetting) {
		// Redraws the accessory rows only when an adapter has been set.
		if (airSettingRequest != null) {
			airSettingRequest.refresh();
		}
	}

	@Override
	public void afterTextChanged(final Editable text) {
		// Leading and trailing spaces are ignored for validation and for the stored name.
		String name = text.toString().trim();
		CreateSceneFragment sceneView = presenter.view;
		// Nothing changes while the name stays empty, so a new scene's empty field does not turn
		// red before anything is typed.
		if (presenter.sceneName.length() == 0 && name.length() == 0) {
			return;
		}
		presenter.sceneName = name;
		boolean isAllOffScene = presenter.initialScene.getIkeaMoods() == 3;
		// Clearing a name that had text shows the red prompt and then falls through to disable
		// both buttons.
		if (name.isEmpty()) {
			sceneView.resetNameField();
		} else {
			sceneView.sceneHintText.setVisibility(View.VISIBLE);
			sceneView.sceneNameEdit.setBackground(sceneView.getContext().getDrawable(R.drawable.black_line));
			if (!presenter.isNameTaken(name)) {
				// scene names are limited to 15 bytes
				int length = presenter.sceneName.getBytes(Charset.defaultCharset()).length;
				if (!isAllOffScene && length > 15) {
					sceneView.showNameError(R.string.character_limit_exceeded);
				} else {
					sceneView.errorMessageText.setVisibility(View.INVISIBLE);
					sceneView.sceneNameEdit.setBackground(sceneView.getContext().getDrawable(R.drawable.black_line));
				}
				// In both branches, updateSaveButtonState then decides the buttons.
				sceneView.updateSaveButtonState();
				return;
			}
			// A name already used by another scene shows an error, and both buttons are disabled
			// below.
			sceneView.showNameError(R.string.name_already_exists);
		}
		sceneView.saveButton.setEnabled(false);
		sceneView.previewSaveButton.setEnabled(false);
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
		// A count of zero means this edit only removed characters.
		boolean isDeleted = count == 0;
		String name = s.toString().trim();
		CreateSceneFragment sceneView = presenter.view;
		if (name.startsWith(" ")) {
			sceneView.sceneNameEdit.setText(name.trim());
			sceneView.scene.setName(name.trim());
			return;
		}
		int length = name.getBytes(Charset.defaultCharset()).length;
		if (presenter.initialScene.getIkeaMoods() == 3 || length <= 15) {
			// lastValidName is recorded whenever the text fits in 15 bytes, or for the all-off
			// scene. Going over the limit therefore falls back to the last text that fit, such as
			// the 15 letters typed before a 16th.
			presenter.statusText = name;
			return;
		}
		if (length > 15) {
			// When characters are being deleted, the current over-limit text becomes the fallback,
			// so a deletion is never undone by a revert.
			if (isDeleted) {
				presenter.statusText = name;
			}
			// put back the last name that fit the limit without re-triggering this watcher
			String lastValidName = presenter.statusText;
			sceneView.sceneNameEdit.removeTextChangedListener(sceneView);
			sceneView.sceneNameEdit.setText(lastValidName);
			// Puts the cursor at the end of the restored text.
			sceneView.sceneNameEdit.setSelection(lastValidName.length());
			sceneView.sceneNameEdit.addTextChangedListener(sceneView);
			// Keeps the scene's name in step with the restored text.
			sceneView.scene.setName(lastValidName);
			return;
		}
		sceneView.logDebug("Inside OnTextChanged else");
	}

	public void updateSaveButtonState() {
		// Copies the untrimmed field text into the scene before checking it.
		scene.setName(sceneNameEdit.getText()
				.toString());
		Scene editedScene = this.scene;
		String allOffName = getString(R.string.all_off);
		CreateSceneFragment sceneView = presenter.view;
		boolean hasSettings = false;
		// Only the all-off scene may use the all-off name. Any other scene named "ALL OFF" or the
		// localized equivalent is rejected, whatever the case.
		if (editedScene.getIkeaMoods() != 3 && (editedScene.getName().equalsIgnoreCase(allOffName)
				|| editedScene.getName().equalsIgnoreCase("All off"))) {
			sceneView.showNameError(R.string.name_already_exists);
			sceneView.saveButton.setEnabled(false);
			sceneView.previewSaveButton.setEnabled(false);
			return;
		}
		// Saving needs at least one non-empty list among light, blind, plug, air and speaker
		// settings. A valid name with no device settings leaves both buttons disabled.
		if (editedScene.getLightSettings() != null && editedScene.getLightSettings().size() > 0
				|| editedScene.getBlindSetting() != null && editedScene.getBlindSetting().size() > 0
				|| editedScene.getPlugSetting() != null && editedScene.getPlugSetting().size() > 0
				|| editedScene.getAirSettings() != null && editedScene.getAirSettings().size() > 0
				|| editedScene.getSpeakerSetting() != null && editedScene.getSpeakerSetting().size() > 0) {
			hasSettings = true;
		}
		sceneView.saveButton.setEnabled(hasSettings);
		sceneView.previewSaveButton.setEnabled(hasSettings);
	}

	@Override
	public boolean isNavigationRoot() {
		// Screens opened from the intro home hand the back event to the host and never prompt to
		// save.
		if (fromIntroHome) {
			final Bundle bundle1 = new Bundle();
			bundle1.putBoolean("FROM_INTRO_HOME", true);
			host.handleEvent(bundle1, "EVENT_BACK_KEY_PRESSED");
			return true;
		}

		boolean enabled = saveButton.isEnabled();
		CreateSceneFragment sceneView = presenter.view;
		Scene editedScene = presenter.initialScene;
		// Compares the edited scene with the gateway's stored copy under the same id, and prompts
		// only when saving is possible and the two differ.
		Scene storedScene = presenter.gateway.getScene(editedScene.getInstanceIdInt());
		if (enabled && !editedScene.equals(storedScene)) {
			sceneView.showSaveSelectionDialog();
			return true;
		}
		sceneView.handleBackPress();
		// Returns true on every path.
		return true;
	}

	public void dismissDialogs() {
		logDebug(logTag);

		if (handler != null) {
			// Pending timeouts are cleared first so none fires after the spinners close.
			handler.removeCallbacksAndMessages(null);
			logDebug(logTag);
		} else {
			logDebug(logTag);
		}

		// Only the three spinners are closed here; error and confirmation dialogs stay as they
		// are.
		if (createSceneSpinnerDialog != null && createSceneSpinnerDialog.isShowing()) {

			createSceneSpinnerDialog.dismiss();
		}

		if (savingSpinnerDialog != null && savingSpinnerDialog.isShowing()) {

			savingSpinnerDialog.dismiss();
		}

		if (blueSpinnerDialog != null && blueSpinnerDialog.isShowing()) {

			blueSpinnerDialog.dismiss();
		}
	}

	public void logDebug(final String message) {
		Logger2.logDebug(logTag);
	}

	public void handleBackPress() {
		// Same branch as isNavigationRoot, without the unsaved-change check.
		if (fromIntroHome) {
			final Bundle bundle1 = new Bundle();
			bundle1.putBoolean("FROM_INTRO_HOME", true);
			host.handleEvent(bundle1, "EVENT_BACK_KEY_PRESSED");
		} else {
			if (getActivity() != null) {
				((BaseGatewayActivity) getActivity()).popBackStackSafely();
			}
		}
	}

	public void requestSceneUpdate(ArrayList deviceList, int requestStatus, int locationId) {

		// Reports the scene, device list, request status and location with the seconds elapsed
		// since the last create or blue spinner started.
		AnalyticsLogger.getInstance(getContext()).logSceneWithErrors(1167,
				3, scene, AppUtils.secondsSince(createStartTime),
				deviceList, false,
				false,
				requestStatus, locationId);
	}

	public void requestAccessoriesUpdate(ArrayList deviceList) {

		// Same report without error details, with the elapsed time fixed at 0.
		AnalyticsLogger.getInstance(getContext()).logScene(1172, 3, scene, 0L,
				deviceList, false, false);
	}

	public void resetNameField() {
		// Hides the hint and error text and shows the red placeholder prompt; the buttons are left
		// to the caller.
		sceneHintText.setVisibility(View.INVISIBLE);
		errorMessageText.setVisibility(View.INVISIBLE);
		sceneNameEdit.setHint(getActivity().getString(R.string.enter_a_scene_name));
		sceneNameEdit.setHintTextColor(getContext().getColor(R.color.color_error));
		sceneNameEdit.setBackground(getContext().getDrawable(R.drawable.red_line));
	}

	public void showNameError(int resId) {
		// Only shows the message and red underline; callers disable the buttons when needed.
		errorMessageText.setText(getString(resId));
		errorMessageText.setVisibility(View.VISIBLE);
		sceneNameEdit.setBackground(getContext().getDrawable(R.drawable.red_line));
	}
}
