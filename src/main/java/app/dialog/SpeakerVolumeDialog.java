package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.fragment.app.DialogFragment;

import com.selravik.tradfri.lighting.ipso.SpeakerGroup;

import app.scene.ui.ChooseMusicListener;

/**
 * The volume a scene sets on its speakers (SPEAKER_VOLUME, the scene's speaker group): a slider
 * that starts at the group's volume; letting go keeps the new volume and tells the screen that
 * asked (its target) to redraw.
 */
public class SpeakerVolumeDialog extends DialogFragment implements SeekBar.OnSeekBarChangeListener {
    public SpeakerGroup speakerGroup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        speakerGroup = (SpeakerGroup) requireArguments().getSerializable("SPEAKER_VOLUME");
        SeekBar volume = new SeekBar(requireContext());
        volume.setMax(100);
        volume.setProgress(speakerGroup.getVolume());
        volume.setOnSeekBarChangeListener(this);
        return volume;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        speakerGroup.setVolume(seekBar.getProgress());
        if (getTargetFragment() instanceof ChooseMusicListener) {
            ((ChooseMusicListener) getTargetFragment()).onSelectionConfirmed();
        }
    }
}
