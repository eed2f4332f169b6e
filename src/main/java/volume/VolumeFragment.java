/*
 * Shows the same group volume controls as VolumeDialogFragment, but as a full screen with an
 * action bar instead of a dialog. onCreate resolves the group from its id argument, onViewCreated
 * binds the slider, mute icon and speaker list, and refreshUi fills them from the group's playback
 * state. Slider moves and mute taps made by the user go to the group's volume interface; the back
 * icon and the empty top area call the activity's onBackPressed. Only updateReceiver is registered
 * in onResume and removed in onPause; the adapter's receiver is not registered here.
 */
package volume;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.steps.VolumeAdapter;
import app.analytics.AnalyticsLogger;
import app.filter2.ActionBarFragment;
import app.state2.DeviceUiUtils;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.common.layout.NoSkipSeekBar;
import com.selravik.tradfri.lighting.shared.manager.SyladexGroupManager;
import com.selravik.tradfri.lighting.shared.model.SyladexGroup;


import java.util.ArrayList;
import java.util.List;

import pairing.ScreenBroadcastReceiver;

public class VolumeFragment extends ActionBarFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    public final String TAG = VolumeFragment.class.getCanonicalName();
    public final ScreenBroadcastReceiver updateReceiver= new ScreenBroadcastReceiver(this, 2);
    public String groupId;
    public TextView groupNameText;
    public VolumeAdapter adapter;
    public ImageView muteIcon;
    public RecyclerView recyclerView;
    public NoSkipSeekBar volumeSeekBar;
    /**
     * Null when no group matched the id; refreshUi, the mute toggle and the slider handler check
     * for this before use.
     */
    public SyladexGroup syladexGroup;
    public Handler handler;
    public List speakers;
    /**
     * Set to true by slider changes the user makes, and cleared either by a slider click or 2000
     * ms after the finger lifts.
     */
    public boolean userDragging;
    public static final int DEFAULT_CODE = 0;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Only calls through to the superclass; unlike the dialog, there is no cancel behaviour to
        // set.
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with arguments that carry this key, or getArguments()
        // returns null.
        groupId = getArguments().getString("SELECTED_SYLADEX_GROUP_ID");
        // If no group matches this id, getGroupById returns null and the speaker list stays empty.
        syladexGroup = ((SyladexGroupManager) getNetworkManager()).getGroupById(groupId);
        speakers = syladexGroup != null ? syladexGroup.getSyladexSpeakerList() : new ArrayList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_volume_control, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes the onResume registration, so group and volume-key updates reach this fragment
        // only while it is resumed.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.syladex.groups.data");
        intentFilter.addAction("action.syladex.group.volume.update");
        intentFilter.addAction("action.syladex.group.mute.update");
        intentFilter.addAction("action.syladex.metadata.update");
        intentFilter.addAction("action.syladex.group.name.update");
        intentFilter.addAction("ACTION_KEY_VOLUME_UP");
        intentFilter.addAction("ACTION_KEY_VOLUME_DOWN");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateReceiver, intentFilter);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_volume_list);
        groupNameText = (TextView) rootView.findViewById(R.id.tvHeader);
        rootView.findViewById(R.id.ivBack).setOnClickListener(this);
        muteIcon = (ImageView) rootView.findViewById(R.id.iv_speaker);
        muteIcon.setOnClickListener(this);
        rootView.findViewById(R.id.blank_top_view).setOnClickListener(this);

        volumeSeekBar = (NoSkipSeekBar) rootView.findViewById(R.id.seek_bar);
        DeviceUiUtils.applyDefaultSliderStyle(getContext(), volumeSeekBar);
        volumeSeekBar.setOnSeekBarChangeListener(this);
        // Routes plain clicks on the slider to onClick, which clears userDragging at once.
        volumeSeekBar.setOnClickListener(this);

        handler = new Handler();
        List list = speakers;
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Unlike the dialog, the adapter's third argument here is the cache manager rather than
        // the gateway repository.
        adapter = new VolumeAdapter(getActivity(), list, getCacheManager());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Called once the views are bound; it does nothing when the group or its playback info is
        // missing.
        refreshUi();

    }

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
                    // Requests the opposite of the current mute state, so muted false sends true;
                    // muteIcon itself changes only in refreshUi.
                    syladexGroup.getPlaybackInfo().getGroupVolumeInterface().setMuteState(!syladexGroup.getPlaybackInfo().isMuted(), true);
                    AnalyticsLogger.getInstance(getActivity()).logScreenEvent(1154, null, TAG);
                }
                break;
            }
            case R.id.ivBack: {
                // Leaves through the activity's back handling, since this screen is not a dialog
                // that can be dismissed.
                getActivity().onBackPressed();
                break;
            }
            case R.id.blank_top_view: {
                getActivity().onBackPressed();
                break;
            }
            case R.id.seek_bar: {
                // A plain click on the slider ends drag mode immediately instead of waiting for
                // the 2000 ms reset.
                userDragging = false;
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // b is true only for changes the user makes, so refreshUi's setProgress does not send the
        // volume back to the group.
        if(b){
            userDragging = true;
            int progress = seekBar.getProgress();
            if( null != syladexGroup && syladexGroup.getPlaybackInfo() != null
                    && syladexGroup.getPlaybackInfo().getGroupVolumeInterface() != null ) {
                // Sends only when the slider differs from the reported volume: reported 60 with
                // slider 60 sends nothing, while slider 59 sends setVolume(59).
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
        // Logs once per finished drag, using the same event number as the mute toggle.
        AnalyticsLogger.getInstance(getActivity()).logScreenEvent(1154, null, TAG);
    }
}
