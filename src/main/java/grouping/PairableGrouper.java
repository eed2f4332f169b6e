package grouping;

import java.util.ArrayList;

import app.tips.TipRepository;
import pairable.Pairable;
import pairing.PairingState;

/** The pairing flows' instruction steps by device group (TipRepository), as the input-selection screen reads them. */
public final class PairableGrouper {
    public static TipRepository getInstance() {
        return TipRepository.getInstance();
    }

    /** The 1-based step of the group's flow, or null past its end. */
    public static Pairable getDevice(int step, String group) {
        PairingState state = TipRepository.getTip(step, group);
        return state == null ? null : new Pairable(state);
    }

    /** The step as marked: the next screen of the flow shows the chosen device's animation or picture. */
    public static void update(int step, String group, Pairable pairable) {
        ArrayList<PairingState> steps = TipRepository.cache.get(group);
        PairingState state = pairable.state;
        steps.set(step - 1, new PairingState(state.descriptionResId, pairable.iconRes, state.screenType,
                pairable.animationRes, state.troubleshootType));
    }
}
