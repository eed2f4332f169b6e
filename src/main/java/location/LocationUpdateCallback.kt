package location

import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult

/**
 * Hands each location update to LocationLambda kind 0, which reports only the first one.
 */
class LocationUpdateCallback(val provider: LocationProvider) : LocationCallback() {
    override fun onLocationResult(result: LocationResult) {
        LocationLambda(provider, 0).invoke(result.lastLocation)
    }
}
