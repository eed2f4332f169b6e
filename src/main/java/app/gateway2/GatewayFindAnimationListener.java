/*
 * Drives four animation roles for SerialNumberFragment, picked by the int given to the
 * constructor. Kind 0 slides the input field in once its animation ends; kind 1 switches the
 * fragment into security-code mode at start and hides the header and instructions at the end; kind
 * 2 relabels the next button Connect at start and fades it in at the end. Any other kind opens the
 * keyboard when its animation ends and tells the fragment through keyboardShown and
 * onKeyboardShown. Repeats only log.
 */
package app.gateway2;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import app.analytics.Logger2;
import app.layout.LightingUtils;
import com.selravik.tradfri.lighting.R;

public final class GatewayFindAnimationListener implements Animation.AnimationListener {
    /**
     * 0, 1 and 2 pick a role; every other value takes the default branches.
     */
    public final int animationKind;
    public final SerialNumberFragment owner;

    public GatewayFindAnimationListener(SerialNumberFragment serialNumberFragment, int i) {
        this.animationKind = i;
        this.owner = serialNumberFragment;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        switch (this.animationKind) {
            case 0:
                Logger2.logDebug(this.owner.logTag);
                return;
            case 1: {
                SerialNumberFragment fragment = this.owner;
                Logger2.logDebug(fragment.logTag);
                // Setting inputMode to 1 before clearing the field makes SerialNumberTextWatcher
                // apply the security-token length limit, skip serial formatting and leave
                // savedInput untouched on this clear.
                fragment.inputMode = 1;
                fragment.headerText.setText(fragment.getString(R.string.type_in_the_security_code));
                fragment.instructionsText.setText(fragment.getString(R.string.youll_find_it_on_the_back_of_y));
                fragment.inputField.setHint(fragment.getString(R.string.security_code));
                fragment.inputField.setText("");
                return;
            }
            case 2: {
                SerialNumberFragment fragment = this.owner;
                Logger2.logDebug(fragment.logTag);
                fragment.nextButton.setText(fragment.getString(R.string.connect));
                return;
            }
            default:
                Logger2.logDebug(this.owner.logTag);
                return;
        }
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        switch (this.animationKind) {
            case 0: {
                SerialNumberFragment fragment = this.owner;
                Logger2.logDebug(fragment.logTag);
                View view = fragment.inputField;
                Logger2.logDebug(fragment.logTag);
                // Slide the input field in from the right while fading it in
                AnimationSet animationSet = new AnimationSet(false);
                // AnimationSet(false) lets each child keep its own interpolator and timing; the
                // fade takes 600 ms and the slide 700 ms, so the fade ends 100 ms earlier.
                Animation alphaAnimation = new AlphaAnimation(0.0f, 0.6f);
                alphaAnimation.setDuration(600L);
                // Relative to the parent, the field starts one parent width to the right
                // and ends in place. The fade stops at 0.6 alpha.
                Animation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
                translateAnimation.setDuration(700L);
                animationSet.addAnimation(translateAnimation);
                animationSet.addAnimation(alphaAnimation);
                // No fillAfter is set, so once the set ends the field is drawn at its normal
                // position and opacity again.
                view.startAnimation(animationSet);
                return;
            }
            case 1: {
                SerialNumberFragment fragment = this.owner;
                Logger2.logDebug(fragment.logTag);
                // Each text gets its own animation instance from createHideAnimation.
                fragment.headerText.startAnimation(SerialNumberFragment.createHideAnimation(fragment));
                fragment.instructionsText.startAnimation(SerialNumberFragment.createHideAnimation(fragment));
                return;
            }
            case 2: {
                SerialNumberFragment fragment = this.owner;
                Logger2.logDebug(fragment.logTag);
                Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                // With the 500 ms offset the button fades in from 500 ms to 1100 ms after the
                // animation starts.
                alphaAnimation.setStartOffset(500L);
                alphaAnimation.setDuration(600L);
                fragment.nextButton.startAnimation(alphaAnimation);
                return;
            }
            default: {
                SerialNumberFragment fragment = this.owner;
                Logger2.logDebug(fragment.logTag);
                // Opens the keyboard for the input field, marks it shown, then lets the fragment
                // react.
                LightingUtils.showKeyboard(fragment.inputField);
                fragment.keyboardShown = true;
                fragment.onKeyboardShown();
                return;
            }
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        switch (this.animationKind) {
            case 0:
                Logger2.logDebug(this.owner.logTag);
                return;
            case 1:
                Logger2.logDebug(this.owner.logTag);
                return;
            case 2:
                Logger2.logDebug(this.owner.logTag);
                return;
            default:
                Logger2.logDebug(this.owner.logTag);
                return;
        }
    }
}
