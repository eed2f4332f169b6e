package app.telemetry;

import android.os.IBinder;

/**
 * Binder proxy for the client telemetry service.
 */
public final class TelemetryServiceProxy extends v8.a_2 {
  /**
   * Hands the binder, descriptor and flags unchanged to the superclass.
   */
  public TelemetryServiceProxy(IBinder binder, String descriptor, int flags) {
    super(binder, descriptor, flags);
  }
}
