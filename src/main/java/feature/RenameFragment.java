/*
 * Screen that renames either a group or a single device, chosen by renameType, and checks the
 * typed name before handing a renamed clone to the gateway controller. onCreateView reads the
 * target from the fragment arguments, fills the edit box with its display name and collects every
 * other name in lower case. The check button in the action bar runs applyRename. That method
 * rejects an empty or duplicate name, leaves without saving when the name is unchanged, and
 * otherwise broadcasts the change locally and calls navigateBack, which picks its exit from
 * calledFrom. The error label's state is cached in onPause and saved together with renameType, so
 * a recreated view shows the same error.
 */
package feature;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.analytics.AnalyticsLogger;
import app.analytics.FragmentNavigator;
import app.analytics.Logger2;
import app.data3.GatewayController;
import app.data3.GatewayRepository;
import app.filter2.ActionBarFragment;
import app.gateway.BaseGatewayActivity;
import app.layout.LightingUtils;
import app.pairing.AddDeviceFragment;
import app.pairing.DispatchingTextWatcher;
import app.pairing.EditorActionListener;
import app.pairing.PercentInputFilter;
import app.state2.DeviceIcons;
import app.state2.DeviceNameResolver;
import app.support.TextHelpers;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.ipso.HSGroup;

import java.util.ArrayList;
import java.util.List;

public class RenameFragment extends ActionBarFragment {

	/**
	 * Canonical class name, used as the analytics screen tag and as the only text logged when a
	 * rename throws.
	 */
	public final String TAG = RenameFragment.class.getCanonicalName();

	/**
	 * Lower-cased display names of the other groups or accessories, filled in onCreateView and
	 * checked by applyRename. The item being renamed is left out by comparing instance ids without
	 * regard to case.
	 */
	public final ArrayList<String> existingNames = new ArrayList<>();
	/**
	 * Values for renameType. Bulb and accessory take the same path everywhere in this class.
	 */
	private static final int RENAME_GROUP_FRAGMENT = 0;
	private static final int RENAME_BULB = 1;
	private static final int RENAME_ACCESSORY = 2;

	/**
	 * Stays -1 unless it is set from outside or restored from saved state. With -1 no item is
	 * loaded, the icon stays visible and the action bar title id stays 0.
	 */
	public int renameType = -1;
	public EditText nameEditText;
	public TextView errorText;
	public String placeholder = "";
	public String newName;
	public HSGroup group;
	public HSAccessory accessory;
	public ImageView iconView;
	public GatewayController deviceManager;
	public GatewayRepository deviceStore;
	public String errorMessage = "";
	/**
	 * Copies of the error label's visibility and text taken in onPause, because
	 * onSaveInstanceState writes these fields rather than reading the view.
	 */
	public int errorVisibility;
	/**
	 * Read from the arguments only for devices. For groups it stays 0, which matches none of
	 * navigateBack's special codes.
	 */
	public int calledFrom;

