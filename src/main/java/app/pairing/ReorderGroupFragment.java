/*
 * Shows the groups in a vertical list that the user reorders by dragging, backed by a
 * MultiViewAdapter built over the cache manager. A local broadcast receiver redraws the whole
 * adapter when a group is updated, added or removed. It is registered in onResume and unregistered
 * in onPause, so refreshes happen only while the screen is resumed. The action bar back button
 * returns to the previous screen.
 */
package app.pairing;

import android.content.Intent;
import android.content.Context;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selravik.tradfri.lighting.R;

import app.devicelist2.MultiViewAdapter;
import app.filter2.ActionBarFragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import app.ui.groups.ItemTouchCallback;

public class ReorderGroupFragment extends ActionBarFragment implements View.OnClickListener {

    public MultiViewAdapter reorderAdapter;
    public final String logTag = ReorderGroupFragment.class.getCanonicalName();
    public BroadcastReceiver updateReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver uses reorderAdapter, which is assigned later in onCreateView. It is
        // registered only in onResume, which the fragment lifecycle runs after onCreateView.
        updateReceiver = new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) { reorderAdapter.notifyDataSetChanged(); }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The action bar is configured before the layout is inflated.
        setupActionBar();
        View v = inflater.inflate(R.layout.reorder_group_layout, container, false);
        RecyclerView syladexListView = v.
                findViewById(R.id.reorder_group_list);
        // Orientation 1 is RecyclerView.VERTICAL, and false keeps the normal top-to-bottom order.
        syladexListView.setLayoutManager(new LinearLayoutManager(getActivity(), 1, false));
        syladexListView.setHasFixedSize(true);
        getCurrentLocale();
        // The cast throws ClassCastException if the host activity is not an AppCompatActivity.
        reorderAdapter = new MultiViewAdapter((androidx.appcompat.app.AppCompatActivity) getActivity(), getCacheManager());
        syladexListView.setAdapter(reorderAdapter);
        syladexListView.scrollToPosition(-1);
        // Dragging works through ItemTouchCallback on reorderAdapter, and ItemTouchHelper attaches it
        // to the list.
        ItemTouchCallback itemTouchCallback = new ItemTouchCallback(reorderAdapter);
        ItemTouchHelper scrollVerticalTouchCallback = new ItemTouchHelper(itemTouchCallback);
        scrollVerticalTouchCallback.attachToRecyclerView(syladexListView);
        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(updateReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // These three group actions are the ones that trigger a full adapter refresh.
        IntentFilter intentFilter = new IntentFilter("action.group.updated");
        intentFilter.addAction("action.new.group.added");
        intentFilter.addAction("action.group.removed");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(updateReceiver, intentFilter);
    }

    @Override
    public void onClick(View v) {
        // Every click routed here goes back. In this class only leftNavButton is given this
        // listener.
        getActivity().onBackPressed();
    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();
        actionBarLayout.setVisibility(View.VISIBLE);
        setActionBarTitleRes(R.string.reorder_group);
        leftNavButton.setVisibility(View.VISIBLE);
        leftNavButton.setImageResource(R.drawable.ic_arrow_back_black);
        leftNavButton.setOnClickListener(this);
    }
}
