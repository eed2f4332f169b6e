/*
 * Runs the client side of an OAuth2 authorization-code flow on Android. It builds the authorize
 * URL, turns the redirect back into a Bundle, and finds, checks and binds a system authorization
 * service. getAuthServiceInstance queries services for a fixed action and keeps only packages that
 * pass the signature and metadata checks. It then picks the highest version with selectBestService
 * and binds it through bindAuthService, which blocks for up to ten seconds. The chosen binding
 * lives in the shared AppUtils.currentSession, which getAuthServiceInstance and
 * disconnectAuthService read and replace under instanceLock. buildAuthorizeUrl packs clientId,
 * redirectUri and the return-auth-code flag into the state parameter, and parseAuthResponse reads
 * those same keys back from the response.
 */
package app.auth2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.fragment.app.m_2;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import messaging.internal.PlaybackEventHandler;
import build.BuildStage;
import common.DebugFlags;
import common.Version;
import data.AppInfo;
import enums.EnumValues;
import app.dispatch2.AuthError;
import app.dispatch2.AuthErrorCode;
import identity.ActionUtils;
import listeners.AuthListener;
import app.util2.LogWriter;
import region.Region;
import app.util.AppUtils;
import app.handlers.ErrorLogger;
import app.support.TextHelpers;
import threading.ThreadUtils;

public class AuthFlow {
    /**
     * Monitor for every read-modify-write of AppUtils.currentSession in getAuthServiceInstance and
     * disconnectAuthService. bindAuthService takes no lock itself, so both of its callers in this
     * class invoke it while holding this one.
     */
    public static final Object instanceLock = new Object();

    /**
     * Rebinds the cached AppUtils.currentSession to its service component and blocks until the
     * latch is released or ten seconds pass. With no session, or one past the age limit, it
     * returns false and changes nothing. Otherwise it returns true after any bind attempt, even
     * one bindService rejected, so callers must recheck AppUtils.currentSession, which every
     * failure path clears. Throws AuthError with ERROR_THREAD on timeout or interruption.
     */
    public static boolean bindAuthService(Context context) throws AuthError {
        // A cached binding is only reused for one day.
        if (AppUtils.currentSession == null || new Date().getTime() > AppUtils.sessionStartMillis + 86400000L) {
            return false;
        }
        ServiceBinding serviceBinding = AppUtils.currentSession;
        // An explicit component taken from the cached ResolveInfo makes the intent target exactly
        // the selected package's service rather than any handler of the action.
        ComponentName componentName = new ComponentName(serviceBinding.resolveInfo.serviceInfo.applicationInfo.packageName, serviceBinding.resolveInfo.serviceInfo.name);
        Intent intent = new Intent();
        intent.setComponent(componentName);
        ServiceConnector serviceConnector = new ServiceConnector();
        // The latch starts at one and goes to the callback together with the connector and intent;
        // the await below returns true only once the latch has been counted down.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        serviceConnector.callback = new PlaybackEventHandler(serviceBinding, serviceConnector, intent, countDownLatch);
        // A false result means the system refused the bind; that branch clears the session instead
        // of waiting on the latch.
        boolean bindService = context.bindService(intent, serviceConnector, 5);
        if (bindService) {
            try {
                boolean debug = DebugFlags.enabled;
                // On timeout the connection is unbound and the session dropped before throwing, so
                // the next getAuthServiceInstance call finds no session and runs a fresh lookup.
                if (!countDownLatch.await(10L, TimeUnit.SECONDS)) {
                    unbindSafely(context, serviceConnector, intent);
                    AppUtils.setSessionManager(null);
                    throw new AuthError("Binding to authorization service has timed out!", AuthErrorCode.ERROR_THREAD);
                }
            } catch (InterruptedException e) {
                // Interruption is handled like a timeout: unbind, clear the session, then throw
                // with the InterruptedException attached as cause.
                DebugFlags.log("g5.p", "InterruptedException", "msg+=" + e.getMessage(), null);
                unbindSafely(context, serviceConnector, intent);
                AppUtils.setSessionManager(null);
                throw new AuthError("Binding to authorization service has timed out!", e, AuthErrorCode.ERROR_THREAD);
            }
        } else {
            // Clearing the session here makes the caller's check on AppUtils.currentSession fail,
            // even though this method still returns true.
            AppUtils.setSessionManager(null);
            intent.getComponent().flattenToString();
            boolean debug = DebugFlags.enabled;
        }
        return true;
    }

