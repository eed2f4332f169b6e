/*
 * Shows the "My devices" screen: a vertical RecyclerView of groups with row dividers, filled by
 * StartupGroupAdapter, which gets the activity, this fragment, the repository, controller and
 * network manager. Whether the adapter animates comes from the showAnimation flag, carried through
 * saved state under TO_SHOW_ANIMATION and read before the adapter is built. groupsReceiver listens
 * for group data, group updates and newly paired accessories only between onResume and onPause.
 * Going back finishes the activity.
 */
package app.gateway2;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.Logger2;
import app.data3.GatewayController;
import app.data3.GatewayRepository;
import app.data3.AppComponent;
import app.filter2.ActionBarFragment;
import app.legal.StartupGroupAdapter;
import com.selravik.tradfri.lighting.R;
import androidx.appcompat.app.AppCompatActivity;
import pairing.ScreenBroadcastReceiver;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class GatewayStartupFragment extends ActionBarFragment {
    public StartupGroupAdapter groupAdapter;
    public RecyclerView groupRecyclerView;
    public final String TAG = GatewayStartupFragment.class.getCanonicalName();
    /**
     * Receiver kind 11, registered only while the fragment is resumed.
     */
    public final ScreenBroadcastReceiver groupsReceiver = new ScreenBroadcastReceiver(this, 11);
    public View rootView;
    /**
     * False until restored from saved state.
     */
    public boolean showAnimation;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Logger2.logDebug(TAG);
        rootView = layoutInflater.inflate(R.layout.fragment_gateway_startup, viewGroup, false);
        setupActionBar();
        groupRecyclerView = (RecyclerView) rootView.findViewById(R.id.groupRecyclerView);
        // Restored here, before the adapter is created, because the adapter receives the value
        // only once, at construction.
        if (bundle != null) {
            showAnimation = bundle.getBoolean("TO_SHOW_ANIMATION");
        }
        // Fixed size lets the RecyclerView skip resizing itself when the adapter's contents
        // change.
        groupRecyclerView.setHasFixedSize(true);
        groupRecyclerView.setScrollContainer(true);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        boolean showAnimation = this.showAnimation;
        GatewayRepository cacheManager = getCacheManager();
        GatewayController gatewayRepository = getGatewayRepository();
        getSettingsManager();
        AppComponent networkManager = getNetworkManager();
        groupAdapter = new StartupGroupAdapter(activity, showAnimation, this, cacheManager, gatewayRepository, networkManager);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        groupRecyclerView.setLayoutManager(linearLayoutManager);
        groupRecyclerView.setAdapter(groupAdapter);
        RecyclerView recyclerView = groupRecyclerView;
        Context context = getContext();
        // A vertical DividerItemDecoration draws a line between rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        return rootView;
    }

    @Override
    public final void setupActionBar() {
        super.setupActionBar();
        setActionBarTitleRes(R.string.my_devices);
    }

    @Override
    public final void onResume() {
        super.onResume();
        Logger2.logDebug(TAG);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.get.groups.data");
        intentFilter.addAction("action.group.updated");
        intentFilter.addAction("action.new.accessory.paired");
        // Registered per resume and removed in onPause, so broadcasts sent while paused are not
        // received.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(groupsReceiver, intentFilter);
        Logger2.logDebug(TAG);
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        Logger2.logDebug(TAG);
        // Keeps the flag so a recreated view builds its adapter with the same setting.
        bundle.putBoolean("TO_SHOW_ANIMATION", showAnimation);
        Logger2.logDebug(TAG);
    }

    @Override
    public final void onPause() {
        super.onPause();
        Logger2.logDebug(TAG);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(groupsReceiver);
        Logger2.logDebug(TAG);
    }

    @Override
    public final boolean isNavigationRoot() {
        Logger2.logDebug(TAG);
        // Finishes the whole hosting activity and always reports true.
        getActivity().finish();
        return true;
    }
}
