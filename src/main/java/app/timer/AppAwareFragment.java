package app.timer;

import com.selravik.tradfri.lighting.common.LSApplication;

import app.data3.GatewayRepository;
import app.sheet.BaseBottomSheetFragment;

public class AppAwareFragment extends BaseBottomSheetFragment {
    /**
     * Returns null when A() is null or the application context is not an LSApplication; callers
     * must handle null.
     */
    public final GatewayRepository getAppController() {
        if (getActivity() == null || !(getActivity().getApplicationContext() instanceof LSApplication)) {
            return null;
        }
        return ((LSApplication) getActivity().getApplicationContext()).getGatewayRepository();
    }
}
