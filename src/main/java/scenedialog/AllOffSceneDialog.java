package scenedialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.scene.ui.ActivateSceneDialog;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.Scene;

/**
 * Shown instead of the activation sheet until the All off scene has been opened once (ALL_OFF_POPUP):
 * it tells what All off does, and continuing activates the tapped scene.
 */
public class AllOffSceneDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Scene scene = (Scene) requireArguments().getSerializable("SCENE_BUNDLE");
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.all_off)
                .setMessage(R.string.all_off_scene_info)
                .setPositiveButton(R.string.continue_, (dialog, which) -> ActivateSceneDialog.newInstance(scene)
                        .show(getParentFragmentManager(), ActivateSceneDialog.class.getCanonicalName()))
                .setNegativeButton(R.string.cancel_, null)
                .create();
    }
}
