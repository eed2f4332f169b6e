package pairable;

import pairing.PairingState;

/**
 * An instruction step of a device's pairing flow as the input-selection screen marks it: how it
 * shows (2 an animation, else a picture) and the animation or picture of the chosen input device.
 */
public final class Pairable {
    public final PairingState state;
    public int displayMode;
    public int animationRes;
    public int iconRes;

    public Pairable(PairingState state) {
        this.state = state;
        this.displayMode = state.screenType;
        this.animationRes = state.animationResId;
        this.iconRes = state.imageResId;
    }
}
