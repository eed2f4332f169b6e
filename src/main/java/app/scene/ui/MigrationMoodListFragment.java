/*
 * Lists the gateway groups that have scenes, lets moods be picked, then either converts the picked
 * moods or moves on to scene creation. An IncludedLayouts holder made in onCreate ties together
 * this fragment (target), the cache repository (source) and the selection (items). The adapter
 * gets that same holder as its listener, and items is what onClick and onSaveInstanceState treat
 * as the selection. The selection survives recreation through the SELECTED_MOOD_LIST bundle key.
 * The Next button converts the picked moods when items is non-empty and otherwise raises
 * SCENE_SETUP_ADD_DEVICE_OR_CREATE_SCENE.
 */
package app.scene.ui;

import android.app.Dialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import app.adapter.MultiTypeAdapter2;
import app.filter2.ActionBarFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.data3.GatewayController;
import app.data3.GatewayRepository;
import app.gateway.BaseGatewayActivity;
import app.analytics.Logger2;
import app.player.events.ManageSpeakerListPresenter;
import app.receiver.AppEventReceiver;
import state.HsGroupHolder;
import app.ui.ActionRunnable;
import app.ui.IncludedLayouts;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.HSGroup;

import java.util.ArrayList;
import java.util.List;

public class MigrationMoodListFragment extends ActionBarFragment implements View.OnClickListener {

    public final String tag = MigrationMoodListFragment.class.getCanonicalName();
    public RecyclerView moodRecycler;
    public TextView selectedCountText;
    public IncludedLayouts moodListHolder;
    /**
     * onCreateView resets this to an empty list; it is refilled from the holder's items only in
     * onSaveInstanceState.
     */
    public ArrayList selectedMoods;
    public ManageSpeakerListPresenter migrationConverter;
    public Handler handler;
    public ActionRunnable hideSpinnerTask;
    public Dialog spinnerDialog, convertingDialog;

    @Override
    public final boolean isNavigationRoot() {
        return false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        GatewayRepository gatewayRepository = getCacheManager();
        // The constructor arguments are passed as given; target, source and items are then set
        // directly on the holder.
        IncludedLayouts holder = new IncludedLayouts(20, '\0');
        holder.target = this;
        holder.source = gatewayRepository;
        new ArrayList<>();
        // Starts empty; onViewCreated, which runs after onCreateView, replaces it.
        holder.items = new ArrayList<>();
        moodListHolder = holder;
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        View view = inflater.inflate(R.layout.fragment_migration_mood_list, container, false);
        setupActionBar();
        view.findViewById(R.id.bt_next).setOnClickListener(this);
        view.findViewById(R.id.tv_later).setOnClickListener(this);
        selectedCountText = (TextView) view.findViewById(R.id.tv_ten_moods_selected);
        moodRecycler = (RecyclerView) view.findViewById(R.id.rv_recycler);
        selectedMoods = new ArrayList<>();
        IncludedLayouts moodListHolder = this.moodListHolder;
        // collect the groups that contain scenes
        ArrayList moodHolders = new ArrayList<>();
        GatewayRepository repository = (GatewayRepository) moodListHolder.source;
        // A null result from getGroups leaves the list empty. Groups whose scenes are null or
        // empty are skipped. Example: group A with 2 scenes and group B with none yield a single
        // holder, for A.
        List gatewayMoods = repository.getGroups();
        if (gatewayMoods != null) {
            for (HSGroup sceneGroup : (List<HSGroup>) gatewayMoods) {
                // A holder is made for every group but is added only when that group has scenes.
                HsGroupHolder moodHolder = new HsGroupHolder();
                List moodScenes = repository.getGroupScenes(sceneGroup);
                if (moodScenes != null && moodScenes.size() > 0) {
                    moodHolder.group = sceneGroup;
                    moodHolder.items = moodScenes;
                    moodHolders.add(moodHolder);
                }
            }
        }
        // target was set to this fragment in onCreate, so owner and ownerHolder are this fragment
        // and its own holder.
        MigrationMoodListFragment owner = (MigrationMoodListFragment) moodListHolder.target;
        AppCompatActivity activity = (AppCompatActivity) owner.getActivity();
        IncludedLayouts ownerHolder = owner.moodListHolder;
        MultiTypeAdapter2 migrationMoodListAdapter = new MultiTypeAdapter2(0);
        migrationMoodListAdapter.activity = activity;
        migrationMoodListAdapter.items = moodHolders;
        // The adapter's listener is the same holder whose items onClick reads as the selection.
        migrationMoodListAdapter.listener = ownerHolder;
        owner.moodRecycler.setAdapter(migrationMoodListAdapter);
        return view;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        Logger2.logDebug(tag);
        ((MigrationMoodListFragment) moodListHolder.target).selectedMoods = (ArrayList) moodListHolder.items;
        outState.putStringArrayList("SELECTED_MOOD_LIST", selectedMoods);
        Logger2.logDebug(tag);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A restored bundle brings back the saved list. getStringArrayList returns null when the
        // key is absent, and onClick treats a null list the same as no selection.
        moodListHolder.items = savedInstanceState != null ? savedInstanceState.getStringArrayList("SELECTED_MOOD_LIST") : new ArrayList<>();
    }

