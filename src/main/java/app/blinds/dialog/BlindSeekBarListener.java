/*
 * Copies slider progress into BlindLengthDialog's length fields and forwards each finished drag to
 * its sendBlindLength. Mode 0 serves the turn-off (end) slider and any other mode the turn-on
 * (start) slider.
 */
package app.blinds.dialog;

import android.widget.SeekBar;

import app.layout.LightingUtils;

public final class BlindSeekBarListener implements SeekBar.OnSeekBarChangeListener {


    public final int mode;
    public final BlindLengthDialog dialog;

    public BlindSeekBarListener(BlindLengthDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (this.mode) {
            case 0:
                BlindLengthDialog turnOffDialog = this.dialog;
                // Haptic feedback fires only for user drags that reach either end, outside 1 to
                // 99: progress 0 or 100 buzzes, 50 does not; programmatic changes still update the
                // field.
                if (fromUser && (progress < 1 || progress > 99)) {
                    LightingUtils.performHaptic(turnOffDialog.turnOffSeekBar);
                }
                // The field, not the seek bar, is what sendBlindLength sends.
                turnOffDialog.timerEndBlindLength = progress;
                return;
            default:
                BlindLengthDialog turnOnDialog = this.dialog;
                if (fromUser && (progress < 1 || progress > 99)) {
                    LightingUtils.performHaptic(turnOnDialog.turnOnSeekBar);
                }
                turnOnDialog.blindLength = progress;
                return;
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
        switch (this.mode) {
            case 0:
                updateBar(seekBar);
                return;
            default:
                updateBar(seekBar);
                return;
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
        switch (this.mode) {
            case 0:
                resetBar(seekBar);
                // Sending on release rather than in onProgressChanged yields one event per drag
                // instead of one per step.
                this.dialog.sendBlindLength();
                return;
            default:
                resetBar(seekBar);
                this.dialog.sendBlindLength();
                return;
        }
    }

    private final void updateBar(SeekBar seekBar) {
    }

    private final void resetBar(SeekBar seekBar) {
    }
}
