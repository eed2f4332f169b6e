/*
 * Shows volume control for one speaker group as a dialog with a transparent window. onCreate
 * resolves the group from its id argument; onViewCreated binds the header, mute icon, group slider
 * and a per-speaker list; refreshUi copies the group's playback state into them. Slider moves and
 * mute taps made by the user go to the group's volume interface, and userDragging marks that the
 * user is moving the slider. While the dialog is resumed, updateReceiver listens for group,
 * metadata and volume-key broadcasts, and the adapter's receiver listens for per-speaker updates;
 * onPause unregisters both. Back and outside touches do not cancel it; it closes through dismiss()
 * from the back icon or the empty top area.
 */
package volume;

import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.steps.VolumeAdapter;
import app.analytics.AnalyticsLogger;
import app.filter2.BaseDialogFragment;
import app.state2.DeviceUiUtils;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.common.LSApplication;
import com.selravik.tradfri.lighting.common.layout.NoSkipSeekBar;
import com.selravik.tradfri.lighting.shared.manager.SyladexGroupManager;
import com.selravik.tradfri.lighting.shared.model.SyladexGroup;


import java.util.ArrayList;
import java.util.List;

import pairing.ScreenBroadcastReceiver;

public class VolumeDialogFragment extends BaseDialogFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    public final String TAG = VolumeDialogFragment.class.getCanonicalName();
    /**
     * Built with 1 here and 2 in VolumeFragment.
     */
    public final ScreenBroadcastReceiver updateReceiver= new ScreenBroadcastReceiver(this, 1);
    /**
     * Read from the "SELECTED_SYLADEX_GROUP_ID" argument in onCreate, so the fragment must be
     * created with arguments, or getArguments() returns null.
     */
    public String groupId;
    public TextView groupNameText;
    public VolumeAdapter adapter;
    public ImageView muteIcon;
    public RecyclerView recyclerView;
    public NoSkipSeekBar volumeSeekBar;
    /**
     * Null when the id matched no group; refreshUi, the mute toggle and the slider handler all
     * check for this, so the screen then keeps layout defaults and ignores input.
     */
    public SyladexGroup syladexGroup;
    public Handler handler;
    /**
     * Either the group's speaker list or an empty list; it is handed to VolumeAdapter in
     * onViewCreated.
     */
    public List speakers;
    /**
     * Set to true by slider changes the user makes, and cleared 2000 ms after the finger lifts.
     */
    public boolean userDragging;
    public static final int DEFAULT_CODE = 0;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Together with setCancelable(false) in onViewCreated, this stops outside touches from
        // closing the dialog.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If no group matches this id, getGroupById returns null and the speaker list stays empty.
        groupId = getArguments().getString("SELECTED_SYLADEX_GROUP_ID");
        // This cast assumes the network manager is a SyladexGroupManager. Anything else throws
        // ClassCastException.
        syladexGroup = ((SyladexGroupManager) getNetworkManager()).getGroupById(groupId);
        speakers = syladexGroup != null ? syladexGroup.getSyladexSpeakerList() : new ArrayList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clearing the window background lets the transparent header and main layout set in
        // onViewCreated show what lies behind the dialog.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return inflater.inflate(R.layout.fragment_volume_control, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes the registration made in onResume, so group broadcasts reach this dialog only
        // while it is resumed.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateReceiver);
        // adapter is null only if onViewCreated never ran; onResume registers the adapter's
        // receiver under the same condition, so pause and resume stay paired.
        if( adapter != null ) {
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(adapter.context.getApplicationContext()).unregisterReceiver(adapter.receiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.syladex.groups.data");
        intentFilter.addAction("action.syladex.group.mute.update");
        intentFilter.addAction("action.syladex.group.volume.update");
        intentFilter.addAction("action.syladex.metadata.update");
        intentFilter.addAction("action.syladex.group.name.update");
        intentFilter.addAction("ACTION_KEY_VOLUME_UP");
        intentFilter.addAction("ACTION_KEY_VOLUME_DOWN");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateReceiver, intentFilter);

        if( adapter != null ) {
            // Per-speaker mute, volume and accessory updates go to the adapter's receiver,
            // separately from the group-level actions above.
            IntentFilter speakerIntentFilter = new IntentFilter("action.syladex.player.mute.update");
            speakerIntentFilter.addAction("action.syladex.player.volume.update");
            speakerIntentFilter.addAction("action.accessory.updated");
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(adapter.context.getApplicationContext()).registerReceiver(adapter.receiver, speakerIntentFilter);
        }
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        LinearLayout llmainLyout = (LinearLayout) rootView.findViewById(R.id.llMainView);
        LinearLayout llHeader = (LinearLayout) rootView.findViewById(R.id.llHeader);
        llHeader.setBackgroundColor(getActivity().getResources().getColor(android.R.color.transparent));
        llmainLyout.setBackgroundResource(android.R.color.transparent);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_volume_list);
        groupNameText = (TextView) rootView.findViewById(R.id.tvHeader);
        muteIcon = (ImageView) rootView.findViewById(R.id.iv_speaker);
        muteIcon.setOnClickListener(this);
        rootView.findViewById(R.id.ivBack).setOnClickListener(this);

        View topEmptyView = rootView.findViewById(R.id.blank_top_view);
        topEmptyView.setOnClickListener(this);
        // DEFAULT_CODE is 0, and setBackgroundResource treats resource id 0 as no background, so
        // the top area is left see-through.
        topEmptyView.setBackgroundResource(DEFAULT_CODE);

        volumeSeekBar = (NoSkipSeekBar) rootView.findViewById(R.id.seek_bar);
        DeviceUiUtils.applyDefaultSliderStyle(getContext(), volumeSeekBar);
        volumeSeekBar.setOnSeekBarChangeListener(this);

        handler = new Handler();
        List list = speakers;
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // The third argument is the app's gateway repository when the application context is an
        // LSApplication, and null otherwise, for example when the fragment is no longer attached.
        adapter = new VolumeAdapter(getActivity(), list,
                getActivity() != null && getActivity().getApplicationContext() instanceof LSApplication?
                        ((LSApplication)getActivity().getApplicationContext()).getGatewayRepository() : null);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Runs after the views and adapter are bound so refreshUi can write into them; it leaves
        // them untouched when the group or its playback info is missing.
        refreshUi();
        // Both the fragment and the current dialog are made non-cancellable, so the back key does
        // not close the dialog.
        setCancelable(false);
        if (getDialog() != null) {
            getDialog().setCancelable(false);
        }
    }

    /**
     * Copies the reported state into the views: for example, volume 25 with muted false sets the
     * slider to 25 and shows the unmute icon.
     */
    public void refreshUi(){
        if(syladexGroup != null && syladexGroup.getPlaybackInfo() != null ) {
            volumeSeekBar.setProgress(syladexGroup.getPlaybackInfo().getVolume());
            groupNameText.setText(syladexGroup.getGroupName());
            if(syladexGroup.getPlaybackInfo().isMuted()) {
                muteIcon.setImageResource(R.drawable.mute);
            } else {
                muteIcon.setImageResource(R.drawable.unmute);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_speaker: {
                if(null != syladexGroup && syladexGroup.getPlaybackInfo() != null
                        && syladexGroup.getPlaybackInfo().getGroupVolumeInterface() != null ) {
                    // Requests the opposite of the current mute state, so muted true sends false;
                    // this call does not change muteIcon, which only refreshUi sets.
                    syladexGroup.getPlaybackInfo().getGroupVolumeInterface().setMuteState(!syladexGroup.getPlaybackInfo().isMuted(), true);
                    AnalyticsLogger.getInstance(getActivity()).logScreenEvent(1154, null, TAG);
                }
                break;
            }
            case R.id.ivBack: {
                // With cancelling disabled, this click and the top-area click are the ways this
                // class closes the dialog.
                dismiss();
                break;
            }
            case R.id.blank_top_view: {
                dismiss();
                break;
            }
            case R.id.seek_bar: {
                userDragging = false;
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Only changes the user makes are sent; setProgress calls from refreshUi arrive with b
        // false and are not echoed back to the group.
        if(b){
            userDragging = true;
            int progress = seekBar.getProgress();
            if( null != syladexGroup && syladexGroup.getPlaybackInfo() != null
                    && syladexGroup.getPlaybackInfo().getGroupVolumeInterface() != null ) {
                // Skips the request when the slider already matches the reported volume: reported
                // 40 with slider 40 sends nothing, while slider 41 sends setVolume(41).
                if (progress != syladexGroup.getPlaybackInfo().getVolume()) {
                    syladexGroup.getPlaybackInfo().getGroupVolumeInterface().setVolume(seekBar.getProgress(), true);
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        //Not needed here.
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // 2000 ms after release the slider follows the speakers' reports again.
        handler.postDelayed(() -> userDragging = false, 2000);
        // Logs the same analytics event as the mute toggle, once per finished drag rather than
        // once per progress step.
        AnalyticsLogger.getInstance(getActivity()).logScreenEvent(1154, null, TAG);
    }
}
