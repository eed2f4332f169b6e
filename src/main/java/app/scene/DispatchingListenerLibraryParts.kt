package app.scene

import androidx.lifecycle.ViewModelProvider

import android.app.Activity
import android.content.IntentSender
import android.util.Log
import android.util.SparseArray
import android.view.Display
import androidx.core.widget.NestedScrollView
import org.eclipse.jetty.client.ConnectionPool
import org.eclipse.jetty.client.HttpDestination
import org.eclipse.jetty.client.http.HttpClientTransportOverHTTP
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.Locale
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import app.base.BaseFragment
import app.base.OnCountrySelectedListener
import app.data.DataRepository
import app.data3.GatewayController
import app.gateway.BaseGatewayActivity
import app.integration.GoogleHomeStepsFragment
import app.integration.PasscodeStepsFragment
import app.layout.LightingUtils
import app.layout.LocaleUtility
import app.location.GoogleApiClientHolder
import app.location.SuccessCallback
import app.analytics.Logger2
import app.scroll.ScrollingContentFragment
import app.scroll.viewmodel.ScrollingContentViewModel
import app.ui.groups.SyladexListAdapter
import com.selravik.tradfri.lighting.shared.manager.AppDataManager
import com.selravik.tradfri.lighting.shared.manager.ArgumentPair
import com.selravik.tradfri.lighting.startup.activity.GatewayDiscoveryActivity
import app.scene.i0_2
import app.scene.j1_2
import app.scene.v0_2
import app.ui.binding.u7_2

/**
 * The library callbacks R8 merged into DispatchingListener (Firebase, Play services, ExoPlayer,
 * transport, Compose, Jetty), with app callbacks that nothing registers any more
 * (location settings, country choice); this file stays out of the build.
 * One object serves many callback interfaces. Each method casts target to the type it expects, and
 * kind picks the behaviour where a method has several uses. A mismatched target throws
 * ClassCastException.
 */
