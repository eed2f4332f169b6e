/*
 * Hides a view of the gateway discovery fragment once an animation ends, or for step 1 moves
 * discovery on; the step set at construction picks the action. Step 1 reports completion when a
 * gateway is already found. Otherwise it prepares discovery objects in the cache manager and
 * reports that finding started.
 */
package app.gateway2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.selravik.tradfri.lighting.shared.manager.DiscoveryManager;
import com.selravik.tradfri.lighting.shared.manager.GatewayDiscovery;

import app.state2.ToggleState;
import app.util.AppUtils;

public final class AnimationEndListener extends AnimatorListenerAdapter {

    public final int step;
    public final GatewayDiscoveryFragment fragment;

    public AnimationEndListener(GatewayDiscoveryFragment gatewaySetupFragment, int step) {
        super();
        this.step = step;
        this.fragment = gatewaySetupFragment;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (step) {
            case 0:
                fragment.lowerContainer.setVisibility(View.GONE);
                break;
            case 1:
                if (fragment.host != null) {
                    // Completion needs both the nearby Wi-Fi permission and a found gateway; if
                    // either is missing, control falls to the start event.
                    if (AppUtils.hasNearbyWifiPermission(fragment.requireContext()) && fragment.getCacheManager().isGatewayFound(null)) {
                        fragment.host.handleEvent(null, "GATEWAY_FINDING_COMPLETED");
                    } else {
                        if (AppUtils.hasNearbyWifiPermission(fragment.requireContext())) {
                            fragment.getCacheManager().setGatewayDiscovery(new GatewayDiscovery(fragment.host.getApplicationContext()));
                            // The discovery manager is created only when no error flag is set and
                            // the do-not-show preference is off, while the gateway discovery
                            // object is replaced regardless.
                            if (!ToggleState.getInstance().isError && !fragment.getSettingsManager().getBooleanPref("DO_NOT_SHOW_FOR_GW2")) {
                                fragment.getCacheManager().setDiscoveryManager(new DiscoveryManager(fragment.host.getApplicationContext()));
                            }
                        }
                        fragment.host.handleEvent(null, "GATEWAY_FINDING_STARTED");
                    }
                }
                break;
            case 2:
                fragment.nextButton.setVisibility(View.GONE);
                break;
            default:
                fragment.lanPowerContainer.setVisibility(View.GONE);
        }
    }

}
