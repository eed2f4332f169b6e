package integration

import app.filter2.ActionBarFragment
import app.integration.IdTokenCallback
import net.openid.appauth.AuthState

/** The stored sign-in's fresh ID token for an integration screen; [kind] picks the screen as in IdTokenCallback. */
class PasscodeAction(fragment: ActionBarFragment, kind: Int) : AuthState.AuthStateAction by IdTokenCallback(fragment, kind)
