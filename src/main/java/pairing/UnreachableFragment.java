/*
 * Shows a screen for a device that cannot be reached and offers two ways on. Continue stores a
 * light level through LightingUtils and then asks the host for the device search screen. The
 * troubleshooting link sends the host a typed help request. Clicks from both are handled in one
 * switch on the view id.
 */
package pairing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.analytics.Logger2;
import app.filter2.ActionBarFragment;
import com.selravik.tradfri.lighting.R;
import app.support.TextHelpers;
import app.layout.LightingUtils;

public class UnreachableFragment extends ActionBarFragment implements View.OnClickListener {
    public final String TAG = UnreachableFragment.class.getCanonicalName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_unreachable, container, false);

            rootView.findViewById(R.id.continueButton).setOnClickListener(this);
            rootView.findViewById(R.id.troubleshootTV).setOnClickListener(this);

            // Called from onCreateView before the view is returned, so the action bar is set up as
            // soon as this layout is inflated.
            setupActionBar();
            return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.continueButton:
                LightingUtils.setLightLevel(getSettingsManager(), 33005);
                if (host != null ) {
                    host.handleEvent(null, "FIND_DEVICES_FRAGMENT");
                }
                break;
            case R.id.troubleshootTV:
                if(host != null) {
                    // The bundle is built from 501 and the key "TroubleshootType" and is sent
                    // along with the help event.
                    Bundle bundle = TextHelpers.bundleWithInt(501, "TroubleshootType");
                    host.handleEvent(bundle, "GET_HELP_LIGHT_POWERED_OFF_EVENT");
                }
                break;
            default:
                Logger2.logDebug(TAG);
                break;
        }
    }
    @Override
    public boolean isNavigationRoot() {
        // Finishes the whole activity as a side effect, then reports this screen as the navigation
        // root.
        getActivity().finish();
        return true;
    }
}
