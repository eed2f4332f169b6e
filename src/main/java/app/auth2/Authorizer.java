/*
 * Runs an authorization request off the main thread: it merges requested and stored scopes, fills
 * an options Bundle with region, stage, client id and proof-key parameters, and when allowed asks
 * the bound service for a code through AuthServiceCall. The reply picks the next step. With no
 * usable result it hands off to a runnable on the main looper; a cause id, an error or an
 * authorize marker is passed to the AuthHandler. A code is either returned to the caller or
 * exchanged on a background executor with the verifier that buildExtraParams stored in proofKey.
 */
package app.auth2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import app.dispatch2.AuthError;
import app.dispatch2.AuthErrorCode;
import app.dispatch2.AuthHandler;
import app.dispatch2.PreferenceStore;
import app.data.DialogTask;
import app.data.ProfileStore;
import app.data.RequestedScopeStore;
import app.data.SsoCleaner;
import app.googlehome.auth.AuthHelper;
import app.layout.CommonHelpers;
import app.ui.IncludedLayouts;
import authapi.RegionMode;
import authapi.ResultTarget;
import common.ListenerHolder;
import model.AppInfo;
import model.RequestedScope;
import threading.ThreadUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class Authorizer extends AuthFlow {
    public static final int DEFAULT_MODE = 0;
    /**
     * Receives the verifier and challenge generated by buildExtraParams, and is read back for the
     * code exchange; it must be non-null whenever the caller supplies no challenge.
     */
    public IncludedLayouts proofKey;

    public final void authorize(ResultTarget resultTarget, Context context, String packageName, String clientId, String redirectUri, String[] scopes, ListenerHolder listeners, AuthHandler handler, Bundle payload) throws AuthError {
        Bundle options;
        // Fails with IllegalStateException on the main thread before any option or store is
        // touched.
        if (ThreadUtils.isMainThread()) {
            Log.e("g5.m", "authorize started on main thread");
            throw new IllegalStateException("authorize started on main thread");
        }
        AuthHelper configLoader = new AuthHelper(0);
        AppInfo appInfo = configLoader.loadApiConfig(context, packageName);
        // getClass() fails fast with NullPointerException when listeners is null.
        listeners.getClass();
        List grantedScopes = RequestedScopeStore.getInstance(context).getRequestedScopes(null, null);
        List requestedScopes = Arrays.asList(scopes);
        // Requested scopes come first, then stored scope names not already present, with no
        // duplicates: requesting {"profile"} with stored profile and postal_code gives [profile,
        // postal_code].
        List allScopes = new ArrayList();
        allScopes.addAll(requestedScopes);
        Iterator iterator = grantedScopes.iterator();
        while(iterator.hasNext()) {
            String scopeName = ((RequestedScope) iterator.next()).scopeName;
            if (!allScopes.contains(scopeName)) {
                allScopes.add(scopeName);
            }
        }
        String[] scopeArray = (String[]) allScopes.toArray(new String[allScopes.size()]);
        // A sandbox request skips the service call below and takes the UI path.
        boolean sandbox = payload.getBoolean("com.amazon.identity.auth.device.authorization.sandbox", false);
        Bundle response = Bundle.EMPTY;
        // Compared by identity: the shared Bundle.EMPTY must not be written to, so it is replaced
        // by a fresh Bundle, while any other payload is modified in place and becomes the options.
        if (Bundle.EMPTY == payload) {
            options = new Bundle();
        } else {
            options = payload;
        }
        options.putBoolean("com.amazon.identity.auth.device.authorization.checkAPIKey", false);
        options.putBoolean("com.amazon.identity.auth.device.authorization.returnCode", true);
        BaseCardBinding binding = BaseCardBinding.forContext(context);
        // valueOf throws IllegalArgumentException if the stored preference is not a RegionMode
        // name; AUTO is replaced by a detected region.
        RegionMode regionMode = RegionMode.valueOf(PreferenceStore.getPreferences(context).getString("com.amazon.lwa.regionMode", "AUTO"));
        if (RegionMode.AUTO == regionMode) {
            regionMode = new AuthCallback(context, binding.config).detectRegion();
        }
        options.putString("com.amazon.identity.auth.device.authorization.region", regionMode.regionCode);
        int stage;
        // Read under the same class lock that guards writes to stage.
        synchronized (CommonHelpers.class) {
            stage = CommonHelpers.stage;
        }
        options.putString("com.amazon.identity.auth.device.authorization.stage", androidx.fragment.app.m_2.y(stage));
        // buildExtraParams reads client_id from this same clietId key, so it must be put before
        // that call and both spellings must match.
        options.putString("com.amazon.identity.auth.device.authorization.clietId", clientId);
        options.putString("com.amazon.identity.auth.device.authorization.sdkVersion", "LWAAndroidSDK3.0.6");
        try {
            options.putBundle("com.amazon.identity.auth.device.authorization.extraUrlParameters", this.buildExtraParams(options));
        } catch (AuthError error) {
            handler.reportError(error);
            return;
        }
        // The service is asked only outside sandbox mode, and only when a token was earlier marked
        // as obtained from SSO or no scopes are stored; otherwise response stays Bundle.EMPTY and
        // the UI path below is taken.
        if (!sandbox && (context.getSharedPreferences("com.amazon.lwa.LWASharedPreferences", 0).getBoolean("com.amazon.lwa.isTokenObtainedFromSSO", false) || grantedScopes.size() == 0)) {
            Bundle serviceResult = (Bundle) new AuthServiceCall(scopeArray, options, 0).perform(context);
            // A null reply becomes an empty Bundle, so the key checks below never see null.
            response = serviceResult == null ? new Bundle() : serviceResult;
        }
        if (!response.containsKey("code") || TextUtils.isEmpty(response.getString("code"))) {
            // None of the three marker keys means no usable answer, so the profile is cleared and
            // the flow continues on the main looper.
            if (!response.containsKey("AUTH_ERROR_EXECEPTION") && !response.containsKey("com.amazon.identity.auth.device.authorization.authorize") && !response.containsKey("com.amazon.identity.auth.device.authorization.causeId")) {
                ProfileStore.getInstance(context).clearProfile();
                new Handler(Looper.getMainLooper()).post(new UiRunnable(this, sandbox, resultTarget, context, clientId, scopeArray, handler, options, appInfo));
                return;
            }
            // Set before getParcelable so the AuthError can be unparcelled with the app's classes.
            response.setClassLoader(context.getClassLoader());
            if (response.containsKey("com.amazon.identity.auth.device.authorization.causeId")) {
                handler.persistBundle(response);
                return;
            } else if (response.containsKey("AUTH_ERROR_EXECEPTION")) {
                AuthError error;
                try {
                    error = (AuthError) response.getParcelable("AUTH_ERROR_EXECEPTION");
                } catch (Exception e) {
                    Log.e("b5.b", "Error Extracting AuthError");
                    error = null;
                }
                handler.reportError(error);
                return;
            } else {
                // The remaining case holds the authorize key: SSO data is cleared and the handler
                // receives a Bundle carrying only that key.
                SsoCleaner.clear(context);
                Bundle authorized = new Bundle();
                authorized.putString("com.amazon.identity.auth.device.authorization.authorize", "authorized via service");
                handler.sendBundle(authorized);
                return;
            }
        } else if (options.getBoolean("com.amazon.identity.auth.device.authorization.return_auth_code", false)) {
            AuthFlow.returnAuthCode(response.getString("code"), clientId, redirectUri, handler);
            return;
        } else {
            // The verifier comes from buildExtraParams and matches the challenge sent with this
            // request; the exchange runs on the shared executor, so this thread returns at once.
            String codeVerifier = (String) this.proofKey.codeVerifier;
            ThreadUtils.executor.execute(new CodeExchangeTask(this, response, context, packageName, codeVerifier, new ListenerHolder(19), new AuthHelper(0), options, new DialogTask(handler, 11)));
            // commit writes synchronously, so the flag is stored before authorize returns and
            // later calls take the service path.
            context.getSharedPreferences("com.amazon.lwa.LWASharedPreferences", 0).edit().putBoolean("com.amazon.lwa.isTokenObtainedFromSSO", true).commit();
            return;
        }
    }

    /**
     * Builds the extra URL parameters; throws AuthError only when return_auth_code is set without
     * a code challenge.
     */
    public final Bundle buildExtraParams(Bundle options) throws AuthError {
        Bundle extraParams;
        if (options.getBoolean("com.amazon.identity.auth.device.authorization.return_auth_code", false)) {
            String codeChallenge = options.getString("com.amazon.identity.auth.device.authorization.code_challenge");
            // The method is copied as given and may be null; only the challenge is checked.
            String challengeMethod = options.getString("com.amazon.identity.auth.device.authorization.code_challenge_method");
            if (!TextUtils.isEmpty(codeChallenge)) {
                extraParams = new Bundle();
                extraParams.putString("code_challenge", codeChallenge);
                extraParams.putString("code_challenge_method", challengeMethod);
            } else {
                throw new AuthError("Must provide code challenge parameter.", AuthErrorCode.ERROR_MISSING_CODE_CHALLENGE);
            }
        } else {
            IncludedLayouts keyHolder = this.proofKey;
            SecureRandom random = new SecureRandom();
            // 32 random bytes encode to a 43-character URL-safe verifier with no padding or line
            // breaks.
            byte[] verifierBytes = new byte[32];
            random.nextBytes(verifierBytes);
            // 11 = URL_SAFE | NO_WRAP | NO_PADDING
            String verifier = Base64.encodeToString(verifierBytes, 11);
            keyHolder.codeVerifier = verifier;
            try {
                keyHolder.challengeMethod = "S256";
                // The challenge is the SHA-256 of the verifier's bytes, a 32-byte digest encoded
                // the same way to 43 characters; the verifier is ASCII, so the default charset
                // does not change those bytes.
                keyHolder.codeChallenge = Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.getBytes()), 11);
            } catch (NoSuchAlgorithmException e) {
                Log.e("a4.c", "Error generating Proof Key parameter", e);
                // If SHA-256 is unavailable, the plain method sends the verifier itself as the
                // challenge.
                keyHolder.challengeMethod = "plain";
                keyHolder.codeChallenge = (String) keyHolder.codeVerifier;
            }
            extraParams = new Bundle();
            extraParams.putString("code_challenge_method", (String) keyHolder.challengeMethod);
            extraParams.putString("code_challenge", (String) keyHolder.codeChallenge);
        }
        // Optional values are copied only when present, under shorter key names.
        if (options.getString("com.amazon.identity.auth.device.authorization.scope_data") != null) {
            extraParams.putString("scope_data", options.getString("com.amazon.identity.auth.device.authorization.scope_data"));
        }
        if (options.getString("com.amazon.identity.auth.device.authorization.com.amazon.oauth2.options") != null) {
            extraParams.putString("com.amazon.oauth2.options", options.getString("com.amazon.identity.auth.device.authorization.com.amazon.oauth2.options"));
        }
        // client_id is always put, and is null when no client id was set.
        extraParams.putString("client_id", options.getString("com.amazon.identity.auth.device.authorization.clietId"));
        return extraParams;
    }
}
