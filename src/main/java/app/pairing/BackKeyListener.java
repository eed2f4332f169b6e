/*
 * Lets the hardware back key on AddControlDeviceFragment step from the clone screen back to the
 * reset screen, or leave from the reset screen, then flips the step flag, just as the action bar
 * back button does.
 */
package app.pairing;

import android.view.KeyEvent;
import android.view.View;

import app.controldevice.CloneScreenState;

public final class BackKeyListener implements View.OnKeyListener
{
    public final AddControlDeviceFragment screen;

    public BackKeyListener(AddControlDeviceFragment screen) {
        this.screen = screen;
    }

    @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
        CloneScreenState state = screen.cloneState;
        int action = event.getAction();
        // Only the key-up of back acts and is consumed, so one press moves one step. Key-down and
        // every other key return false and pass on to the view's default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_UP) {
            AddControlDeviceFragment fragment = (AddControlDeviceFragment) state.screen;
            if (state.isCloneScreen) {
                fragment.showResetInstructions();
            } else {
                fragment.host.onBackPressed();
            }
            state.isCloneScreen ^= true;
            return true;
        }
        return false;
    }
}
