/*
 * Forwards a context, an API value and two callbacks to its superclass. The shared API value is
 * built once, at class load, under the name ClientTelemetry.API.
 */
package app.telemetry;

import android.content.Context;

import k8.b_2;
import k8.d_2;
import k8.e_2;
import k8.g_2;
import k8.h_2;

public final class TelemetryApiClient extends h_2 {

  public static final e_2 API;

  static {
    API = new e_2("ClientTelemetry.API", new c9.b_2(2), new d_2());
  }

  public TelemetryApiClient(Context context, e_2 apiClient,
      b_2 connectionListener, g_2 authCallback) {
    super(context, apiClient, connectionListener, authCallback);
  }
}
