package app.integration;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import app.actions.ActionUtils;
import app.auth2.AuthClient;
import app.authflow.AuthCallback;
import app.authflow.AuthRequest;
import app.authresult.AuthorizeResult;
import app.authtask.AuthTask;
import app.data.DialogTask;
import app.debug.DebugFlags;
import app.executor.ResultHandler;
import app.executor.TaskExecutor;
import com.selravik.tradfri.lighting.shared.manager.AccessoryListManager;

/**
 * The sign-in SDK's internal authorize steps that stood merged into AmazonAuthorizationHandler
 * (the SDK's own listener interface: request type, hand-off to the authorization service, and the
 * background code request); moved out unchanged, nothing of the app calls them.
 */
final class AuthorizationRequestSteps {
    public final AmazonAuthorizationHandler owner;

    AuthorizationRequestSteps(AmazonAuthorizationHandler owner) {
        this.owner = owner;
    }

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

    public final void onRequest(Context context, AuthRequest request, Uri uri) {
        androidx.activity.l_2 callback = new androidx.activity.l_2();
        // getBoolean returns false when the extras lack this key.
        boolean returnUserData = request.extras.getBoolean("shouldReturnUserData");
        callback.l = owner;
        callback.i_2 = context;
        callback.k = returnUserData;
        // getStringArray returns null when the extras have no requestedScopes.
        ActionUtils.requestAuthorization(context, uri, request.extras.getStringArray("requestedScopes"), true, callback);
    }

    /**
     * Identifies this callback as handling the authorize request type.
     */
    public final String getRequestType() {
        return "com.amazon.identity.auth.device.authorization.request.authorize";
    }
}
