/*
 * Stand-in for the phone's fused location provider (Google Play services location), which has no
 * service to bind to under Robolectric. The app asks LocationServices for its fused client as on a
 * phone; this shadow hands back a client that reads the phone's own location manager (Robolectric's
 * shadow, where a test or the start runner puts the device's location): the last known location,
 * and the same location to a registered callback. robolectric.properties installs it.
 */
package standin;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Proxy;
import java.util.Collections;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(LocationServices.class)
public class ShadowLocationServices {

    @Implementation
    protected static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        LocationManager manager = context.getSystemService(LocationManager.class);
        return (FusedLocationProviderClient) Proxy.newProxyInstance(FusedLocationProviderClient.class.getClassLoader(),
                new Class<?>[]{FusedLocationProviderClient.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getLastLocation":
                            return Tasks.forResult(lastLocation(manager));
                        case "requestLocationUpdates": {
                            Location location = lastLocation(manager);
                            if (location != null && args[1] instanceof LocationCallback) {
                                LocationCallback callback = (LocationCallback) args[1];
                                new Handler((Looper) args[2]).post(() ->
                                        callback.onLocationResult(LocationResult.create(Collections.singletonList(location))));
                            }
                            return Tasks.forResult(null);
                        }
                        case "removeLocationUpdates":
                            return Tasks.forResult(null);
                        default:
                            throw new UnsupportedOperationException(method.getName());
                    }
                });
    }

    private static Location lastLocation(LocationManager manager) {
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null) {
                return location;
            }
        }
        return null;
    }
}
