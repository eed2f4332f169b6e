package location

import android.content.Context
import android.os.Bundle
import android.os.Looper
import androidx.activity.l_2
import androidx.emoji2.text.e_2
import app.analytics.Logger2
import app.sunrise.SunriseFragment
import b9.d_2
import com.google.android.gms.location.LocationRequest
import app.scene.s_2
import f9.g_2
import f9.n_2
import f9.o_2
import i8.f
import k8.h_2
import k8.i
import k8.j_2
import l8.n0_2
import l8.o0_2
import l8.q0_2
import l8.s0_2
import l8.y_2
import m8.t_2

/**
 * g checks location settings for locationRequest and starts updates only when that check succeeds.
 * Failure goes to s_2(this, 3).
 */
class LocationProvider(val context: Context, val listener: SunriseFragment) : i, j_2 {
    val logTag = LocationProvider::class.java.canonicalName
    var locationRequest: LocationRequest? = null
    /**
     * locationCallback and fusedLocationClient must be assigned before requestLocationUpdates
     * runs. Otherwise it throws UninitializedPropertyAccessException.
     */
    lateinit var locationCallback: LocationUpdateCallback
    lateinit var fusedLocationClient: z8.c_2
    var settingsResult: y_2? = null
    /**
     * Starts false. LocationLambda sets it true after the first reported location.
     */
    var locationReported: Boolean? = false

    fun requestLocationUpdates() {
        // Nothing is requested unless this check returns 0, and no error is raised.
        if (androidx.core.content.ContextCompat.a(context, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
            val client: h_2 = fusedLocationClient
            // locationRequest must be set by now, or this throws NullPointerException.
            val request = locationRequest!!
            val callback = locationCallback
            // Callbacks go to the main looper. If there is none, the calling thread's looper is
            // used, and it must not be null.
            var mainLooper = Looper.getMainLooper()
            if (mainLooper == null) {
                mainLooper = Looper.myLooper()
                t_2.f(mainLooper, "invalid null looper")
            }
            val callbackName = LocationUpdateCallback::class.java.simpleName
            val listenerHolder = e_2(mainLooper, callback, callbackName)
            val registration = l_2()
            registration.l = client
            registration.k = true
            registration.i_2 = listenerHolder
            val registerCall = q0_2(18, registration, request)
            val builder = f()
            builder.k = registerCall
            builder.l = registration
            builder.m = listenerHolder
            builder.i = 2436
            val listenerKey = listenerHolder.c as l8.h_2
            t_2.f(listenerKey, "Key must not be null")
            val holder = builder.m as e_2
            val methodKey = builder.i
            val registerMethod = q0_2(builder, holder, methodKey)
            val unregisterMethod = j5.b_2(builder, listenerKey)
            t_2.f(holder.c as l8.h_2, "Listener has already been released.")
            val apiManager: l8.e_2 = client.h
            val completionSource = g_2()
            apiManager.e(completionSource, methodKey, client)
            val listenerRegistration = s0_2(o0_2(registerMethod, unregisterMethod), completionSource)
            val handler = apiManager.v
            handler.sendMessage(handler.obtainMessage(8, n0_2(listenerRegistration, apiManager.r.get(), client)))
        }
    }

    override fun g(bundle: Bundle?) {
        val request = locationRequest
        var settingsRequest: d_2? = null
        val settingsBuilder: b9.c_2?
        if (request != null) {
            settingsBuilder = b9.c_2(0)
            (settingsBuilder.b as ArrayList<LocationRequest>).add(request)
        } else {
            settingsBuilder = null
        }
        val locationApi: k8.e_2 = b9.b_2.a
        val noOptions: k8.a_2 = k8.b_2.a
        val apiSettings: k8.g_2 = k8.g_2.b
        val settingsClient: h_2 = z8.c_2(context, z8.c_2.i, noOptions, apiSettings)
        if (settingsBuilder != null) {
            // This value reaches d_2 as alwaysShow.
            settingsBuilder.a = true
        }
        if (settingsBuilder != null) {
            val requests = settingsBuilder.b as ArrayList<LocationRequest>
            val alwaysShow = settingsBuilder.a
            settingsRequest = d_2(requests, alwaysShow, false)
        }
        // A null locationRequest leaves settingsRequest null, so this throws.
        val checkedRequest = settingsRequest!!
        val apiCall = l8.l_2(0)
        apiCall.b = true
        apiCall.d = t.g_2(checkedRequest)
        apiCall.c = 2426
        val task: o_2 = settingsClient.c(0, apiCall.e())
        val onSettingsSatisfied = LocationLambda(this, 1)
        val successListener = s_2(onSettingsSatisfied, 2)
        val executor: n_2 = f9.h_2.a
        // On success LocationLambda kind 1 calls requestLocationUpdates. Updates therefore begin
        // only after the settings check passes.
        task.d(executor, successListener)
        task.c(executor, s_2(this, 3))
    }

    override fun c(cause: Int) {
        Logger2.logDebug(logTag)
    }

    override fun e(p0: j8.a_2) {
        Logger2.logDebug(logTag)
    }
}