class DispatchingListenerLibraryParts : d8.h_2, f9.e_2, f9.d_2, d8.i, j6.c_2, androidx.activity.result.ActivityResultCallback,
    OnCountrySelectedListener, ConnectionPool.Factory, la.e_2, ra.d_2, v6.s_2, l3.f, f9.c_2, b6.b_2, l.d1_2 {
    val kind: Int
    val target: Any?

    constructor(target: f6.e_2, p: a8.p_2) {
        // kind is fixed at 5 here, and p is not stored.
        this.kind = 5
        this.target = target
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    override fun a(value: Any?) {
        when (kind) {
            2 -> {
                (target as SuccessCallback).invoke(value)
                return
            }
            else -> {
                (target as SuccessCallback).invoke(value)
                return
            }
        }
    }

    override fun apply(value: Any?): Any? {
        target as q6.i
        return value as q6.p_2?
    }

    override fun onCountrySelected(v: String?) {
        val context = target as BaseGatewayActivity
        Logger2.logEntry()
        var countryCode = v
        // v must be non-null, or !! throws. An empty code is replaced by a country resolved from
        // the gateway details.
        if (countryCode!!.isEmpty()) {
            val details = context.getGatewayManager().getGatewayDetails()
            countryCode = LightingUtils.resolveSupportedCountry(context.D(), details)
        }
        context.showLoading()
        val presenter = context.getPresenter()
        val flowType = context.flowType
        // China settings force zh-CN. Otherwise the closest locale for the current language and
        // country is used.
        val lang: Locale = if (context.localeSettings.isChina())
            Locale("zh", "cn")
        else {
            val current = context.getCurrentLocale()
            LocaleUtility.findLocale(context.localeSettings, current.language, current.country)
        }
        lang.language
        presenter.flowType = flowType
        // countryCode is set before refresh, and the controller receives the presenter's stored
        // value after refresh.
        presenter.countryCode = countryCode!!
        presenter.refresh()
        presenter.controller.updateCountryCode(presenter.countryCode)
    }

    override fun c(container: ra.r_2): Any? {
        return target as ib.a_2?
    }

    override fun d(timeUs: Long): Long {
        val metadata = target as j6.o_2
        // Scales timeUs by e per second and clamps the result to 0..j-1. With e = 1000, 2,500,000
        // us gives 2500, limited to j-1 if j is 2500 or less.
        return d8.c0_2.j(timeUs * metadata.e / 1000000L, 0L, metadata.j - 1L)
    }

    override fun e(value: Any?): Int {
        val format = target as i0_2
        val codecInfo = value as v6.l_2
        // Returns 1 when codecInfo.c accepts the format, 0 when it does not, and -1 when the query
        // throws v6.q_2.
        return try {
            if (codecInfo.c(format)) 1 else 0
        } catch (queryException: v6.q_2) {
            -1
        }
    }

    override fun execute(): Any? {
        when (kind) {
            24 -> {
                val store = target as a6.i
                // Rows older than cutoff (k.e() minus m.d) are deleted in one transaction. The
                // finally block ends it even on return, committing because it was marked
                // successful.
                val cutoff = store.k.e() - store.m.d

                val db = store.b()
                db.beginTransaction()
                try {
                    val deleted = db.delete(
                        "events",
                        "timestamp_ms < ?",
                        arrayOf(cutoff.toString()))
                    db.setTransactionSuccessful()
                    return deleted
                } finally {
                    db.endTransaction()
                }
            }
            else -> {
                val args = target as ArgumentPair
                // Every other kind calls w(context, 1, false) for each item returned for a1.d_2(3)
                // and returns null.
                for (context in (args.first as a6.i).e(a1.d_2(3)) as Iterable<u5.b_2>) {
                    (args.second as u7_2).w(context, 1, false)
                }
                return null
            }
        }
    }

    override fun g(listener: Any?, flags: d8.f) {
        val flagArray = flags.a
        val owner = target as f6.e_2
        if (listener != null) {
            throw ClassCastException()
        }
        val sources = owner.n
        val array = SparseArray<f6.f>(flagArray.size())
        for (index in 0 until flagArray.size()) {
            val key = flags.a(index)
            val value = sources.get(key) as f6.f
            array.append(key, value)
        }
        throw NullPointerException()
    }

    @Throws(IOException::class)
    fun sendRequest(request: u7_2): f7.v0_2 {
        val backend = target as s5.b_2
        val url = request.k as URL
        a.a_2.L("CctTransportBackend")
        StringBuilder("Making request to: ").append(url)
        val urlConnection = url.openConnection() as HttpURLConnection
        // Connect timeout is 30 s, read timeout comes from backend.g. Redirects are not followed,
        // so 301, 302 and 307 reach the caller with their Location.
        urlConnection.connectTimeout = 30000
        urlConnection.readTimeout = backend.g
        urlConnection.doOutput = true
        urlConnection.instanceFollowRedirects = false
        urlConnection.requestMethod = "POST"
        urlConnection.setRequestProperty("User-Agent", "datatransport/3.0.0 android/")
        // The body is gzip-compressed JSON, matching this header.
        urlConnection.setRequestProperty("Content-Encoding", "gzip")
        urlConnection.setRequestProperty("Content-Type", "application/json")
        urlConnection.setRequestProperty("Accept-Encoding", "gzip")
        val apiKey = request.m as String?
        if (apiKey != null) {
            urlConnection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }
        try {
            // Closing both use blocks writes the gzip trailer and ends the request body before
            // responseCode is read.
            urlConnection.outputStream.use { outputStream ->
                GZIPOutputStream(outputStream).use { gzipOutputStream ->
                    val encoder = backend.a
                    val requestBody = request.l as t5.i
                    val writer = BufferedWriter(OutputStreamWriter(gzipOutputStream))
                    val config = encoder.i_2 as wa.d_2
                    val jsonWriter = wa.e_2(writer, config.a, config.b, config.c, config.d)
                    jsonWriter.f(requestBody)
                    jsonWriter.h()
                    jsonWriter.b.flush()
                }
            }
        } catch (exception: ConnectException) {
            Log.e("TransportRuntime." + "CctTransportBackend", "Couldn't open connection, returning with 500", exception)
            return f7.v0_2(500, null, 0L)
        } catch (exception: UnknownHostException) {
            Log.e("TransportRuntime." + "CctTransportBackend", "Couldn't open connection, returning with 500", exception)
            return f7.v0_2(500, null, 0L)
        } catch (exception: ua.b_2) {
            Log.e("TransportRuntime." + "CctTransportBackend", "Couldn't encode request, returning with 400", exception)
            return f7.v0_2(400, null, 0L)
        } catch (exception: IOException) {
            Log.e("TransportRuntime." + "CctTransportBackend", "Couldn't encode request, returning with 400", exception)
            return f7.v0_2(400, null, 0L)
        }

        val responseCode = urlConnection.responseCode
        a.a_2.L("CctTransportBackend")
        urlConnection.getHeaderField("Content-Type")
        a.a_2.L("CctTransportBackend")
        urlConnection.getHeaderField("Content-Encoding")
        a.a_2.L("CctTransportBackend")

        // A status that is neither a redirect nor 200 returns without reading a body, with 0 as
        // the next-request value.
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode != 200) {
                return f7.v0_2(responseCode, null, 0L)
            }
            urlConnection.inputStream.use { inputStream ->
                val stream: InputStream =
                    if ("gzip" == urlConnection.getHeaderField("Content-Encoding")) {
                        GZIPInputStream(inputStream)
                    } else {
                        inputStream
                    }
                stream.use { responseStream ->
                    val nextRequestMillis = t5.m_2.a(BufferedReader(InputStreamReader(responseStream))).a
                    return f7.v0_2(responseCode, null, nextRequestMillis)
                }
            }
        }
        // Redirects return the Location header as the new URL, with 0 for the next-request value.
        val location = urlConnection.getHeaderField("Location")
        return f7.v0_2(responseCode, URL(location), 0L)
    }

    fun dispose() {
        val observer = target as kotlin.jvm.functions.Function2
        // The lock on r0.n_2.b keeps concurrent replacements of g from losing updates. g is
        // reassigned to a new list rather than changed in place.
        synchronized(r0.n_2.b) {
            // Drops the first entry equal to this observer
            r0.n_2.g = (r0.n_2.g as Iterable<Any?>) - observer
        }
    }

    override fun invoke(listener: Any?) {
        val playbackInfo = target as v0_2
        (listener as j1_2).k(playbackInfo)
    }

    fun onDisplayChanged(display: Display?) {
        val helper = target as e8.s_2
        if (display != null) {
            // Interval in ns is 1e9 / refreshRate, and l is 80% of it. At 60 Hz, k = 16,666,666
            // and l = 13,333,332.
            helper.k = (1E09 / display.refreshRate).toLong()
            helper.l = helper.k * 80L / 100L
            return
        }
        // Without a display, both fields take the same negative sentinel.
        helper.k = -9223372036854775807L
        helper.l = -9223372036854775807L
    }

    override fun n(exception: Exception) {
        val googleApiClientWrapper = target as GoogleApiClientHolder
        val tag = googleApiClientWrapper.tag
        exception.message
        Logger2.log(tag)
        // Only a k8.l_2 with a non-null resolution starts the resolution flow, with request code
        // 100. Everything else, including a failed send, is only logged.
        if (exception is k8.l_2) {
            try {
                val status = exception.i
                val activity = googleApiClientWrapper.context as Activity
                val resolution = status.m
                if (resolution != null) {
                    m8.t_2.e(resolution)
                    activity.startIntentSenderForResult(resolution.intentSender, 100, null, 0, 0, 0)
                    return
                }
            } catch (sendEx: IntentSender.SendIntentException) {
                sendEx.message
                Logger2.log(tag)
            }
        }
    }

    override fun newConnectionPool(destination: HttpDestination): ConnectionPool {
        return HttpClientTransportOverHTTP.e(target as HttpClientTransportOverHTTP, destination)
    }

}
