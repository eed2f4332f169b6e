package vb;

import android.os.Bundle;

import app.data3.GatewayRepository;
import app.gateway.BaseGatewayActivity;

/**
 * Base of DeviceOnBoardingActivity: the gateway activity base, under the names the onboarding activity
 * calls. Screens report their events through handleEvent; here they reach onEventCallback, and what the
 * onboarding activity does not take goes on to the gateway activity's handler.
 */
public abstract class BaseActivity extends BaseGatewayActivity {
    private String pairedAccessoryId;

    @Override
    public void handleEvent(Bundle bundle, String event) {
        onEventCallback(event, bundle);
    }

    public void onEventCallback(String eventName, Bundle bundle) {
        super.handleEvent(bundle, eventName);
    }

    public final GatewayRepository getAccessoryManager() {
        return getGatewayManager();
    }

    public final GatewayRepository getSyladexManager() {
        return getGatewayManager();
    }

    /** The device whose paired dialog is pending (shown again on resume), or null. */
    public final String getPairedAccessoryId() {
        return pairedAccessoryId;
    }

    public final void setPairedAccessoryId(String id) {
        pairedAccessoryId = id;
    }

    /** A device joined while pairing: logged by what kind it is (checkAccessoryCompatibility). */
    public final void onAccessoryPaired(String accessoryId) {
        checkAccessoryCompatibility(accessoryId);
    }

    public final void popFragment() {
        popBackStackSafely();
    }

    public final void popBackStackTo(String name, int flags) {
        popBackStackToName(flags, name);
    }
}
