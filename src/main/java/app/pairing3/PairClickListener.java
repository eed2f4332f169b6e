/*
 * Click handler for the pairing error screen, where mode picks the action on ErrorDeviceFragment.
 * Mode 0 navigates back, to PairingOptionFragment for accessory type 22 or 45 and to the pairing
 * start otherwise, then breaks into a shared tail that clears isExpanded and selectedCount in
 * ToggleState, disables the view model and dismisses errorDialog. Mode 1 instead sets isExpanded,
 * disables and dismisses, and returns without that tail. Any other mode logs an error event when
 * supported and posts a navigation code chosen by outputType prefix.
 */
package app.pairing3;

import android.app.Dialog;
import android.view.View;

import app.analytics.FragmentNavigator;
import app.base.SingleLiveEvent;
import app.model3.OnboardingLogModel;
import app.pairing.PairingOptionFragment;
import app.state2.ToggleState;
import app.pairing4.PairingViewModel;

public final class PairClickListener implements View.OnClickListener {
    // Selects which of the shared actions this instance runs.
    public final int mode;
    public final ErrorDeviceFragment fragment;

    public PairClickListener(ErrorDeviceFragment errorDeviceFragment, int mode) {
        this.mode = mode;
        this.fragment = errorDeviceFragment;
    }

    @Override
    public final void onClick(View view) {
        ErrorDeviceFragment errorDeviceFragment;
        switch (this.mode) {
            case 0:
                errorDeviceFragment = this.fragment;
                // The type must equal 22 or 45 as a whole string, ignoring case, unlike the prefix
                // tests in the default branch.
                if (!(errorDeviceFragment.pairedAccessoryType.equalsIgnoreCase("22") || errorDeviceFragment.pairedAccessoryType.equalsIgnoreCase("45"))) {
                    FragmentNavigator.returnToPairingStart(errorDeviceFragment.host);
                    break;
                }
                errorDeviceFragment.host.popBackStackTo(1, PairingOptionFragment.class.getCanonicalName());
                break;
            case 1: {
                errorDeviceFragment = this.fragment;
                errorDeviceFragment.createViewModel();
                ToggleState.getInstance().isExpanded = true;
                errorDeviceFragment.createViewModel().isEnabled.set(Boolean.valueOf(false));
                Dialog dialog = errorDeviceFragment.errorDialog;
                if (dialog != null) {
                    dialog.dismiss();
                    return;
                }
                return;
            }
            default:
                errorDeviceFragment = this.fragment;
                PairingViewModel createViewModel = errorDeviceFragment.createViewModel();
                SingleLiveEvent singleLiveEvent = createViewModel.navigationEvent;
                if (createViewModel.isSupported()) {
                    // The log model carries 0, 0, 41, the device type name, touchLinking when
                    // touchLinkCount is above 0 or classicJoin otherwise, null and error.
                    OnboardingLogModel logModel =
                            new OnboardingLogModel(0, 0, 41, PairingViewModel.deviceTypeName(createViewModel.outputType),
                                    createViewModel.touchLinkCount > 0 ? "touchLinking" : "classicJoin",
                                    null,
                                    "error");
                    createViewModel.logEvent.setValue(logModel);
                }

                // Prefix order matters: an outputType starting with 10 posts 550 before the 22 and
                // 45 tests, so 1045 gives 550, 450 gives 563, and anything else gives 549.
                if (createViewModel.outputType.startsWith("10")) {
                    singleLiveEvent.setValue(Integer.valueOf(550));
                } else if (createViewModel.outputType.startsWith("22") || createViewModel.outputType.startsWith("45")) {
                    singleLiveEvent.setValue(Integer.valueOf(563));
                } else {
                    singleLiveEvent.setValue(Integer.valueOf(549));
                }
                return;
        }
        // Reached only by the breaks from mode 0, after navigation.
        errorDeviceFragment.createViewModel();
        ToggleState.getInstance().isExpanded = false;
        errorDeviceFragment.createViewModel();
        ToggleState.getInstance().selectedCount = 0;
        errorDeviceFragment.createViewModel().isEnabled.set(Boolean.valueOf(false));
        Dialog dialog = errorDeviceFragment.errorDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
