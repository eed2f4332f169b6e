/*
 * Implements callAuthService by sending a raw binder transaction to a remote authorization service
 * and turning an error reported in the reply into a thrown AuthError. The request must be an
 * AuthServiceRequest whose binder field reaches that service, and the calling app's package name
 * is the only string sent. Every failure, checked or unchecked, leaves the method through
 * sneakyThrow.
 */
package app.data;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import app.coap.UrlBuilder;

import app.dispatch2.AuthError;

import app.auth2.AuthRequest;
import app.auth2.AuthServiceRequest;

public final class AuthorizationTask extends UrlBuilder {

    @Override
    public final Object callAuthService(
            final Context context, final AuthRequest request) {
        try {
            final String packageName = context.getPackageName();
            // A request of any other type fails this cast with ClassCastException, which is
            // rethrown as is.
            final AuthServiceRequest aar = (AuthServiceRequest) request;
            // Call the remote authorization service directly over its binder
            final Bundle callAuthResponse;
            final Parcel data = Parcel.obtain();
            final Parcel reply = Parcel.obtain();
            try {
                // The remote side unmarshals fields in the order they are written: interface
                // token, int 0, package name, sent with transaction code 3. Reordering them breaks
                // the call.
                data.writeInterfaceToken("com.amazon.identity.auth.device.authorization.AmazonAuthorizationServiceInterface");
                data.writeInt(0);
                data.writeString(packageName);
                aar.binder.transact(3, data, reply, 0);
                // Rethrows any exception the remote side wrote into the reply. After that, a
                // nonzero int means a Bundle follows, and zero means none.
                reply.readException();
                if (reply.readInt() != 0) {
                    callAuthResponse = Bundle.CREATOR.createFromParcel(reply);
                } else {
                    callAuthResponse = null;
                }
            } finally {
                // Both parcels come from Parcel.obtain and are recycled in finally, even when
                // transact or unmarshalling throws.
                reply.recycle();
                data.recycle();
            }
            // Only this error key changes the outcome; otherwise a new empty Bundle is returned.
            if (callAuthResponse != null && callAuthResponse.containsKey("AUTH_ERROR_EXECEPTION")) {
                final Parcelable.Creator<AuthError> creator = AuthError.CREATOR;
                AuthError error = null;
                try {
                    error = callAuthResponse.getParcelable("AUTH_ERROR_EXECEPTION");
                } catch (Exception e) {
                    Log.e("b5.b", "Error Extracting AuthError");
                }
                throw error;
            }
            return new Bundle();
        } catch (Throwable thrown) {
            // sneakyThrow always throws. Writing it as a throw means this path needs no return
            // value.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
