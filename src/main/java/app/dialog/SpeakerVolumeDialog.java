package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.SpeakerGroup;

import app.scene.ui.SceneAccessoriesFragment;
import app.timer.EditTimersFragment;

/**
 * The volume of a scene's or a timer's speakers (SPEAKER_VOLUME, a SpeakerGroup), 0 to 100; the
 * scene or timer screen that opened it shows the new volume when it closes.
 */
public class SpeakerVolumeDialog extends DialogFragment implements SeekBar.OnSeekBarChangeListener {
    public SpeakerGroup speakerGroup;
    public TextView volumeText;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        speakerGroup = (SpeakerGroup) requireArguments().getSerializable("SPEAKER_VOLUME");
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        volumeText = new TextView(requireContext());
        SeekBar seekBar = new SeekBar(requireContext());
        seekBar.setMax(100);
        seekBar.setProgress(speakerGroup.getVolume());
        seekBar.setContentDescription("volume_seekbar");
        seekBar.setOnSeekBarChangeListener(this);
        layout.addView(volumeText);
        layout.addView(seekBar);
        showVolume(speakerGroup.getVolume());
        return new AlertDialog.Builder(requireContext()).setView(layout)
                .setPositiveButton(R.string.done, (dialog, which) -> dismiss()).create();
    }

    public final void showVolume(int volume) {
        volumeText.setText(getString(R.string.volume) + " : " + volume + "%");
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        speakerGroup.setVolume(progress);
        showVolume(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Fragment target = getTargetFragment();
        if (target instanceof EditTimersFragment) {
            ((EditTimersFragment) target).refreshView();
        } else if (target instanceof SceneAccessoriesFragment) {
            ((SceneAccessoriesFragment) target).refreshAdapter();
        }
    }
}
