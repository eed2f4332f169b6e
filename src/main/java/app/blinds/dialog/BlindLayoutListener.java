/*
 * Waits for the dialog's first layout pass, then gives one blind-length slider the root layout's
 * on-screen x coordinate as its left offset. BlindLengthDialog registers one instance per seek
 * bar.
 */
package app.blinds.dialog;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

public final class BlindLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {


    public final int mode;
    public final BlindLengthDialog dialog;
    public final RelativeLayout layout;

    public BlindLayoutListener(BlindLengthDialog dialog, RelativeLayout layout, int mode) {
        this.mode = mode;
        this.dialog = dialog;
        this.layout = layout;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        // Mode 0 targets the turn-on slider and any other value the turn-off slider;
        // BlindSeekBarListener uses the opposite numbering.
        switch (this.mode) {
            case 0:
                BlindLengthDialog turnOnDialog = this.dialog;
                // Unregistering from the same seek bar's observer it was added to makes this run
                // once, not on every later layout.
                turnOnDialog.turnOnSeekBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int[] turnOnLocation = new int[2];
                this.layout.getLocationOnScreen(turnOnLocation);
                turnOnDialog.turnOnSlider.setLeftPositionOffset(turnOnLocation[0]);
                return;
            default:
                BlindLengthDialog turnOffDialog = this.dialog;
                turnOffDialog.turnOffSeekBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int[] turnOffLocation = new int[2];
                this.layout.getLocationOnScreen(turnOffLocation);
                turnOffDialog.turnOffSlider.setLeftPositionOffset(turnOffLocation[0]);
                return;
        }
    }
}
