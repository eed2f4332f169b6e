package grouping;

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
}