	/**
	 * Attached to the action bar's check icon in setupActionBar.
	 */
	public final View.OnClickListener confirmListener = view -> applyRename(this);

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
	                            Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.rename_fragment, container, false);

		deviceStore = getCacheManager();
		deviceManager = getGatewayRepository();

		if (savedInstanceState != null) {
			// After recreation the saved type replaces any value set before the view was built.
			renameType = savedInstanceState.getInt("RENAME_FRAGMENT_TYPE");
		}
		nameEditText = view.findViewById(R.id.renameEditText);
		errorText = view.findViewById(R.id.errorMessageTextView);
		iconView = view.findViewById(R.id.accessory_icon);

		setupActionBar();
		// Groups show no icon; devices get one drawn from the accessory further down.
		if (renameType == RENAME_GROUP_FRAGMENT) {
			iconView.setVisibility(View.GONE);
		} else {
			iconView.setVisibility(View.VISIBLE);
		}

		// Collect the other names in lower case so duplicates can be rejected
		if (renameType == RENAME_GROUP_FRAGMENT) {
			group = (HSGroup) getArguments().getSerializable("SELECTED_GROUP");
			nameEditText.setText(DeviceNameResolver.getGroupDisplayName(getActivity(), group));
			// Every entry is cast to HSGroup, so getSelectedItems must hold only groups here.
			for (HSGroup grp : (List<HSGroup>) deviceStore.getSelectedItems()) {
				if (!grp.getInstanceId().equalsIgnoreCase(group.getInstanceId())) {
					String eachItemName = DeviceNameResolver.getGroupDisplayName(getActivity(), grp);
					existingNames.add(eachItemName.toLowerCase(getCurrentLocale()));
				}
			}

		} else if (renameType == RENAME_BULB || renameType == RENAME_ACCESSORY) {
			accessory = (HSAccessory) getArguments().getSerializable("SELECTED_HSACCESSORY");

			calledFrom = getArguments().getInt("CALLED_FROM");

			// If the accessory argument is null, the box stays empty and no names are collected.
			if (accessory != null) {
				nameEditText.setText(DeviceNameResolver.getAccessoryDisplayName(getActivity(), accessory));
				iconView.setImageDrawable(DeviceIcons.getAccessoryDrawable(getActivity(), accessory, 89003));
				for (HSAccessory acc : (List<HSAccessory>) deviceStore.getGroupList()) {
					if (!acc.getInstanceId().equalsIgnoreCase(accessory.getInstanceId())) {
						String eachItemName = DeviceNameResolver.getAccessoryDisplayName(getActivity(), acc);
						existingNames.add(eachItemName.toLowerCase(getCurrentLocale()));
					}
				}
			}
		}

		DispatchingTextWatcher watcher = new DispatchingTextWatcher(this, 4);
		nameEditText.requestFocus();
		nameEditText.setSelected(true);

		nameEditText.setOnEditorActionListener(new EditorActionListener(this, 2));

		nameEditText.addTextChangedListener(watcher);
		InputFilter[] filterArray = new InputFilter[1];
		filterArray[0] = new PercentInputFilter(2);
		// setFilters replaces any filters from the layout with this single one.
		nameEditText.setFilters(filterArray);
		if (savedInstanceState != null) {
			// Only a saved VISIBLE value shows the label again. Any other saved value hides it
			// while keeping its space. Without saved state the layout's own visibility stands.
			if (savedInstanceState.getInt("IS_ERROR_TEXT_VISIBLE") == View.VISIBLE) {
				errorText.setVisibility(View.VISIBLE);
				if (savedInstanceState.getString("ERROR_TEXT") != null) {
					errorText.setText(
							savedInstanceState.getString("ERROR_TEXT"));
				}
			} else {
				errorText.setVisibility(View.INVISIBLE);
			}
		}
		return view;
	}

	
	   /**
	    * Static so the listener can pass in the fragment. It trims the input, then tests in order
	    * for empty, unchanged and duplicate, and saves only if all three tests fail. Example: with
	    * "kitchen" in the list, typing " Kitchen " trims to "Kitchen" and lower-cases to
	    * "kitchen", so the name-in-use message is shown with "Kitchen".
	    */
	   public static void applyRename(final RenameFragment fragment) {
		ArrayList<String> list = fragment.existingNames;
		final String tag = fragment.TAG;
		fragment.newName = fragment.nameEditText.getText().toString().trim();

		final int renameType = fragment.renameType;

		if (renameType == RENAME_GROUP_FRAGMENT) {

			if (TextUtils.isEmpty(fragment.newName)) {
				fragment.errorText.setText(R.string.enter_group_name);
				fragment.errorText.setVisibility(View.VISIBLE);
			} else if (fragment.newName.equals(DeviceNameResolver.getGroupDisplayName(
					fragment.getActivity(), fragment.group))) {
				{
					// The name equals the current display name exactly, so the screen closes
					// without saving. A change of case alone, such as "Kitchen" to "kitchen",
					// fails this test and also passes the duplicate check, since the item's own
					// name is not in the list.
					LightingUtils.hideKeyboard(fragment.nameEditText);
					fragment.navigateBack();
				}
			} else if (list.contains(fragment.newName.toLowerCase(
					fragment.getCurrentLocale()))) {
				fragment.errorText.setText(String.format(fragment.getResources().getString(R.string.the_name_is_already_being_used), fragment.newName));
				fragment.errorText.setVisibility(View.VISIBLE);
			} else {
				fragment.errorText.setVisibility(View.INVISIBLE);
				HSGroup clonedGroup;
				try {
					// The group is cloned so the original keeps its old name, which renameGroup
					// receives alongside the renamed copy.
					clonedGroup = fragment.group.clone();
					clonedGroup.setName(fragment.newName);
					fragment.deviceManager.renameGroup(clonedGroup, fragment.group.getName());
					LightingUtils.hideKeyboard(fragment.nameEditText);
					AnalyticsLogger.getInstance(fragment.getActivity()).logScreenEvent(1110,
							fragment.group.getInstanceId(), tag);
					// The local broadcast carries the renamed clone and the new display name to
					// receivers in this app's process registered for this action.
					Intent regIntent = new Intent("device_man_rename");
					regIntent.putExtra("HS_GROUP", clonedGroup);
					regIntent.putExtra("DISPLAY_NAME", fragment.newName);
					androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(fragment.getActivity()).sendBroadcast(regIntent);
					
				} catch (RuntimeException e) {
					// A RuntimeException skips the remaining save steps and logs only the tag; the
					// screen still closes below if the fragment is attached.
					Logger2.logInfo(tag);
				}
				// getActivity is null once the fragment is detached, and then the screen is not
				// closed here.
				if (fragment.getActivity() != null) {
					LightingUtils.hideKeyboard(fragment.nameEditText);
					fragment.navigateBack();
				}
			}

		} else if (renameType == RENAME_BULB || renameType == RENAME_ACCESSORY) {
			// Same order of checks as for groups. Here the broadcast carries no display name and
			// the clone goes to blinkAccessory.
			if (TextUtils.isEmpty(fragment.newName)) {
				fragment.errorText.setVisibility(View.VISIBLE);
				fragment.errorText.setText(R.string.enter_accessory_name);
			} else if (fragment.newName.equals(DeviceNameResolver.getAccessoryDisplayName(
					fragment.getActivity(), fragment.accessory))) {
				{
					LightingUtils.hideKeyboard(fragment.nameEditText);
					fragment.navigateBack();
				}
			} else if (list.contains(fragment.newName.toLowerCase(
					fragment.getCurrentLocale()))) {
				fragment.errorText.setText(
						String.format(fragment.getResources().getString(
								R.string.the_name_is_already_being_used),
								fragment.newName));
				fragment.errorText.setVisibility(View.VISIBLE);
			} else {
				fragment.errorText.setVisibility(View.INVISIBLE);
				HSAccessory clonedAccessory;
				try {
					// The renamed clone is handed to deviceManager.blinkAccessory. The original
					// accessory keeps its old name and supplies the instance id for analytics
					// event 1106.
					clonedAccessory = fragment.accessory.clone();
					clonedAccessory.setName(fragment.newName);
					fragment.deviceManager.blinkAccessory(clonedAccessory);
					LightingUtils.hideKeyboard(fragment.nameEditText);
					AnalyticsLogger.getInstance(fragment.getActivity())
							.logScreenEvent(1106, fragment.accessory.getInstanceId(), tag);
					Intent regIntent = new Intent("device_man_rename");
					regIntent.putExtra("HS_ACCESSORY", clonedAccessory);
					androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(fragment.getActivity()).sendBroadcast(regIntent);
					
				} catch (RuntimeException e) {
					Logger2.logInfo(tag);
				}
				if (fragment.getActivity() != null) {
					LightingUtils.hideKeyboard(fragment.nameEditText);
					fragment.navigateBack();
				}
			}
		}
	}

	// Leaves the screen in the way that fits the screen that opened it
	public final void navigateBack() {
		LightingUtils.hideKeyboard(nameEditText);
		if (getActivity() != null) {

			// Each of the three special codes reads the accessory's instance id, so they rely on
			// an accessory having been loaded. Any other code pops the activity's back stack once.
			if (calledFrom == 10111) {
				// Tablets pop through FragmentNavigator; phones call popBackStackToName with
				// AddDeviceFragment's name. After either one, the host is sent the group-list
				// event.
				if (LightingUtils.isTablet(getActivity())) {
					FragmentNavigator.popTabletBackStack(host);
				} else {
					((BaseGatewayActivity) getActivity())
							.popBackStackToName(1, AddDeviceFragment.class.getCanonicalName());
				}

				Bundle bdl = new Bundle();
				bdl.putInt("INSTANCE_ID", accessory.getInstanceIdInt());
				host.handleEvent(bdl, "GROUP_LIST_FRAGMENT");

			} else if (calledFrom == 10113) {
				// Unlike the first branch, these two send their events only when host is set.
				if (host != null) {
					// The bundle starts with BLIND_ONBOARDING_STATE set to 100, and the
					// accessory's id is added to it.
					Bundle bdl = TextHelpers.bundleWithInt(100, "BLIND_ONBOARDING_STATE");
					bdl.putInt("INSTANCE_ID", accessory.getInstanceIdInt());
					host.handleEvent(bdl, "RENAME_ACCESSORY_FRAGMENT");
				}

			} else if (calledFrom == 10130) {
				if (host != null) {
					Bundle bdl = new Bundle();
					bdl.putInt("INPUT_INSTANCE_ID", accessory.getInstanceIdInt());
					host.handleEvent(bdl, "SHOW_LIGHT_INSTRUCTION_FRAGMENT");
				}

			} else {
				getActivity().getSupportFragmentManager().popBackStack();
			}

		}
	}

	@Override
	public final void onPause() {
		super.onPause();
		// errorText is null before onCreateView has run, and then the cached fields keep their
		// earlier values.
		if (errorText != null) {
			errorVisibility = errorText.getVisibility();
			errorMessage = errorText.getText().toString();
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		// A Handler built without arguments posts to the calling thread's looper. The keyboard
		// opens for the name 200 ms later.
		final Handler mHandler = new Handler();
		// The runnable calls requireContext when it runs, not when it is posted, and asks for the
		// keyboard with SHOW_IMPLICIT.
		Runnable updateRunnable = () -> ((InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(nameEditText, InputMethodManager.SHOW_IMPLICIT);
		mHandler.postDelayed(updateRunnable, 200L);
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		// Save UI state changes to the savedInstanceState.
		// This bundle will be passed to onCreate if the process is
		// killed and restarted.
		outState.putInt("IS_ERROR_TEXT_VISIBLE", errorVisibility);
		// Read back in onCreateView before setupActionBar or the loading code uses renameType.
		outState.putInt("RENAME_FRAGMENT_TYPE", renameType);
		outState.putString("ERROR_TEXT", errorMessage);
	}


	@Override
	public final void setupActionBar() {
		super.setupActionBar();
		// The title stays 0 when renameType is unset or when a group's type is neither 0 nor 1.
		int title = 0;
		if (renameType == RENAME_GROUP_FRAGMENT) {
			// The group is read from the arguments here because onCreateView calls this method
			// before it loads the group.
			group = (HSGroup) getArguments().getSerializable("SELECTED_GROUP");
			if (group.getGroupType() == 1) {
				title = R.string.rename;
			} else if (group.getGroupType() == 0) {
				title = R.string.rename_group_;
			}
		} else if (renameType == RENAME_BULB || renameType == RENAME_ACCESSORY) {
			title = R.string.rename_device;
		}

		setActionBarTitleRes(title);
		// The back arrow is hidden; the check icon, dimmed to 60% opacity, is the only button and
		// runs confirmListener.
		leftNavButton.setVisibility(View.GONE);
		settingIconLayout.setVisibility(View.VISIBLE);
		settingIcon.setVisibility(View.VISIBLE);
		settingIcon.setImageResource(R.drawable.ic_check_normal);
		settingIcon.setAlpha(0.6f);

		settingIconLayout.setOnClickListener(confirmListener);
	}

	@Override
	public final boolean isNavigationRoot() {
		// Back from this screen takes the same route as a finished rename, and the method then
		// reports true.
		navigateBack();
		return true;
	}
}
