/*
 * A callback that takes a finished request, its request code and its result Bundle.
 */
package app.data3;

import android.os.Bundle;

import network.requests.RequestBase;

public interface ActivityResultHandler {
     void onResult(RequestBase request, int requestCode, Bundle data);
}