    /**
     * Turns the redirect URI of the authorization flow into a result Bundle. The full URI
     * (Base64-encoded, under responseUrl) and the code value are stored before any check, so the
     * cancel bundle carries both as well. An error parameter either yields that cancel bundle or
     * throws. A success response without a code throws. Otherwise clientId, redirectUri and the
     * return-auth-code flag come from the response state, and scope becomes an array.
     */
    public static Bundle parseAuthResponse(Uri uri, String[] defaultScopes) throws AuthError {
        Bundle bundle = new Bundle();
        DebugFlags.log("g5.p", "Received response from OAuth2 flow", "response=" + uri.toString(), null);
        bundle.putString("responseUrl", Base64.encodeToString(uri.toString().getBytes(), 0));
        String code = uri.getQueryParameter("code");
        bundle.putString("code", code);
        DebugFlags.log("g5.p", "Code extracted from response", "code=" + code, null);
        // Default error code for every failure below; only invalid_atn_token narrows it to
        // ERROR_INVALID_TOKEN.
        AuthErrorCode authErrorCode = AuthErrorCode.ERROR_SERVER_REPSONSE;
        if (!TextUtils.isEmpty(uri.getQueryParameter("error"))) {
            String errorDescription = uri.getQueryParameter("error_description");
            String error = uri.getQueryParameter("error");
            // Only this exact access_denied case counts as a user cancel: it sets causeId 0 plus
            // the raw error and description and returns without throwing. Matching both spellings
            // covers a description whose spaces reach this point as plus signs.
            if ("access_denied".equals(error) && !TextUtils.isEmpty(errorDescription) && ("Access not permitted.".equals(errorDescription) || "Access+not+permitted.".equals(errorDescription))) {
                bundle.putInt("com.amazon.identity.auth.device.authorization.causeId", 0);
                bundle.putString("com.amazon.identity.auth.device.authorization.onCancelType", error);
                bundle.putString("com.amazon.identity.auth.device.authorization.onCancelDescription", errorDescription);
                return bundle;
            }
            if ("invalid_atn_token".equals(error)) {
                authErrorCode = AuthErrorCode.ERROR_INVALID_TOKEN;
            }
            throw new AuthError(m_2.n("Error=", error, " error_description=", errorDescription), authErrorCode);
        }
        // Reached only when there is no error parameter; an empty or absent code is treated as a
        // server-response failure.
        if (TextUtils.isEmpty(code)) {
            throw new AuthError("No code in OAuth2 response", authErrorCode);
        }
        String scope = uri.getQueryParameter("scope");
        // The keys read here are the ones buildAuthorizeUrl writes into its state parameter. A
        // missing key gives a null string, and Boolean.valueOf(null) turns a missing flag into
        // false.
        HashMap<String, String> stateParams = new LogWriter(uri, 20).toMap();
        bundle.putString("clientId", stateParams.get("clientId"));
        bundle.putString("redirectUri", stateParams.get("redirectUri"));
        bundle.putBoolean("com.amazon.identity.auth.device.authorization.return_auth_code", Boolean.valueOf(stateParams.get("com.amazon.identity.auth.device.authorization.return_auth_code")).booleanValue());
        // A scope containing a space is split on spaces; otherwise it is split on plus signs (the
        // argument is a regex, hence the escape). So profile+postal_code gives [profile,
        // postal_code] and a single scope gives a one-element array. With no scope parameter the
        // caller's defaults are stored unchanged.
        if (scope != null) {
            if (scope.contains(" ")) {
                bundle.putStringArray("scope", TextUtils.split(scope, " "));
            } else {
                bundle.putStringArray("scope", TextUtils.split(scope, "\\+"));
            }
        } else {
            bundle.putStringArray("scope", defaultScopes);
        }
        return bundle;
    }