    @Override
    public final void onClick(View view) {

        switch (view.getId()) {

            case R.id.bt_next:
                MigrationMoodListFragment owner = (MigrationMoodListFragment) moodListHolder.target;
                ArrayList includedMoods = (ArrayList) moodListHolder.items;
                // Example: items holding two moods starts the migration with them; null or empty
                // items raises the create-scene event with IS_CREATE_SCENE set to true.
                if (includedMoods != null && includedMoods.size() > 0) {
                    owner.startMigration((ArrayList) moodListHolder.items);
                } else {

                    Bundle args = new Bundle();
                    args.putBoolean("IS_CREATE_SCENE", true);
                    owner.host.handleEvent(args, "SCENE_SETUP_ADD_DEVICE_OR_CREATE_SCENE");

                }

                break;
            case R.id.left_navigation_btn:
                if (null != getActivity()) {
                    ((BaseGatewayActivity)getActivity()).popBackStackSafely();
                }
                break;
            case R.id.tv_later:
                host.handleEvent(null, "EVENT_BACK_KEY_PRESSED");
                break;

            default:
                view.getId();
                Logger2.logDebug(tag);
        }
    }

    @Override
    public final void setupActionBar() {
        super.setupActionBar();
        leftNavButton.setVisibility(View.VISIBLE);
        leftNavButton.setImageResource(R.drawable.ic_arrow_back_black);
        leftNavButton.setOnClickListener(this);
        setActionBarTitleRes(R.string.scenes);
    }

    /**
     * Wires a ManageSpeakerListPresenter with the gateway controller, this fragment as host, the
     * given list as model and a fresh executorSource. It then registers a receiver for
     * action.scene.updated, shows the converting dialog, and only after that starts the
     * conversion. Because the receiver is registered first, updates broadcast during the
     * conversion can reach it.
     */
    public final void startMigration(ArrayList missingInstances) {
        GatewayController gatewayController = getGatewayRepository();
        migrationConverter = new ManageSpeakerListPresenter();
        migrationConverter.executorSource = new ArrayList<>();
        migrationConverter.helper=gatewayController;
        migrationConverter.host=this;
        migrationConverter.model=missingInstances;
        // The receiver is built with code 3; its payload is read back below as the
        // LocalBroadcastManager used to register it.
        AppEventReceiver receiver = new AppEventReceiver(LocalBroadcastManager.getInstance(getContext()), migrationConverter, 3);
        ManageSpeakerListPresenter manageSpeakerList = migrationConverter;
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.scene.updated");
        LocalBroadcastManager localBroadcastManager = (LocalBroadcastManager) receiver.payload;
        localBroadcastManager.registerReceiver(receiver, filter);
        // The presenter keeps the registered receiver in menuHelper.
        manageSpeakerList.menuHelper= receiver;
        // host was set to this fragment above, so growFragment is this fragment.
        MigrationMoodListFragment growFragment = (MigrationMoodListFragment) manageSpeakerList.host;
        // Built once and reused on later conversions; because it is not cancelable, it stays up
        // until dismissed in code.
        if (growFragment.convertingDialog == null) {
            AppCompatActivity activity = (AppCompatActivity) growFragment.getActivity();
            growFragment.convertingDialog = new Dialog(activity, R.style.DialogThemeFade);
            growFragment.convertingDialog.setCancelable(false);
            View dialogView = View.inflate(growFragment.getActivity(), R.layout.dialog_spinner_create_scene, null);
            TextView progressMsg = (TextView) dialogView.findViewById(R.id.progress_message);
            progressMsg.setText(R.string.converting_moods_message);
            growFragment.convertingDialog.setContentView(dialogView);
            growFragment.convertingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        growFragment.convertingDialog.show();
        manageSpeakerList.startConversion();
    }

}
