package app.data2;

import com.selravik.tradfri.lighting.ipso.HSAccessory;

import java.util.HashMap;

/**
 * What the home screen keeps across recreation: which of its dialogs were showing, and the
 * pending blind transitions.
 */
public final class HomeViewState {
    /** A spinner waits for the scenes or the new timer. */
    public boolean awaitingResult;
    public boolean awaitingContinue;
    public boolean gatewayUpdateShown;
    public boolean updateIncompleteShown;
    public boolean checkUpdateShown;
    public boolean timersLoadingShown;
    public boolean addOutputDevicesShown;
    public boolean moodsLoadingShown;
    public boolean accessoryUpdateShown;
    public HSAccessory selectedAccessory;
    public final HashMap pendingTransitions = new HashMap<>();
}