    /**
     * Returns the candidate with the greatest Version, or null for an empty list. A later
     * candidate replaces the current best only when it compares strictly greater, so among equal
     * versions the earliest in list order wins.
     */
    public static ServiceBinding selectBestService(ArrayList<ServiceBinding> candidates) {
        boolean debug = DebugFlags.enabled;
        candidates.size();
        ServiceBinding best = null;
        for (ServiceBinding candidate : candidates) {
            if (best != null) {
                Version candidateVersion = candidate.config;
                Version bestVersion = best.config;
                int[] candidateParts = candidateVersion.parts;
                try {
                    int[] bestParts = bestVersion.parts;
                    // Parts are compared up to the shorter array's last index. The loop stops at
                    // the first difference or at that index, and i is then the position that
                    // decides.
                    int min = Math.min(candidateParts.length, bestParts.length) - 1;
                    int i = 0;
                    while (i < min && candidateParts[i] == bestParts[i]) {
                        i++;
                    }
                    Integer candidatePart = Integer.valueOf(candidateParts[i]);
                    Integer bestPart = Integer.valueOf(bestParts[i]);
                    // If the parts at i differ, they decide; if they are equal and the lengths
                    // differ, the longer version wins. Trace: candidate [1,2,3] against best [1,2]
                    // gives min 1, i stops at 1, 2 equals 2, and lengths 3 and 2 give a positive
                    // result, so the candidate becomes best. [1,3] against [1,2,9] gives 3 over 2,
                    // also positive. [2,0] against [2,0] gives 0, so the earlier one stays.
                    int compareTo = (i != candidateParts.length || candidateParts.length != bestParts.length) ? candidateParts.length != bestParts.length && candidatePart.equals(bestPart) ? Integer.valueOf(candidateParts.length).compareTo(Integer.valueOf(bestParts.length)) : candidatePart.compareTo(bestPart) : 0;
                    if (compareTo <= 0) {
                        continue;
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    // An empty parts array makes min -1, so the index-0 access fails; the rethrow
                    // puts both versions into the message.
                    throw new ArrayIndexOutOfBoundsException("1=" + candidateVersion.toString() + " vs 2=" + bestVersion.toString() + " " + e.getMessage());
                }
            }
            best = candidate;
        }
        return best;
    }

    /**
     * Builds the authorize URL from the AuthCallback host plus /ap/oa. The query follows in a
     * fixed order: response_type, redirect_uri, client_id when given, three fixed flags, optional
     * sandbox, state, scope, appIdentifier, optional sw_ver, extra parameters, language, and last
     * authzParams. clientRequestId must be non-null because its toString is called. Throws
     * IllegalArgumentException for an empty or unknown region.
     */
    public static String buildAuthorizeUrl(Context context, Bundle bundle, AppInfo appInfo, String packageName, String clientId, String clientRequestId, String[] scopes) {
        String encode;
        AuthCallback authCallback = new AuthCallback(context, appInfo);
        authCallback.requestType = 1;
        // The region key is optional; when present, its value must be exactly AUTO, NA, EU or FE
        // (case-sensitive). The result is stored on authCallback before getHost is called.
        if (bundle.containsKey("com.amazon.identity.auth.device.authorization.region")) {
            String string = bundle.getString("com.amazon.identity.auth.device.authorization.region");
            if (string == null || string.length() == 0) {
                throw new IllegalArgumentException("regionString cannot be null or empty");
            }
            if ("AUTO".equals(string)) {
                authCallback.region = Region.AUTO;
            } else if ("NA".equals(string)) {
                authCallback.region = Region.NA;
            } else if ("EU".equals(string)) {
                authCallback.region = Region.EU;
            } else {
                if (!"FE".equals(string)) {
                    throw new IllegalArgumentException("Undefined region for string: ".concat(string));
                }
                authCallback.region = Region.FE;
            }
        }
        StringBuffer stringBuffer = new StringBuffer("?");
        // The redirect URI is derived from packageName alone. The same string goes into
        // redirect_uri and into the state, so parseAuthResponse can hand it back.
        String redirectUri = ErrorLogger.concat("amzn://", packageName);
        DebugFlags.log("g5.p", "Generating Redirect URI", "rediectUri=" + redirectUri, null);
        stringBuffer.append(encodeParam("response_type", "code"));
        stringBuffer.append("&");
        stringBuffer.append(encodeParam("redirect_uri", redirectUri));
        // client_id is left out of the query when null, while the state below falls back to
        // clientRequestId, so the state always carries a clientId entry.
        if (clientId != null) {
            stringBuffer.append("&");
            stringBuffer.append(encodeParam("client_id", clientId));
        }
        stringBuffer.append("&");
        stringBuffer.append(encodeParam("amzn_respectRmrMeAuthState", "1"));
        stringBuffer.append("&");
        stringBuffer.append(encodeParam("amzn_showRmrMe", "1"));
        stringBuffer.append("&");
        stringBuffer.append(encodeParam("amzn_rmrMeDefaultSelected", "1"));
        stringBuffer.append("&");
        // Only a true sandbox flag adds the parameter; like the others, it is followed by its own
        // separator.
        if (bundle.getBoolean("com.amazon.identity.auth.device.authorization.sandbox", false)) {
            stringBuffer.append(encodeParam("sandbox", "true"));
            stringBuffer.append("&");
        }
        if (clientId == null) {
            clientId = clientRequestId;
        }
        boolean returnAuthCode = bundle.getBoolean("com.amazon.identity.auth.device.authorization.return_auth_code", false);
        // The state is one ampersand-joined string, URL-encoded as a whole by encodeParam, e.g.
        // clientId=abc&redirectUri=...&clientRequestId=r1& followed by the return_auth_code key
        // set to true or false. Its inner separators become %26 and so do not split the outer
        // query.
        StringBuilder sb = new StringBuilder();
        sb.append("clientId=" + clientId + "&");
        sb.append("redirectUri=" + redirectUri + "&");
        sb.append("clientRequestId=" + clientRequestId.toString() + "&");
        if (bundle.containsKey("InteractiveRequestType")) {
            sb.append("InteractiveRequestType=" + bundle.getString("InteractiveRequestType") + "&");
        }
        sb.append("com.amazon.identity.auth.device.authorization.return_auth_code=" + String.valueOf(returnAuthCode));
        stringBuffer.append(encodeParam("state", sb.toString()));
        stringBuffer.append("&");
        // Scopes are joined with spaces, which URLEncoder renders as plus signs, so [profile,
        // postal_code] becomes scope=profile+postal_code.
        stringBuffer.append(encodeParam("scope", TextUtils.join(" ", scopes)));
        stringBuffer.append("&");
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("package", packageName);
            // For each ordinal from EnumValues.ordinals(2), TextHelpers.keyName supplies the JSON
            // key and ActionUtils.collectIdentifiers the array of values for this package.
            for (int ordinal : EnumValues.ordinals(2)) {
                jSONObject.put(TextHelpers.keyName(ordinal), new JSONArray(ActionUtils.collectIdentifiers(ordinal, context, packageName)));
            }
            encode = Base64.encodeToString(jSONObject.toString().getBytes(), 0);
        } catch (JSONException e) {
            // A JSON failure does not stop the URL: encode stays null, and encodeParam then writes
            // appIdentifier= with an empty value.
            boolean debug = DebugFlags.enabled;
            Log.e("g5.p", "Encountered exception while generating app identifier blob", e);
            encode = null;
        }
        stringBuffer.append(encodeParam("appIdentifier", encode));
        // sw_ver joins sdkVersion and ssoVersion with a hyphen only when both are present, so sdk
        // 3.0 and sso 1.2 give 3.0-1.2. Either one alone is sent as is, and with neither the
        // parameter is left out.
        if (bundle.containsKey("com.amazon.identity.auth.device.authorization.sdkVersion") || bundle.containsKey("com.amazon.identity.auth.device.authorization.ssoVersion")) {
            stringBuffer.append("&");
            StringBuilder sb2 = new StringBuilder();
            if (bundle.containsKey("com.amazon.identity.auth.device.authorization.sdkVersion")) {
                sb2.append(bundle.getString("com.amazon.identity.auth.device.authorization.sdkVersion"));
                if (bundle.containsKey("com.amazon.identity.auth.device.authorization.ssoVersion")) {
                    sb2.append("-");
                }
            }
            if (bundle.containsKey("com.amazon.identity.auth.device.authorization.ssoVersion")) {
                sb2.append(bundle.getString("com.amazon.identity.auth.device.authorization.ssoVersion"));
            }
            stringBuffer.append(encodeParam("sw_ver", sb2.toString()));
        }
        stringBuffer.append("&");
        // Extra URL parameters pass through unless their key equals one of the reserved
        // authorization keys in the switch below, ignoring case. Each kept pair is followed by &,
        // and the last one is trimmed off.
        Bundle extraParams = bundle.getBundle("com.amazon.identity.auth.device.authorization.extraUrlParameters");
        String extraQuery;
        if (extraParams == null) {
            extraQuery = "";
        } else {
            StringBuilder sb3 = new StringBuilder();
            nextKey:
            for (String key : extraParams.keySet()) {
                String value = extraParams.getString(key);
                // The switch maps each ordinal from EnumValues.ordinals(28) to one reserved key
                // name; the labelled continue drops the whole key on the first match.
                for (int ordinal : EnumValues.ordinals(28)) {
                    String reservedKey;
                    switch (ordinal) {
                        case 1:
                            reservedKey = "com.amazon.identity.auth.device.authorization.token";
                            break;
                        case 2:
                            reservedKey = "com.amazon.identity.auth.device.authorization.authorizationCode";
                            break;
                        case 3:
                            reservedKey = "com.amazon.identity.auth.device.authorization.directedId";
                            break;
                        case 4:
                            reservedKey = "com.amazon.identity.auth.device.authorization.deviceId";
                            break;
                        case 5:
                            reservedKey = "com.amazon.identity.auth.device.authorization.appId";
                            break;
                        case 6:
                            reservedKey = "com.amazon.identity.auth.device.authorization.causeId";
                            break;
                        case 7:
                            reservedKey = "com.amazon.identity.auth.device.authorization.ungrantedScopes";
                            break;
                        case 8:
                            reservedKey = "com.amazon.identity.auth.device.authorization.authorize";
                            break;
                        case 9:
                            reservedKey = "com.amazon.identity.auth.device.authorization.clietId";
                            break;
                        case 10:
                            reservedKey = "com.amazon.identity.auth.device.authorization.redirectURI";
                            break;
                        case 11:
                            reservedKey = "com.amazon.identity.auth.device.authorization.onCancelType";
                            break;
                        case 12:
                            reservedKey = "com.amazon.identity.auth.device.authorization.onCancelDescription";
                            break;
                        case 13:
                            reservedKey = "com.amazon.identity.auth.device.authorization.useBrowserForAuthorization";
                            break;
                        case 14:
                            reservedKey = "com.amazon.identity.auth.device.authorization.profile";
                            break;
                        case 15:
                            reservedKey = "com.amazon.identity.auth.device.authorization.future.type";
                            break;
                        case 16:
                            reservedKey = "com.amazon.identity.auth.device.authorization.noService";
                            break;
                        case 17:
                            reservedKey = "com.amazon.identity.auth.device.authorization.scope_data";
                            break;
                        case 18:
                            reservedKey = "com.amazon.identity.auth.device.authorization.com.amazon.oauth2.options";
                            break;
                        case 19:
                            reservedKey = "com.amazon.identity.auth.device.authorization.code_challenge";
                            break;
                        case 20:
                            reservedKey = "com.amazon.identity.auth.device.authorization.code_challenge_method";
                            break;
                        case 21:
                            reservedKey = "com.amazon.identity.auth.device.authorization.return_auth_code";
                            break;
                        case 22:
                            reservedKey = "com.amazon.identity.auth.device.authorization.sandbox";
                            break;
                        case 23:
                            reservedKey = "com.amazon.identity.auth.device.authorization.checkAPIKey";
                            break;
                        case 24:
                            reservedKey = "com.amazon.identity.auth.device.authorization.extraUrlParameters";
                            break;
                        case 25:
                            reservedKey = "com.amazon.identity.auth.device.authorization.returnCode";
                            break;
                        case 26:
                            reservedKey = "com.amazon.identity.auth.device.authorization.minTokenLifetime";
                            break;
                        case 27:
                            reservedKey = "com.amazon.identity.auth.device.authorization.sdkVersion";
                            break;
                        case 28:
                            reservedKey = "com.amazon.identity.auth.device.authorization.ssoVersion";
                            break;
                        default:
                            throw null;
                    }
                    // Reserved authorization keys are not passed on as URL parameters.
                    if (reservedKey.equalsIgnoreCase(key)) {
                        continue nextKey;
                    }
                }
                sb3.append(encodeParam(key, value));
                sb3.append("&");
            }
            // Removes the trailing separator after the last kept pair; an empty builder is left as
            // is.
            if (sb3.length() > 0) {
                sb3.deleteCharAt(sb3.length() - 1);
            }
            extraQuery = sb3.toString();
        }
        stringBuffer.append(extraQuery);
        // language is the default Locale's toString, such as en_US, appended without going through
        // encodeParam.
        String baseUrl = authCallback.getHost() + "/ap/oa" + stringBuffer.toString() + "&language=" + Locale.getDefault().toString();
        // authzParams entries go last, each prefixed with &, in the Bundle's keySet iteration
        // order.
        Bundle authzParams = bundle.getBundle("authzParams");
        StringBuffer authzQuery = new StringBuffer("");
        if (authzParams != null) {
            for (String key : authzParams.keySet()) {
                authzQuery.append('&');
                authzQuery.append(encodeParam(key, authzParams.getString(key)));
            }
        }
        String fullUrl = baseUrl + authzQuery.toString();
        String url;
        try {
            // Constructing a URL validates the string. A MalformedURLException is rethrown
            // unchecked through sneakyThrow, so this method declares no checked exception.
            url = new URL(fullUrl).toString();
        } catch (MalformedURLException e) {
            throw sneakyThrow(e);
        }
        DebugFlags.log("g5.p", "Generating OAUTH2 URL", "url=" + url, null);
        return url;
    }

