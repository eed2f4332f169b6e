/*
 * Supplies per-device-model pairing tips from a static cache that is filled lazily. getTip loads a
 * model's list on its first request and then returns the entry for a step number that starts at 1.
 */
package app.tips;

import com.selravik.tradfri.lighting.R;

import java.util.ArrayList;
import java.util.HashMap;

import pairing.PairingState;

public final class TipRepository {

    public static TipRepository instance;

    /**
     * Maps a device model string to its ordered pairing steps. The map is static, so its contents
     * are shared across every instance.
     */
    public final static HashMap<Object, ArrayList<PairingState>> cache = new HashMap<>();

    public static TipRepository getInstance() {
        if (TipRepository.instance == null) {
            TipRepository.instance = new TipRepository();
        }
        return TipRepository.instance;
    }

    /**
     * Only models "35" and "36" have tips; any other model leaves the cache unchanged. A null
     * model throws a NullPointerException from the string switch.
     */
    public static void loadTips(String deviceModel) {
        switch (deviceModel) {
            case "35":
                final ArrayList<PairingState> step35 = new ArrayList<>();
                step35.add(new PairingState(0, 0, 3, 0, 0));
                step35.add(new PairingState(R.string.bring_the_remote_close_to, 0, 2, R.raw.ask_remote_control, 508));
                TipRepository.cache.put("35", step35);
                return;
            case "36":
                final ArrayList<PairingState> step36 = new ArrayList<>();
                PairingState state1 = new PairingState(R.string.connect_at_least_one_light_source_to_driver, R.drawable.ic_silverglan_light, 1, 0, 0);
                step36.add(state1);
                PairingState state2 = new PairingState(0, 0, 3, 0, 0);
                step36.add(state2);
                PairingState state3 = new PairingState(R.string.bring_the_remote_control_very_close_to_the_driver, 0, 1, 0, 508);
                step36.add(state3);
                TipRepository.cache.put("36", step36);
                return;
        }
    }

    /**
     * @param step        pairing Step
     * @param deviceModel id of remote connected
     * @return PairingState object corresponding to the pairing step
     */
    public static PairingState getTip(final int step, String deviceModel) {
        // Loads tips whenever the model has no cached list yet. For unknown models the load runs
        // again on every call, because nothing is ever stored for them.
        if (TipRepository.cache == null || TipRepository.cache.size() == 0 || TipRepository.cache.get(deviceModel) == null) {
            TipRepository.loadTips(deviceModel);
        }
        // Steps start at 1: for model "36", steps 1 to 3 map to indices 0 to 2, and step 4 returns
        // null. Step 0 or below passes this check and makes get throw an
        // IndexOutOfBoundsException.
        if (TipRepository.cache.get(deviceModel) != null && (step - 1) < cache.get(deviceModel).size()) {
            return TipRepository.cache.get(deviceModel).get(step - 1);
        }
        return null;
    }

}
