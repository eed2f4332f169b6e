/*
 * Lets the user pick which lights are on or off while troubleshooting gateway discovery, and turns
 * each choice into an event for the host activity. onCreateView inflates the layout and reads the
 * discovery flow type from the arguments. onViewCreated sets up the action bar and registers this
 * fragment as the click listener for every row. onClick maps the clicked view id to an error type
 * and sends it, with the flow type, through dispatchEvent or straight to the host.
 */
package app.filter2;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.analytics.Logger2;
import app.gateway.BaseGatewayActivity;
import app.support.TextHelpers;

import com.selravik.tradfri.lighting.R;

public class GatewayLightStateFragment extends ActionBarFragment implements View.OnClickListener {

    /**
     * Logs before and after, and does nothing if no host activity is attached.
     */
    public final void dispatchEvent(Bundle bundle, String event) {
        String tag = this.logTag;
        Logger2.logDebug(tag);

        BaseGatewayActivity host = this.host;
        if (host != null) {
            host.handleEvent(bundle, event);
        }

        Logger2.logDebug(tag);
    }

    /**
     * Defaults to 0 when there are no arguments or the key is absent, since Bundle.getInt returns
     * 0 for a missing key.
     */
    public int flowType;
    public View rootView;
    public final String logTag = GatewayLightStateFragment.class.getCanonicalName();

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Logger2.logDebug(this.logTag);
        View view = layoutInflater.inflate(R.layout.fragment_gw_error_all, viewGroup, false);
        this.rootView = view;
        Bundle args = getArguments();
        if (args != null) {
            this.flowType = args.getInt("GATEWAY_DISCOVERY_ERROR_FLOW");
        }
        return view;
    }

    /**
     * rootView must have been set by onCreateView, since every row is found through it.
     */
    @Override
    public final void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        setupActionBar();
        Logger2.logDebug(this.logTag);
        View rootView = this.rootView;
        View allLightOffView = rootView.findViewById(R.id.lay_all_light_off);
        LinearLayout allLightOff = (LinearLayout) allLightOffView;
        rootView = this.rootView;
        View firstLightOffView = rootView.findViewById(R.id.lay_first_light_off);
        LinearLayout firstLightOff = (LinearLayout) firstLightOffView;
        rootView = this.rootView;
        View secondLightOffView = rootView.findViewById(R.id.lay_second_light_off);
        LinearLayout secondLightOff = (LinearLayout) secondLightOffView;
        rootView = this.rootView;
        View allLightOnView = rootView.findViewById(R.id.lay_all_light_on);
        LinearLayout allLightOn = (LinearLayout) allLightOnView;
        rootView = this.rootView;
        View bottomTextView = rootView.findViewById(R.id.bottom_text);
        View bottomText = (TextView) bottomTextView;
        rootView = this.rootView;
        View lnpView = rootView.findViewById(R.id.ll_lnp_view);
        rootView = this.rootView;
        View lnpButton = rootView.findViewById(R.id.ll_lnp);
        // Every row, including the bottom text, routes to this fragment's onClick.
        allLightOff.setOnClickListener(this);
        if (Build.VERSION.SDK_INT >= 33) {  // Build.VERSION_CODES.TIRAMISU
            lnpView.setVisibility(View.VISIBLE);
            lnpButton.setOnClickListener(this);
        } else {
            lnpView.setVisibility(View.GONE);
        }
        firstLightOff.setOnClickListener(this);
        secondLightOff.setOnClickListener(this);
        allLightOn.setOnClickListener(this);
        bottomText.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        Bundle event;
        // The outer switch handles navigation and help views. The inner switch maps each
        // light-state row to an error type.
        switch (view.getId()) {
            case R.id.bottom_text:
                dispatchEvent(null, "WHAT_IS_GATEWAY_FRAGMENT");
                break;
            case R.id.left_navigation_btn:
                host.handleEvent(null, "EVENT_BACK_KEY_PRESSED");
                break;
            case R.id.ll_lnp:
                host.handleEvent(null, "WIFI_PERMISSION");
                break;
            // The help icon sends the same error type as the all-lights-on row, but as
            // TROUBLESHOOT_EVENT and without the flow type.
            case R.id.settingIconLayout:
                BaseGatewayActivity activity = host;
                if (activity == null) {
                    return;
                }
                event = TextHelpers.bundleWithInt(22022, "GATEWAY_ERROR_TYPE");
                activity.handleEvent(event, "TROUBLESHOOT_EVENT");
                break;
            default:
                switch (view.getId()) {
                    case R.id.lay_first_light_off:
                        event = TextHelpers.bundleWithInt(22024, "GATEWAY_ERROR_TYPE");
                        // Each row's bundle carries the error type under GATEWAY_ERROR_TYPE plus
                        // the flow type read at creation. Ids not listed are ignored.
                        event.putInt("GATEWAY_DISCOVERY_ERROR_FLOW", this.flowType);
                        dispatchEvent(event, "ERROR_FRAGMENT");
                        break;
                    case R.id.lay_all_light_off:
                        event = TextHelpers.bundleWithInt(22020, "GATEWAY_ERROR_TYPE");
                        event.putInt("GATEWAY_DISCOVERY_ERROR_FLOW", this.flowType);
                        dispatchEvent(event, "ERROR_FRAGMENT");
                        break;
                    case R.id.lay_second_light_off:
                        event = TextHelpers.bundleWithInt(22021, "GATEWAY_ERROR_TYPE");
                        event.putInt("GATEWAY_DISCOVERY_ERROR_FLOW", this.flowType);
                        dispatchEvent(event, "ERROR_FRAGMENT");
                        break;
                    case R.id.lay_all_light_on:
                        event = TextHelpers.bundleWithInt(22022, "GATEWAY_ERROR_TYPE");
                        event.putInt("GATEWAY_DISCOVERY_ERROR_FLOW", this.flowType);
                        dispatchEvent(event, "ERROR_FRAGMENT");
                        break;
                }
                break;
        }
    }

    /**
     * Calls super first, then shows the back arrow and help icon and sends both clicks to onClick.
     */
    @Override
    public final void setupActionBar() {
        super.setupActionBar();
        leftNavButton.setVisibility(View.VISIBLE);
        leftNavButton.setImageResource(R.drawable.ic_arrow_back_white);
        settingIcon.setImageResource(R.drawable.get_help_24x24);
        settingIcon.setVisibility(View.VISIBLE);
        settingIconLayout.setVisibility(View.VISIBLE);
        settingIconLayout.setOnClickListener(this);
        leftNavButton.setOnClickListener(this);
    }
}