    /**
     * Returns the bound authorization service object. It reuses and rebinds the cached session
     * when it can, and otherwise finds, checks and binds a new one. Returns null when no
     * acceptable service exists or binding fails. Throws IllegalStateException on the main thread
     * because bindAuthService may wait up to ten seconds, and AuthError when binding times out.
     */
    public static AuthRequest getAuthServiceInstance(Context context, boolean forceRebind) throws AuthError {
        boolean debug = DebugFlags.enabled;
        if (ThreadUtils.isMainThread()) {
            Log.e("g5.p", "getAuthorizationServiceInstance started on main thread");
            throw new IllegalStateException("getAuthorizationServiceInstance started on main thread");
        }
        ServiceBinding previousBinding = null;
        AuthRequest authRequest = null;
        synchronized (instanceLock) {
            // forceRebind with an existing session drops that session and keeps it in
            // previousBinding, so the lookup below skips its package.
            if (forceRebind && (previousBinding = AppUtils.currentSession) != null) {
                unbindSafely(context, previousBinding.connection, previousBinding.intent);
                AppUtils.setSessionManager(null);
            } else {
                ServiceBinding currentBinding = AppUtils.currentSession;
                // Without forceRebind, the old connection is unbound and the same session rebound.
                // If that succeeds and the session is still set, its service is returned without a
                // lookup; otherwise the session is cleared and discovery runs.
                if (currentBinding != null && (currentBinding == null || !forceRebind)) {
                    unbindSafely(context, currentBinding.connection, currentBinding.intent);
                    if (bindAuthService(context) && AppUtils.currentSession != null) {
                        return currentBinding.service;
                    }
                    AppUtils.setSessionManager(null);
                }
            }
        }
        // Discovery runs outside instanceLock; only the final selection and bind below are
        // synchronized, so the lock is not held during these PackageManager queries.
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent();
        intent.setAction("com.amazon.identity.auth.device.authorization.MapAuthorizationService");
        List<ResolveInfo> queryIntentServices = packageManager.queryIntentServices(intent, 0);
        queryIntentServices.size();
        ArrayList<ServiceBinding> candidates = new ArrayList<>();
        for (ResolveInfo resolveInfo : queryIntentServices) {
            // Every service of the previously used package is skipped when a rebind is forced.
            if (previousBinding == null || !resolveInfo.serviceInfo.applicationInfo.packageName.equals(previousBinding.resolveInfo.serviceInfo.applicationInfo.packageName)) {
                try {
                    boolean debugInLoop = DebugFlags.enabled;
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(resolveInfo.serviceInfo.applicationInfo.packageName, 64);
                    // On devices that report this system feature, a package with the expected
                    // package name is accepted without a signature check. Everywhere else, the
                    // package must have exactly one signing certificate whose fingerprint matches
                    // a fixed value.
                    boolean isFireOs = context.getPackageManager().hasSystemFeature("com.amazon.software.fireos");
                    DebugFlags.log("g5.p", "Is current platform FireOS:", String.valueOf(isFireOs), null);
                    boolean isCredentialManager = true;
                    if (isFireOs) {
                        isCredentialManager = TextUtils.equals(packageInfo.packageName, "com.amazon.identity.auth.device.authorization");
                        DebugFlags.log("g5.p", "Is current package CredentialManager:", String.valueOf(isCredentialManager), null);
                    }
                    if (isFireOs && isCredentialManager) {
                        DebugFlags.log("g5.p", "Current platform=", "FireOS with CredentialManager", null);
                    } else {
                        Signature[] signatures = packageInfo.signatures;
                        if (signatures.length != 1) {
                            DebugFlags.log("g5.p", "Security count failure", "Signature count (" + signatures.length + ") is incorrect.", null);
                            continue;
                        } else if (BuildStage.getStage(context, context.getPackageName()).equalsIgnoreCase("development")) {
                            if (!verifySignature("7cac391937981b6134bdce1fd9834c253181f5abf91ded6078210d0f91ace360", signatures[0])) {
                                DebugFlags.log("g5.p", "Security check failure", "Signature is incorrect.", null);
                                continue;
                            }
                        } else if (!verifySignature("2f19adeb284eb36f7f07786152b9a1d14b21653203ad0b04ebbf9c73ab6d7625", signatures[0])) {
                            DebugFlags.log("g5.p", "Security check failure", "Signature is incorrect.", null);
                            continue;
                        }
                    }
                    ServiceInfo serviceInfo = resolveInfo.serviceInfo;
                    ComponentName componentName = new ComponentName(serviceInfo.applicationInfo.packageName, serviceInfo.name);
                    // Service metadata decides eligibility. map.primary set to true makes the
                    // candidate Version.PRIMARY; otherwise a non-empty map.version string is
                    // parsed into a Version. With neither, or with no metadata, the service is
                    // dropped. Each candidate gets its own new connector and explicit intent.
                    Bundle metaData = context.getPackageManager().getServiceInfo(componentName, 128).metaData;
                    if (metaData != null) {
                        boolean isPrimary = metaData.getBoolean("map.primary");
                        String version = metaData.getString("map.version");
                        if (!TextUtils.isEmpty(version) || isPrimary) {
                            candidates.add(new ServiceBinding(isPrimary ? Version.PRIMARY : new Version(version), new ServiceConnector(), resolveInfo, new Intent().setComponent(componentName)));
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // A package that cannot be found during these lookups is logged and skipped,
                    // and the loop moves on to the next service.
                    DebugFlags.log("g5.p", "NameNotFoundException.", "msg=" + e.getMessage(), null);
                }
            } else {
                String serviceName = resolveInfo.serviceInfo.name;
                boolean debugInLoop = DebugFlags.enabled;
            }
        }
        synchronized (instanceLock) {
            // The winner, possibly null, replaces the session before binding, since
            // bindAuthService reads AppUtils.currentSession.
            AppUtils.setSessionManager(selectBestService(candidates));
            if (AppUtils.currentSession == null) {
                boolean debugAfterLookup = DebugFlags.enabled;
            } else {
                // The boolean result is not used. A failed bind clears the session, so the null
                // check below then leaves authRequest null.
                bindAuthService(context);
                boolean debugAfterBind = DebugFlags.enabled;
                ServiceBinding selectedBinding = AppUtils.currentSession;
                if (selectedBinding != null) {
                    authRequest = selectedBinding.service;
                }
            }
        }
        return authRequest;
    }

    /**
     * Encodes name and value with URLEncoder and joins them with =, so encodeParam("scope", "a b")
     * gives scope=a+b; a null value yields just name=.
     */
    public static String encodeParam(String name, String value) {
        StringBuilder sb = new StringBuilder(URLEncoder.encode(name));
        sb.append("=");
        if (value != null) {
            sb.append(URLEncoder.encode(value));
        }
        return sb.toString();
    }

    /**
     * Compares the fingerprint that ActionUtils.fingerprint computes for the certificate with the
     * expected string by exact, case-sensitive equality. Any certificate, algorithm or IO failure
     * counts as a mismatch and returns false.
     */
    public static boolean verifySignature(String expectedFingerprint, Signature signature) {
        try {
            String fingerprint = ActionUtils.fingerprint(signature, 2);
            DebugFlags.log("g5.p", "Expected fingerprint", "Fingerprint=".concat(expectedFingerprint), null);
            DebugFlags.log("g5.p", "Extracted fingerprint", "Fingerprint=" + fingerprint, null);
            return expectedFingerprint.equals(fingerprint);
        } catch (CertificateException e) {
            DebugFlags.log("g5.p", "CertificateException getting Fingerprint. ", e.getMessage(), null);
            return false;
        } catch (NoSuchAlgorithmException e) {
            DebugFlags.log("g5.p", "NoSuchAlgorithmException getting Fingerprint. ", e.getMessage(), null);
            return false;
        } catch (IOException e) {
            DebugFlags.log("g5.p", "IOException getting Fingerprint. ", e.getMessage(), null);
            return false;
        }
    }

    /**
     * Unbinds when a connection is given and swallows the IllegalArgumentException that
     * unbindService throws for a connection that is not bound. This lets callers pass stale or
     * already released connections. A null connection does nothing.
     */
    public static void unbindSafely(Context context, ServiceConnection serviceConnection, Intent intent) {
        String packageName = intent != null ? intent.getComponent().getPackageName() : null;
        boolean debug = DebugFlags.enabled;
        if (serviceConnection != null) {
            try {
                context.unbindService(serviceConnection);
            } catch (IllegalArgumentException e) {
                new StringBuilder("IllegalArgumentException is received during unbinding from ").append(packageName).append(". Ignored.");
            }
        }
    }

    /**
     * Delivers an authorization code to listener. A non-empty code becomes a bundle with the code,
     * client id and redirect URI keys and goes to onSuccess. An empty or null code raises
     * AuthError with ERROR_SERVER_REPSONSE, which is caught here, logged and passed to onError.
     * With a null listener nothing is delivered either way, and no exception escapes.
     */
    public static void returnAuthCode(String authorizationCode, String clientId, String redirectUri, AuthListener listener) {
        try {
            if (!TextUtils.isEmpty(authorizationCode)) {
                Bundle bundle = new Bundle();
                bundle.putString("com.amazon.identity.auth.device.authorization.authorizationCode", authorizationCode);
                bundle.putString("com.amazon.identity.auth.device.authorization.clietId", clientId);
                bundle.putString("com.amazon.identity.auth.device.authorization.redirectURI", redirectUri);
                boolean debug = DebugFlags.enabled;
                if (listener != null) {
                    listener.onSuccess(bundle);
                    return;
                }
                return;
            }
            throw new AuthError("Response bundle from Authorization does not contain authorization code", AuthErrorCode.ERROR_SERVER_REPSONSE);
        } catch (AuthError e) {
            String message = "Return auth code error. " + e.getMessage();
            boolean debug = DebugFlags.enabled;
            Log.e("g5.p", message);
            if (listener != null) {
                listener.onError(e);
            }
        }
    }

    /**
     * Unbinds the current session and nulls its service, connection and intent, but leaves it set
     * as AppUtils.currentSession. A later getAuthServiceInstance call without forceRebind
     * therefore rebinds from the kept ResolveInfo instead of running a lookup. A second call does
     * nothing because connection is already null.
     */
    public static void disconnectAuthService(Context context) {
        synchronized (instanceLock) {
            boolean debug = DebugFlags.enabled;
            ServiceBinding serviceBinding = AppUtils.currentSession;
            if (serviceBinding != null && serviceBinding.connection != null) {
                unbindSafely(context, serviceBinding.connection, serviceBinding.intent);
                serviceBinding.service = null;
                serviceBinding.connection = null;
                serviceBinding.intent = null;
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original exception object propagates
        // unchanged. The RuntimeException return type only lets callers write throw
        // sneakyThrow(e), so the compiler sees that path end.
        throw (T) thrown;
    }
}
