/*
 * Shows the selected group's moods in a three-column grid, with an edit mode toggled by the
 * action-bar setting icon. refreshMoods reloads two lists from the cache manager, sets the
 * empty-state description, icons and title, and replaces the adapter. Edit toggles, leaving edit
 * mode by back, create events and mood broadcasts between onStart and onStop all call it. Edit
 * mode, mood id and mood name survive recreation through the saved bundle.
 */
package app.mood;
import androidx.appcompat.app.AppCompatActivity;
import android.content.Intent;
import android.content.Context;
import android.content.BroadcastReceiver;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.Logger2;
import app.data3.GatewayRepository;
import app.filter2.ActionBarFragment;
import app.gateway.BaseGatewayActivity;
import app.moods.MoodAdapter;
import app.state2.DeviceNameResolver;
import app.state2.ToggleState;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.HSGroup;

import java.util.ArrayList;
import java.util.List;

public class MoodListFragment extends ActionBarFragment implements View.OnClickListener {

    public final String logTag = MoodListFragment.class.getCanonicalName();
    public RecyclerView recyclerView;
    /**
     * Filled with getGroupMoods(group, false) and getGroupMoods(group, true) respectively, or with
     * empty lists when no group is selected.
     */
    public List scenes;
    public List accessories;
    public View rootView; // root view
    public MoodAdapter moodListAdapter;
    /**
     * Stays "" when no group is selected, and becomes the non-edit title.
     */
    public String groupName = "";
    public GatewayRepository deviceManager; // updated device list
    public BroadcastReceiver moodReceiver;
    public boolean isEditMode = false;
    /**
     * Only saved and restored here.
     */
    public String moodId = "";
    public String moodName = "";
    public TextView descriptionView;

    public MoodListFragment() {

    }

    /**
     * A create event is forwarded to the host under a different name, and edit mode is then left.
     * A deleted group closes the screen. Other types are ignored.
     */
    public final void onEvent(Bundle data, String type) {
        if (type.equals("EVENT_CREATE_MOOD")) {
            host.handleEvent(data, "CREATE_MOOD_EVENT");
            if (isEditMode) {
                isEditMode = false;
                refreshMoods();
            }
        } else if (type.equals("GROUP_DELETED")) {
            if (getActivity() != null) {
                ((BaseGatewayActivity) getActivity()).popBackStackSafely();
            }
        }
    }

    /**
     * Needs the views from onCreateView and the action bar. Emptiness is judged only on the scenes
     * list: no scenes but some accessory entries still shows the description and forces edit mode
     * off. A new adapter is built each time because the edit flag is passed to its constructor.
     */
    public final void refreshMoods() {
        // update the scenes displayed
        HSGroup group = deviceManager.getSelectedGroup();
        if (group != null) {
            scenes = deviceManager.getGroupMoods(group, false);
            accessories = deviceManager.getGroupMoods(group, true);
        } else {
            scenes = new ArrayList();
            accessories = new ArrayList();
        }

        if (scenes.size() == 0) {
            isEditMode = false;
            settingIconLayout.setVisibility(View.INVISIBLE);
            settingIcon.setVisibility(View.INVISIBLE);
            descriptionView.setVisibility(View.VISIBLE);
        } else {
            settingIconLayout.setVisibility(View.VISIBLE);
            settingIcon.setVisibility(View.VISIBLE);
            descriptionView.setVisibility(View.GONE);
        }

        updateEditButton();

        moodListAdapter = new MoodAdapter((AppCompatActivity) getActivity(),
                accessories,
                scenes,
                isEditMode,
                this,
                deviceManager,
                getSettingsManager(),
                getGatewayRepository(),
                getCurrentLocale());
        recyclerView.setAdapter(moodListAdapter);
    }

    /**
     * Edit mode shows the edit title, a check icon and hides back. Otherwise the group name, an
     * edit icon and the back button show.
     */
    public final void updateEditButton() {
        if (isEditMode) {
            setActionBarTitleRes(R.string.edit_moods);
            settingIcon.setImageResource(R.drawable.ic_check_normal);
            leftNavButton.setVisibility(View.INVISIBLE);
        } else {
            showActionBarInfo(groupName);
            settingIcon.setImageResource(R.drawable.ic_edit_normal);
            leftNavButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_mood_fragment, container, false);
        deviceManager = getCacheManager();
        HSGroup group = deviceManager.getSelectedGroup();
        if (group != null) {
            groupName = DeviceNameResolver.getGroupDisplayName(getActivity(), group);
        }
        // register for scene updates
        // Moods or the room changing reload the list.
        moodReceiver = new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) { refreshMoods(); }
        };
        // Restored before setupActionBar, so the first title and icon already match isEditMode.
        if (savedInstanceState != null) {
            moodId = savedInstanceState.getString("MOOD_ID");
            moodName = savedInstanceState.getString("MOOD_NAME");
            isEditMode = savedInstanceState.getBoolean("IS_SCENE_EDIT_CLICKED");
        }
        setupActionBar();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        descriptionView = rootView.findViewById(R.id.moodDescription);
        recyclerView.setHasFixedSize(true);

        // The three columns match the full-row span that MoodSpanSizeLookup returns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        refreshMoods();
        // The lookup reads moodListAdapter at call time, so it follows each adapter that
        // refreshMoods installs later.
        gridLayoutManager.setSpanSizeLookup(new MoodSpanSizeLookup(this));

        return rootView;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Clearing this stops a later CreateMoodFragment from reusing a name typed earlier.
        ToggleState.getInstance().lastTimerName = null;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putString("MOOD_ID", moodId);
        outState.putString("MOOD_NAME", moodName);
        outState.putBoolean("IS_SCENE_EDIT_CLICKED", isEditMode);

    }

    @Override
    public final void onStart() {
        super.onStart();
        // register to receive scene updates
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.scene.created");
        intentFilter.addAction("action.scene.deleted");
        intentFilter.addAction("action.scene.updated");
        intentFilter.addAction("action.accessory.removed");
        intentFilter.addAction("action.group.updated");

        // Registered in onStart and unregistered in onStop, so the list is only reloaded while
        // visible.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
                .registerReceiver(moodReceiver, intentFilter);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // don't receive any notification when in background
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
                .unregisterReceiver(moodReceiver);
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.left_navigation_btn) {
            host.handleEvent(null, "EVENT_BACK_KEY_PRESSED");
        } else if (id == R.id.settingIconLayout) {
            // Toggling rebuilds the adapter so the rows pick up the new mode.
            isEditMode = !isEditMode;
            refreshMoods();
        } else {
            // Unknown view click
            view.getId();
            Logger2.logDebug(logTag);
        }
    }

    @Override
    public final void setupActionBar() {
        super.setupActionBar();
        leftNavButton.setImageResource(R.drawable.ic_arrow_back_black);
        leftNavButton.setOnClickListener(this);

        // Shown unconditionally here; refreshMoods hides it again when there are no scenes.
        settingIcon.setVisibility(View.VISIBLE);

        settingIconLayout.setVisibility(View.VISIBLE);
        settingIconLayout.setOnClickListener(this);

        updateEditButton();
    }

    /**
     * Returns true only when getActivity() is non-null and edit mode was on; in that case edit mode is left
     * and the list is rebuilt.
     */
    @Override
    public final boolean isNavigationRoot() {
        if (getActivity() != null) {
            if (isEditMode) {
                isEditMode = false;
                refreshMoods();
                return true;
            }
            return false;
        }
        return false;
    }
}
