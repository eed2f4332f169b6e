/*
 * Drives location for a SunriseFragment. onConnected, also reached through startLocationUpdates
 * with a null bundle, checks the device location settings for locationRequest. Only when that
 * check succeeds does LocationLambda kind 1 call requestLocationUpdates, which registers
 * locationCallback on the fused client. locationRequest, locationCallback and fusedLocationClient
 * must all be assigned before startLocationUpdates is called.
 */
package location

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import app.analytics.Logger2
import app.sunrise.SunriseFragment
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest

/**
 * g checks location settings for locationRequest and starts updates only when that check succeeds.
 * A failure that the user can resolve asks for it with request code 100.
 */
class LocationProvider(val context: Context, val listener: SunriseFragment) : GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener {
    val logTag = LocationProvider::class.java.canonicalName
    var locationRequest: LocationRequest? = null
    lateinit var locationCallback: LocationUpdateCallback
    lateinit var fusedLocationClient: FusedLocationProviderClient
    var apiClient: GoogleApiClient? = null
    /**
     * Shared with LocationLambda kind 0, which reports a location only while this is false and
     * then sets it to true; nothing here resets it.
     */
    var locationReported: Boolean? = false

    fun requestLocationUpdates() {
        // Without coarse location permission this call silently does nothing; no callback or log
        // reports it.
        if (androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            // locationRequest must be set by now, or this throws NullPointerException. Callbacks
            // go to the main looper.
            fusedLocationClient.requestLocationUpdates(locationRequest!!, locationCallback, Looper.getMainLooper())
        }
    }

    fun startLocationUpdates() {
        onConnected(null)
    }

    override fun onConnected(bundle: Bundle?) {
        // A null locationRequest throws here.
        val settingsRequest = LocationSettingsRequest.Builder().addLocationRequest(locationRequest!!).setAlwaysShow(true).build()
        LocationServices.getSettingsClient(context).checkLocationSettings(settingsRequest)
            .addOnSuccessListener { LocationLambda(this, 1).invoke(it) }
            .addOnFailureListener { e ->
                if (e is ResolvableApiException) {
                    // The fragment launches the resolution; its outcome returns to the fragment's
                    // onActivityResult with request code 100, not to this class.
                    listener.startIntentSenderForResult(e.resolution.intentSender, 100, null, 0, 0, 0, null)
                } else {
                    // Failures that cannot be resolved are only logged, so updates never start.
                    Logger2.logDebug(logTag)
                }
            }
    }

    override fun onConnectionSuspended(cause: Int) {
        Logger2.logDebug(logTag)
    }

    override fun onConnectionFailed(result: ConnectionResult) {
        Logger2.logDebug(logTag)
    }
}
