package app.steps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data3.GatewayRepository;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.shared.model.SyladexPlaybackInfo;
import com.selravik.tradfri.lighting.shared.model.SyladexSpeaker;

import java.util.List;

/**
 * One row per speaker of a group: its name, a mute button and a slider for its own volume. The
 * receiver redraws the rows when a speaker reports its volume or mute.
 */
public final class VolumeAdapter extends RecyclerView.Adapter<VolumeAdapter.SpeakerHolder> {
    public final Context context;
    public List speakers;
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            notifyDataSetChanged();
        }
    };

    public VolumeAdapter(Context context, List speakers, GatewayRepository repository) {
        this.context = context;
        this.speakers = speakers;
    }

    @Override
    public int getItemCount() {
        return speakers == null ? 0 : speakers.size();
    }

    @Override
    public SpeakerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SpeakerHolder(LayoutInflater.from(context).inflate(R.layout.speaker_volume_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SpeakerHolder holder, int position) {
        holder.speaker = (SyladexSpeaker) speakers.get(position);
        SyladexPlaybackInfo info = holder.speaker.getPlaybackInfo();
        holder.nameText.setText(holder.speaker.getSpeakerName());
        holder.volumeBar.setProgress(info.getVolume());
        holder.muteIcon.setImageResource(info.isMuted() ? R.drawable.mute : R.drawable.unmute);
    }

    /** Mute and volume go to the speaker alone (player volume), not to its group. */
    public static final class SpeakerHolder extends RecyclerView.ViewHolder implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
        final TextView nameText;
        final ImageView muteIcon;
        final SeekBar volumeBar;
        SyladexSpeaker speaker;

        SpeakerHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.tvHeader);
            muteIcon = view.findViewById(R.id.iv_speaker);
            volumeBar = view.findViewById(R.id.seek_bar);
            muteIcon.setOnClickListener(this);
            volumeBar.setOnSeekBarChangeListener(this);
        }

        @Override
        public void onClick(View view) {
            SyladexPlaybackInfo info = speaker.getPlaybackInfo();
            if (info.getPlayerVolumeInterface() != null) {
                info.getPlayerVolumeInterface().setMuteState(!info.isMuted(), false);
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            SyladexPlaybackInfo info = speaker.getPlaybackInfo();
            if (fromUser && info.getPlayerVolumeInterface() != null && progress != info.getVolume()) {
                info.getPlayerVolumeInterface().setVolume(progress, false);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
