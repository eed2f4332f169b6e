package app.gateway2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selravik.tradfri.lighting.R;

import app.filter2.ActionBarFragment;

/**
 * Explains the nearby Wi-Fi devices permission that finding the gateway needs, and opens the app's
 * system settings where it is granted. The back arrow hands EVENT_BACK_KEY_PRESSED to the host.
 */
public class LanPermissionFragment extends ActionBarFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lan_permission, container, false);
        view.findViewById(R.id.btn_open_settings).setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupActionBar();
    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();
        setLeftNavigationButton(R.drawable.ic_arrow_back_black, this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_open_settings) {
            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", requireContext().getPackageName(), null)));
        } else if (host != null) {
            host.handleEvent(null, "EVENT_BACK_KEY_PRESSED");
        }
    }
}
