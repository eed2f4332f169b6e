/*
 * Runs one of two LocationProvider callbacks chosen by kind: kind 0 passes the first non-null
 * location to the listener and sets locationReported so later ones are ignored; any other kind
 * ignores its argument and starts updates.
 */
package location

import android.location.Location
import kotlin.jvm.internal.Lambda

class LocationLambda(val provider: LocationProvider, val kind: Int) : Lambda<Any?>(1), (Any?) -> Any? {
    override fun invoke(v: Any?): Any? {
        when (kind) {
            // reports the first received location to the listener only once
            0 -> {
                val location = v as Location?
                if (location != null) {
                    if (provider.locationReported == false) {
                        provider.locationReported = true
                        provider.listener.handleLocation(location)
                    }
                }
            }
            // location settings check succeeded
            else -> {
                provider.requestLocationUpdates()
            }
        }
        return Unit
    }
}
