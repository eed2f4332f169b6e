package app.timer;

import com.selravik.tradfri.lighting.common.LSApplication;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.data3.GatewayRepository;

public class AppAwareFragment extends BottomSheetDialogFragment {
    /**
     * Returns null when getActivity() is null or the application context is not an LSApplication; callers
     * must handle null.
     */
    public final GatewayRepository getAppController() {
        if (getActivity() == null || !(getActivity().getApplicationContext() instanceof LSApplication)) {
            return null;
        }
        return ((LSApplication) getActivity().getApplicationContext()).getGatewayRepository();
    }
}
