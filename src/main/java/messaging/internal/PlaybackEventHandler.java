/*
 * Drives the account-linking step of the passcode screen. Four untyped slots hold the integration
 * name, the GeneratePasscodeFragment, the AppDataManager and a gateway controller, and typed
 * accessors cast them. startAuthFlow needs a network connection and shows a spinner. For "ALEXA"
 * it requests an Amazon token with a profile scope; otherwise it restores a saved AppAuth state
 * and runs a PasscodeAction with fresh tokens. sendStatus logs a status code under an event id
 * chosen by the integration.
 */
package messaging.internal;

import android.content.Context;


import com.selravik.tradfri.lighting.shared.manager.AppDataManager;

import analytics.EventLogger;
import net.openid.appauth.AuthState;
import com.amazon.identity.auth.device.api.authorization.AuthorizationManager;
import net.openid.appauth.AuthorizationService;
import com.amazon.identity.auth.device.api.authorization.ProfileScope;
import app.ui.binding.TokenCallbackAdapter;
import app.integration.GeneratePasscodeFragment;
import integration.PasscodeAction;
import app.layout.LightingUtils;
import kotlin.Unit;

import java.util.ArrayDeque;

public final class PlaybackEventHandler {
    public static PlaybackEventHandler instance;

    public Object session;
    public Object listener;
    public Object state;
    public Object target;

    public PlaybackEventHandler(Object config, Object dedup, Object auth, Object device) {
        this.session = config;
        this.listener = dedup;
        this.state = auth;
        this.target = device;
    }

    /**
     * The synchronized lazy check means concurrent first calls share one instance, created with
     * only the fourth slot set, to a new ArrayDeque.
     */
    public static synchronized PlaybackEventHandler getInstance() {
        if (instance == null) {
            instance = new PlaybackEventHandler(null, null, null, new ArrayDeque());
        }
        return instance;
    }

    public boolean isAlexa() {
        // Comparing from the literal makes a null integration read as not Alexa, which sends it
        // down the AppAuth path.
        return "ALEXA".equals((String) this.session);
    }

    public void startAuthFlow() {
        try {
            GeneratePasscodeFragment fragment = (GeneratePasscodeFragment) this.listener;
            // Without a connection, both flows are skipped and only the error dialog appears.
            if (LightingUtils.isNetworkConnected(fragment.appContext)) {
                fragment.showSpinnerDialog();
                if (isAlexa()) {
                    EventLogger.log(fragment, 1250, 1, 0, 12);
                    EventLogger.log(fragment, 1253, 1, 1, 8);
                    ProfileScope[] options = {new ProfileScope()};
                    // TokenCallbackAdapter gets the Amazon result; the return keeps the AppAuth
                    // branch from also running.
                    AuthorizationManager.getToken(fragment.requireContext(), options, new TokenCallbackAdapter(fragment));
                    return;
                }
                EventLogger.log(fragment, 1250, 2, 0, 12);
                String serialized = ((AppDataManager) this.state).getAuthState();
                EventLogger.log(fragment, 1253, 2, 1, 8);
                Unit unit = null;
                // A missing stored state gives null here; a malformed string makes jsonDeserialize
                // throw JSONException, which the catch below rethrows.
                AuthState state = serialized != null ? AuthState.jsonDeserialize(serialized) : null;
                if (state != null) {
                    final AuthorizationService service = new AuthorizationService(fragment.appContext);
                    final PasscodeAction action = new PasscodeAction(fragment, 1);
                    // The service is disposed in finally, so it is released even when the action
                    // throws.
                    state.performActionWithFreshTokens(service, (accessToken, idToken, ex) -> {
                        try {
                            action.execute(accessToken, idToken, ex);
                        } finally {
                            service.dispose();
                        }
                    });
                    // A non-null unit records that the token request was started; null means no
                    // usable state was found.
                    unit = Unit.INSTANCE;
                }
                if (unit == null) {
                    // The suffix tells whether a serialized string existed, e.g. "Auth state is
                    // nullfalse" when nothing was stored.
                    fragment.logEvent(1253, 2, 3, "Auth state is null" + (serialized != null ? "true" : "false"));
                }
                return;
            }
            fragment.showErrorDialog();
        } catch (Throwable thrown) {
            // Checked exceptions such as JSONException leave this method unchanged, without being
            // wrapped.
            throw sneakyThrow(thrown);
        }
    }

    public void sendStatus(int statusCode) {
        GeneratePasscodeFragment fragment = (GeneratePasscodeFragment) this.listener;
        if (isAlexa()) {
            // Alexa status goes out under event 1254 and every other integration under 1255, with
            // the code passed through unchanged.
            EventLogger.log(fragment, 1254, 7, statusCode, 8);
            return;
        }
        EventLogger.log(fragment, 1255, 7, statusCode, 8);
    }

    /**
     * Leaves all four slots null for the setters below to fill.
     */
    public PlaybackEventHandler() {}

    // The passcode screen's presenter names its fields: view is listener, integration is session,
    // appDataManager is state and networkManager2 is target.
    public GeneratePasscodeFragment getView() {
        return (GeneratePasscodeFragment) listener;
    }

    public void setView(GeneratePasscodeFragment view) {
        listener = view;
    }

    public String getIntegration() {
        return (String) session;
    }

    public void setIntegration(String integration) {
        session = integration;
    }

    public AppDataManager getAppDataManager() {
        return (AppDataManager) state;
    }

    public void setAppDataManager(AppDataManager appDataManager) {
        state = appDataManager;
    }

    public app.data3.GatewayController getNetworkManager2() {
        return (app.data3.GatewayController) target;
    }

    public void setNetworkManager2(app.data3.GatewayController networkManager2) {
        target = networkManager2;
    }

    // Rethrows any throwable without declaring checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable propagates as is; the
        // RuntimeException return type only lets callers write "throw sneakyThrow(...)".
        throw (T) thrown;
    }
}
