/*
 * Listens to a disconnect animation and, when it ends, logs the fragment's tag. Only if built with
 * disconnectOnEnd does it also send a GATEWAY_DISCONNECTED event with no data to the fragment's
 * host; start and repeat are ignored.
 */
package app.cookies;

import android.view.animation.Animation;

import app.analytics.Logger2;

@SuppressWarnings("all")
public final class DisconnectAnimationListener implements Animation.AnimationListener {

    public final DisconnectFragment fragment;
    /**
     * Fixed at construction; false makes the end of the animation only log.
     */
    public final boolean disconnectOnEnd;

    public DisconnectAnimationListener(DisconnectFragment fragment, boolean disconnectOnEnd) {
        this.fragment = fragment;
        this.disconnectOnEnd = disconnectOnEnd;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        DisconnectFragment fragment = this.fragment;
        String logTag = fragment.logTag;
        Logger2.logDebug(logTag );
        if (disconnectOnEnd) {
            fragment.host.handleEvent(null, "GATEWAY_DISCONNECTED");
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
