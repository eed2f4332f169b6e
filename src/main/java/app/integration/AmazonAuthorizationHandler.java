package app.integration;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import app.actions.ActionUtils;
import app.analytics.Logger2;
import app.auth2.AuthClient;
import app.authflow.AuthCallback;
import app.authflow.AuthRequest;
import app.dispatch2.AuthError;
import app.authresult.AuthCancel;
import app.authresult.AuthorizeResult;
import app.authtask.AuthTask;
import app.data.DialogTask;
import app.debug.DebugFlags;
import app.executor.ResultHandler;
import app.executor.TaskExecutor;
import app.filter2.ActionBarFragment;
import com.selravik.tradfri.lighting.shared.manager.AccessoryListManager;

/**
 * mode picks the fragment type: 0 for AlexaIntegrationFragment, 1 for PasscodeStepsFragment, and
 * any other value for SmartAssistantFragment. A fragment of another type makes the casts below
 * fail.
 */
public final class AmazonAuthorizationHandler implements AuthCallback {
    public final int mode;
    public final ActionBarFragment fragment;

    // Without an authorization code, one is requested in the background; otherwise the bundle is reported as the result
    public static void authorize(final Context context, Bundle bundle, final AuthCallback authCallback, boolean fetchIfMissing) {
        // With a code already present, or when fetchIfMissing is false, the bundle is reported at
        // once on the calling thread with a null error.
        if (bundle.getString("com.amazon.identity.auth.device.authorization.authorizationCode") != null || !fetchIfMissing) {
            authCallback.onValue(new AuthorizeResult(bundle, null));
            return;
        }
        // The caller's callback and the original bundle are wrapped, so the background result
        // reaches authCallback through DialogTask and ResultHandler.
        final AccessoryListManager accessoryListManager = new AccessoryListManager(11, authCallback, bundle);
        boolean debugEnabled = DebugFlags.enabled;
        AuthClient authClient = AuthClient.create(context);
        context.getPackageName();
        Bundle bundle2 = new Bundle();
        bundle2.putBoolean("com.amazon.identity.auth.device.authorization.failOnInsufficientScope", true);
        final DialogTask dialogTask = new DialogTask(accessoryListManager, 8);
        authClient.getClass();
        context.getPackageName();
        ResultHandler resultHandler = new ResultHandler(dialogTask);
        // The request runs on TaskExecutor.EXECUTOR, so authorize returns before any result
        // arrives.
        TaskExecutor.EXECUTOR.execute(new AuthTask(authClient, context, resultHandler, bundle2, 2));
    }

    @Override
    public void onFailure(Object obj) {
        AuthError authError = (AuthError) obj;
        handleException(authError);
    }

    @Override
    public final void onValue(Object obj) {
        // Results without an authorization code are dropped without any log or event.
        switch (this.mode) {
            case 0:
                AuthorizeResult authorizeResult = (AuthorizeResult) obj;
                if (authorizeResult != null && authorizeResult.authCode != null) {
                    String authCode = authorizeResult.authCode;
                    AlexaIntegrationFragment alexaIntegrationFragment = (AlexaIntegrationFragment) this.fragment;
                    Activity hostActivity = alexaIntegrationFragment.A();
                    // The result is dropped when the fragment has no activity. Otherwise the
                    // fragment work is posted to the UI thread, because this callback may arrive
                    // on another thread.
                    if (hostActivity != null) {
                        hostActivity.runOnUiThread(new IntegrationTokenRunnable(alexaIntegrationFragment, authorizeResult, authCode));
                        return;
                    }
                    return;
                }
                return;
            case 1:
                AuthorizeResult authorizeResult2 = (AuthorizeResult) obj;
                if (authorizeResult2 != null && authorizeResult2.authCode != null) {
                    String authCode2 = authorizeResult2.authCode;
                    PasscodeStepsFragment passcodeStepsFragment = (PasscodeStepsFragment) this.fragment;
                    Activity activity = passcodeStepsFragment.A();
                    if (activity != null) {
                        activity.runOnUiThread(new androidx.emoji2.text.k_2(12, passcodeStepsFragment, authorizeResult2, authCode2));
                        return;
                    }
                    return;
                }
                return;
            default:
                AuthorizeResult authorizeResult3 = (AuthorizeResult) obj;
                if (authorizeResult3 != null && authorizeResult3.authCode != null) {
                    String authCode3 = authorizeResult3.authCode;
                    SmartAssistantFragment smartAssistantFragment = (SmartAssistantFragment) this.fragment;
                    Activity activity = smartAssistantFragment.host;
                    if (activity != null) {
                        activity.runOnUiThread(new androidx.emoji2.text.k_2(14, smartAssistantFragment, authorizeResult3, authCode3));
                        return;
                    }
                    return;
                }
                return;
        }
    }

    /**
     * A cancel only logs here, unlike handleException, which also reports event 1249.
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
     * Every mode reports event 1249 with the same arguments; only the last mode also writes a
     * debug log.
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

    @Override
    public final void onRequest(Context context, AuthRequest request, Uri uri) {
        androidx.activity.l_2 callback = new androidx.activity.l_2();
        // getBoolean returns false when the extras lack this key.
        boolean returnUserData = request.extras.getBoolean("shouldReturnUserData");
        callback.l = this;
        callback.i_2 = context;
        callback.k = returnUserData;
        // getStringArray returns null when the extras have no requestedScopes.
        ActionUtils.requestAuthorization(context, uri, request.extras.getStringArray("requestedScopes"), true, callback);
    }

    public AmazonAuthorizationHandler(ActionBarFragment actionBarFragment, int mode) {
        this.mode = mode;
        this.fragment = actionBarFragment;
    }

    @Override
    public void onCancel(AuthCancel authCancel) {
        handleFailure();
    }

    /**
     * Identifies this callback as handling the authorize request type.
     */
    @Override
    public final String getRequestType() {
        return "com.amazon.identity.auth.device.authorization.request.authorize";
    }
}
