/*
 * Dispatches touches by type code: type 0 treats the target as a PrivacyPolicyFragment, and any
 * other type treats it as a TextViewWithHelpText.
 */
package app.gateway2;

import android.view.MotionEvent;
import android.view.View;

import app.base.SingleLiveEvent;
import app.viewmodel.PrivacyPolicyViewModel;
import widget.TextViewWithHelpText;

public final class TouchHandler implements View.OnTouchListener {
    public final int type;
    public final Object target;

    public TouchHandler(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.type) {
            case 0: {
                PrivacyPolicyFragment privacyPolicyFragment = (PrivacyPolicyFragment) this.target;
                // Before the update, a touch posts true to the back event and, if the view model
                // is busy, also to the error event while clearing busy. After the update it only
                // clears the visibility timeout. Returning false lets the view handle the touch as
                // usual.
                if (!privacyPolicyFragment.isUpdated) {
                    PrivacyPolicyViewModel privacyPolicyViewModel = privacyPolicyFragment.createViewModel();
                    SingleLiveEvent touchEvent = privacyPolicyViewModel.backEvent;
                    Boolean touched = Boolean.TRUE;
                    touchEvent.postValue(touched);
                    if (privacyPolicyViewModel.isBusy) {
                        privacyPolicyViewModel.errorEvent.postValue(touched);
                        privacyPolicyViewModel.isBusy = false;
                    }
                } else {
                    privacyPolicyFragment.clearVisibilityTimeout();
                }
                return false;
            }
            default: {
                TextViewWithHelpText textViewWithHelpText = (TextViewWithHelpText) this.target;
                motionEvent.getX();
                motionEvent.getY();
                boolean handled = false;
                // Action 0 is ACTION_DOWN: the help is shown and the touch is consumed, while
                // other actions pass through unhandled.
                if (motionEvent.getAction() == 0) {
                    textViewWithHelpText.showHelp();
                    handled = true;
                }
                return handled;
            }
        }
    }
}
