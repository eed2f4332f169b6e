/*
 * Binds to the client telemetry service through its superclass and keeps the options it was given.
 * The overrides return the service descriptor, a start action and an empty bundle, and they wrap
 * the returned binder in a TelemetryServiceProxy.
 */
package app.telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import k8.i;
import k8.j_2;

import m8.l_2;

public final class TelemetryServiceClient extends com.google.android.gms.common.internal.a_2 {

  public final l_2 options;

  public TelemetryServiceClient(Context context, Looper looper, i8.a_2 clientSettings,
      l_2 telemetryOptions, i connectionCallbacks,
      j_2 onConnectionFailedListener) {
    super(context, looper, 270, clientSettings, connectionCallbacks, onConnectionFailedListener);
    options = telemetryOptions;
  }

  @Override
  public final int g() {
    return 203400000;
  }

  @Override
  public final IInterface m(IBinder iBinder) {
    if (iBinder == null) {
      return null;
    }
    // queryLocalInterface returns the object registered under this descriptor when the service
    // runs in this process, so that object is returned directly; any other binder is wrapped in a
    // new proxy.
    IInterface queryLocalInterface =
        iBinder.queryLocalInterface("com.google.android.gms.common.internal" +
            ".service.IClientTelemetryService");
    if (queryLocalInterface instanceof TelemetryServiceProxy) {
      return (TelemetryServiceProxy) queryLocalInterface;
    }
    return new TelemetryServiceProxy(iBinder,
        "com.google.android.gms.common.internal.service.IClientTelemetryService", 0);
  }

  @Override
  public final j8.c_2[] n() {
    return v8.c_2.b;
  }

  @Override
  public final Bundle o() {
    // getClass() throws NullPointerException when options is null, so a missing options object
    // fails here; the returned bundle is always empty.
    options.getClass();
    return new Bundle();
  }

  @Override
  public final String q() {
    return "com.google.android.gms.common.internal.service.IClientTelemetryService";
  }

  @Override
  public final String r() {
    return "com.google.android.gms.common.telemetry.service" + ".START";
  }

  @Override
  public final boolean s() {
    return true;
  }
}
