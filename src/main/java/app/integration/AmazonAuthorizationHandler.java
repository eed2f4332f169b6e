/*
 * Receives the result of an Amazon authorization request and passes it to one of three screens,
 * chosen by the mode given at construction. Mode 0 serves AlexaIntegrationFragment, mode 1
 * PasscodeStepsFragment, and any other value SmartAssistantFragment. A success that carries an
 * authorization code is handed to that screen on its activity's UI thread. An error logs an
 * analytics event through the screen. A cancellation only writes a debug line.
 */
package app.integration;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import app.analytics.Logger2;
import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.authorization.AuthCancellation;
import com.amazon.identity.auth.device.api.authorization.AuthorizeListener;
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult;
import android.widget.Toast;
import com.selravik.tradfri.lighting.R;
import app.filter2.ActionBarFragment;

/**
 * The mode and the fragment must match, because each branch casts the fragment to the type of its
 * mode. A mismatch throws ClassCastException when a callback arrives.
 */
public final class AmazonAuthorizationHandler extends AuthorizeListener {
    /**
     * Picks the branch in every callback: 0, 1, or anything else.
     */
    public final int mode;
    public final ActionBarFragment fragment;

    @Override
    public void onError(AuthError authError) {
        handleException(authError);
    }

    @Override
    public final void onSuccess(AuthorizeResult obj) {
        // In every mode, a null result or one without an authorization code is ignored. So is a
        // success that arrives when the fragment has no activity, since there is then no UI thread
        // to post to.
        switch (this.mode) {
            case 0:
                AuthorizeResult authorizeResult = obj;
                if (authorizeResult != null && authorizeResult.getAuthorizationCode() != null) {
                    String authCode = authorizeResult.getAuthorizationCode();
                    AlexaIntegrationFragment alexaIntegrationFragment = (AlexaIntegrationFragment) this.fragment;
                    Activity hostActivity = alexaIntegrationFragment.getActivity();
                    if (hostActivity != null) {
                        // The listener may be called off the main thread, so the fragment, result
                        // and code are posted to the UI thread inside IntegrationTokenRunnable.
                        hostActivity.runOnUiThread(new IntegrationTokenRunnable(alexaIntegrationFragment, authorizeResult, authCode));
                        return;
                    }
                    return;
                }
                return;
            case 1:
                AuthorizeResult authorizeResult2 = obj;
                if (authorizeResult2 != null && authorizeResult2.getAuthorizationCode() != null) {
                    String authCode2 = authorizeResult2.getAuthorizationCode();
                    PasscodeStepsFragment passcodeStepsFragment = (PasscodeStepsFragment) this.fragment;
                    Activity activity = passcodeStepsFragment.getActivity();
                    if (activity != null) {
                        // Signed in: the toast, then the account's token goes on as in the passcode flow
                        activity.runOnUiThread(() -> {
                            passcodeStepsFragment.showSignedInToast(authorizeResult2.getUser() == null ? null : authorizeResult2.getUser().getUserEmail());
                            new PasscodeTaskRunnable(2, authorizeResult2, passcodeStepsFragment).run();
                        });
                        return;
                    }
                    return;
                }
                return;
            default:
                AuthorizeResult authorizeResult3 = obj;
                if (authorizeResult3 != null && authorizeResult3.getAuthorizationCode() != null) {
                    String authCode3 = authorizeResult3.getAuthorizationCode();
                    SmartAssistantFragment smartAssistantFragment = (SmartAssistantFragment) this.fragment;
                    // This mode reads the activity from the fragment's host field instead of
                    // getActivity(). A null host drops the result in the same way.
                    Activity activity = smartAssistantFragment.host;
                    if (activity != null) {
                        // Signed in from the list: the toast, then the account's token goes on as the list's token result
                        activity.runOnUiThread(() -> {
                            // The toast is skipped when the result has no user, but the token work
                            // in the next step still runs.
                            if (authorizeResult3.getUser() != null) {
                                smartAssistantFragment.showSignInToast(authorizeResult3.getUser().getUserEmail());
                            }
                            new PasscodeTaskRunnable(5, authorizeResult3, smartAssistantFragment).run();
                        });
                        return;
                    }
                    return;
                }
                return;
        }
    }

    /**
     * Reached only through onCancel. It writes one debug line per mode and leaves the screen
     * unchanged.
     */
    public final void handleFailure() {
        switch (this.mode) {
            case 0:
                Logger2.logDebug("e");
                return;
            case 1:
                Logger2.logDebug(((PasscodeStepsFragment) this.fragment).presenterTag);
                return;
            default:
                Logger2.logDebug("d0");
                return;
        }
    }

    /**
     * Reached through onError. The same analytics event is logged in every mode, through the
     * fragment's own logEvent; only the default mode also writes a debug line.
     */
    public final void handleException(AuthError authError) {
        switch (this.mode) {
            case 0:
                ((AlexaIntegrationFragment) this.fragment).logEvent(1249, 1, 3, null);
                return;
            case 1:
                ((PasscodeStepsFragment) this.fragment).logEvent(1249, 1, 3, null);
                return;
            default:
                if (authError != null) {
                    authError.getMessage();
                }
                Logger2.logDebug("d0");
                ((SmartAssistantFragment) this.fragment).logEvent(1249, 1, 3, null);
                return;
        }
    }

    /**
     * The fragment is kept for the handler's whole life and read again on every callback.
     */
    public AmazonAuthorizationHandler(ActionBarFragment actionBarFragment, int mode) {
        this.mode = mode;
        this.fragment = actionBarFragment;
    }

    /**
     * A cancel by the user is treated as a failure, not as an error, so no analytics event is
     * logged.
     */
    @Override
    public void onCancel(AuthCancellation authCancel) {
        handleFailure();
    }

}
