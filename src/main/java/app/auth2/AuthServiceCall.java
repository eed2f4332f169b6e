/*
 * Performs one blocking Binder transaction against a bound authorization service, with the call
 * shape chosen by mode. Mode 0 sends an options Bundle along with the app's package name and the
 * scopes, and returns the reply Bundle. Any other mode first clears stored SSO and profile data,
 * then sends a String with the scopes and returns an access token or null. Both paths take the
 * remote proxy from the AuthServiceRequest given to execute. Checked exceptions from either path
 * leave execute unchanged through sneakyThrow.
 */
package app.auth2;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import app.coap.UrlBuilder;
import app.data.ProfileStore;
import app.data.SsoCleaner;
import app.dispatch2.AuthError;
import app.dispatch2.AuthErrorCode;
import session.ActiveSession;

public final class AuthServiceCall extends UrlBuilder {
    /**
     * Cast to Bundle when mode is 0 and to String otherwise, so its type must match mode.
     */
    public final Object payload;
    public final int mode;
    public final String[] scopes;

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    @Override
    public final Object execute(Context context, AuthRequest request) {
        try {
            // Only mode 0 selects the Bundle call; every other value, not just 1, selects the
            // String call.
            switch (this.mode) {
                case 0:
                    return this.callBundleInterface(this.scopes, (Bundle) this.payload, context, request);
                default:
                    return this.callStringInterface(this.scopes, (String) this.payload, context, request);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private Object callBundleInterface(String[] scopes, Bundle options, Context context, AuthRequest request)
            throws RemoteException {
        Bundle result = null;
        String packageName = context.getPackageName();
        AuthServiceRequest serviceRequest = (AuthServiceRequest) request;
        // Both parcels come from the shared pool and are recycled in the finally block even when
        // transact or readException throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.amazon.identity.auth.device.authorization.AmazonAuthorizationServiceInterface");
            // The 1 marks a non-null Bundle ahead of its contents, the usual AIDL encoding for a
            // parcelable argument.
            data.writeInt(1);
            options.writeToParcel(data, 0);
            data.writeString(packageName);
            data.writeStringArray(scopes);
            // Flags 0 make this a two-way call that waits for the reply; readException then
            // rethrows any exception the service wrote into it.
            serviceRequest.remote.transact(1, data, reply, 0);
            reply.readException();
            // A nonzero int means a Bundle follows; zero gives a null result, which Authorizer
            // turns into an empty Bundle.
            int hasResult = reply.readInt();
            result = hasResult != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
            data.recycle();
        }
        if (result != null) {
            // Uses the app's class loader so parcelables inside the Bundle, such as an AuthError,
            // can be unpacked later.
            result.setClassLoader(context.getClassLoader());
        }
        return result;
    }

    private Object callStringInterface(String[] scopes, String argument, Context context, AuthRequest request)
            throws RemoteException, AuthError {
        Bundle response = null;
        String accessToken = null;
        // Cleared before the call, so SSO data and the profile are gone whether the reply holds a
        // token, an error or nothing.
        SsoCleaner.clear(context);
        ProfileStore.getInstance(context).clearProfile();
        AuthServiceRequest serviceRequest = (AuthServiceRequest) request;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.amazon.identity.auth.device.authorization.AmazonAuthorizationServiceInterface");
            data.writeInt(0);
            data.writeString(argument);
            data.writeStringArray(scopes);
            // Code 2 separates this call from the Bundle call, which uses code 1 on the same
            // interface.
            serviceRequest.remote.transact(2, data, reply, 0);
            reply.readException();
            if (reply.readInt() != 0) {
                response = Bundle.CREATOR.createFromParcel(reply);
            }
        } finally {
            reply.recycle();
            data.recycle();
        }
        if (response != null) {
            response.setClassLoader(context.getClassLoader());
            String token = response.getString("accessAtzToken");
            // A missing or empty token falls through to error handling instead of returning.
            if (!TextUtils.isEmpty(token)) {
                accessToken = token;
                return accessToken;
            }
            AuthError error = (AuthError) response.getParcelable("AUTH_ERROR_EXECEPTION");
            if (error != null) {
                // Any error other than an invalid token unbinds and clears the current session
                // under the shared lock, so the next call must bind again, and is then thrown; an
                // invalid token only clears the profile and the method returns null.
                if (AuthErrorCode.ERROR_INVALID_TOKEN != error.errorCode) {
                    // Drop the current service binding before passing the error on
                    synchronized (AuthFlow.sessionLock) {
                        ServiceBinding binding = ActiveSession.current;
                        if (binding != null) {
                            AuthFlow.unbindService(context, binding.connection, binding.intent);
                            ActiveSession.setCurrent(null);
                        }
                    }
                    throw error;
                } else {
                    Log.e("g5.q", "Invalid token. Cleaning up.");
                    ProfileStore.getInstance(context).clearProfile();
                }
            }
        }
        // Null here means no reply, no token, or an invalid-token error.
        return accessToken;
    }

    public AuthServiceCall(String[] scopes, Object payload, int mode) {
        super();
        this.mode = mode;
        this.scopes = scopes;
        this.payload = payload;
    }
}
