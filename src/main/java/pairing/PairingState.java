package pairing;

import android.text.SpannableStringBuilder;

/**
 * One step of the pairing instructions for a device type (see TipRepository). screenType 1 shows
 * imageResId, 3 opens the step screen that picks the remote, any other value plays animationResId.
 */
public final class PairingState {
    public final int descriptionResId;
    public final int imageResId;
    public final int screenType;
    public final int animationResId;
    public final int troubleshootType;
    public SpannableStringBuilder formattedDescription;

    public PairingState(int descriptionResId, int imageResId, int screenType, int animationResId, int troubleshootType) {
        this.descriptionResId = descriptionResId;
        this.imageResId = imageResId;
        this.screenType = screenType;
        this.animationResId = animationResId;
        this.troubleshootType = troubleshootType;
    }
}
