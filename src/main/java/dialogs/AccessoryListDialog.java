package dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.common.LSApplication;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.ipso.LightSetting;

import java.util.ArrayList;
import java.util.List;

import app.data3.GatewayRepository;
import app.state2.DeviceNameResolver;

/**
 * The devices of a mood (ACCESSORY_LIST, a light setting per device), listed by their names on
 * the gateway.
 */
public class AccessoryListDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        List settings = (List) requireArguments().getSerializable("ACCESSORY_LIST");
        GatewayRepository repository = ((LSApplication) requireContext().getApplicationContext()).getGatewayRepository();
        ArrayList<String> names = new ArrayList<>();
        for (Object setting : settings) {
            HSAccessory accessory = repository.getAccessoryById(((LightSetting) setting).getInstanceId());
            if (accessory != null) {
                names.add(DeviceNameResolver.getAccessoryDisplayName(requireContext(), accessory));
            }
        }
        return new AlertDialog.Builder(requireContext())
                .setItems(names.toArray(new String[0]), null)
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
