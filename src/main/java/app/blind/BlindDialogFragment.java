package app.blind;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selravik.tradfri.lighting.ipso.HSAccessory;

import app.blinds.dialog.BaseLightFragment;
import app.state2.DeviceNameResolver;

/**
 * A blind's level while a scene is set up: the blind's name over a slider that starts at its
 * position (BLIND_LENGTH) and moves the blind there when let go.
 */
public class BlindDialogFragment extends BaseLightFragment implements SeekBar.OnSeekBarChangeListener {
    public HSAccessory accessory;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        accessory = (HSAccessory) requireArguments().getSerializable("SELECTED_ACCESSORY");
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView name = new TextView(requireContext());
        name.setText(DeviceNameResolver.getAccessoryDisplayName(requireContext(), accessory));
        layout.addView(name);
        SeekBar level = new SeekBar(requireContext());
        level.setMax(100);
        level.setProgress(requireArguments().getInt("BLIND_LENGTH"));
        level.setOnSeekBarChangeListener(this);
        layout.addView(level);
        return layout;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (accessory.getBlindList() != null && !accessory.getBlindList().isEmpty() && getDeviceManager() != null) {
            accessory.getBlindList().get(0).setCurrentPosition(seekBar.getProgress());
            getDeviceManager().toggleAccessory(accessory);
        }
    }
}
