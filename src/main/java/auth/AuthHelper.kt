/*
 * Checks signed API keys and package signatures, pairs UDP data channels, picks retry delays and
 * fallbacks for load errors, requests auth codes over HTTP and packs size bounds into a Long.
 * loadApiConfig drives the key path: it finds a token, then runs splitJwtParts, verifySignature
 * and decodeBase64 in that order, and passes the payload to AuthClient. The only shared state is
 * the certificate in CertificateCache, which the first verification fills under a class lock. The
 * top-level size functions form a chain: sizeConstraints calls packSizeConstraints, which sizes
 * each dimension with bitsForSize.
 */
package auth

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.SystemClock
import android.util.Base64
import androidx.databinding.d_2
import androidx.databinding.w_2
import androidx.databinding.ViewDataBinding
import androidx.databinding.z_2
import androidx.fragment.app.j0_2
import androidx.lifecycle.ViewModelProvider.Factory
import animation.Frame
import appinfo.AppInfo
import client.AuthClient
import com.selravik.tradfri.lighting.shared.manager.ApiClients
import com.selravik.tradfri.lighting.shared.model.AuthCodeApiResponse
import app.dispatch2.AuthError
import extractor.OutputSink
import extractor.SeekTable
import extractor.TrackWriter
import hls.MediaPlaylist
import hls.MultivariantPlaylist
import hls.PlaylistParser
import hls.Source
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException
import java.lang.ref.ReferenceQueue
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.Signature
import java.security.SignatureException
import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.util.regex.Pattern
import keyframe.KeyframeSet
import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.min
import loaderror.LoadErrorEvent
import logging.DebugFlags
import media.ContentParseException
import app.ui.IncludedLayouts
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.awaitResponse
import rtsp.ChannelFactory
import rtsp.DataChannel
import rtsp.TransferChannelFactory
import rtsp.UdpDataChannel
import security.CertificateCache
import app.util4.AccessoryUtils
import time.TimeSource
import unit.SizeTable
import upstream.CleartextBlockedException
import upstream.DataSource
import upstream.DataSourceError
import upstream.FallbackOptions
import upstream.FallbackSelection
import upstream.InvalidResponseCodeError
import upstream.SourceInputStream
import upstream.UnexpectedLoadException
import app.util3.MediaUtils
import widget.DismissListener

/**
 * Implements many unrelated interfaces at once. Several overrides return fixed values or throw,
 * while the real logic lives in createPair, loadApiConfig, fetchAuthCode and the companion
 * helpers.
 */
class AuthHelper() : d_2, Factory, TimeSource, DismissListener, DataSource , OutputSink , Source, ChannelFactory, KeyframeSet {

    /**
     * Asks PackageManager for signing signatures with GET_SIGNATURES. The platform throws
     * NameNotFoundException when the package is not installed, and the result can still be null.
     */
    fun getPackageSignatures(manager: PackageManager, packageName: String): Array<android.content.pm.Signature>? =
        manager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures

    /**
     * Builds a linked pair of UDP channels and returns the one on the even port, with its
     * rtcpChannel set to the other.
     */
    override fun createPair(sessionId: Int): DataChannel {
        val a = UdpDataChannel()
        val b = UdpDataChannel()
        return try {
            // Opens the first channel, then reads the port it reports, so the second channel's
            // port can be derived from it.
            a.dataSource.open(AccessoryUtils.buildRtpStreamUri(0))
            val counterpart = a.getLocalPort()
            // The even member of the pair is the one returned. If a reports 5004, b opens 5005 and
            // a is returned; if a reports 5005, b opens 5004 and b is returned.
            val aIsFirst = counterpart % 2 == 0
            val secondId = if (aIsFirst) counterpart + 1 else counterpart - 1
            b.dataSource.open(AccessoryUtils.buildRtpStreamUri(secondId))
            if (aIsFirst) {
                a.rtcpChannel = b
                a
            } else {
                b.rtcpChannel = a
                b
            }
        } catch (e: IOException) {
            // Closes both channels before rethrowing, so a failure on b's open does not leak a's
            // open channel.
            AuthClient.closeQuietly(a)
            AuthClient.closeQuietly(b)
            throw e
        }
    }

    override fun newHelper(): ChannelFactory = TransferChannelFactory()

    override fun canGrow(maxSpeed: Float): Boolean {
        throw IllegalStateException("not implemented")
    }

    override fun elapsedRealtime(): Long = SystemClock.elapsedRealtime()

    override fun resolveNotImplemented(): Frame {
        throw IllegalStateException("not implemented")
    }

    override fun g(modelClass: Class<*>): androidx.lifecycle.ViewModel = j0_2(true)

    /**
     * Always reports that skipping is not possible, whatever speed is passed.
     */
    override fun canSkip(maxSpeed: Float): Boolean = false

    /**
     * Each call builds a new PlaylistParser over the given multivariant and media playlists.
     */
    override fun newNode(start: MultivariantPlaylist, end: MediaPlaylist,): DataSource = PlaylistParser(start, end)

    override fun isEmpty(): Boolean = true

    override fun getDefaultScale(): Float = 1f

    /**
     * Reads only the first line and hands it to MediaUtils.parseDateTime. On an empty stream
     * readLine returns null, and that null is what gets passed on.
     */
    override fun readFirstLine(path: Uri, entry: SourceInputStream): Any? {
        val line = BufferedReader(InputStreamReader(entry)).readLine()
        return MediaUtils.parseDateTime(line)
    }

    override fun l(instance: ViewDataBinding, fieldId: Int, queue: ReferenceQueue<*>?): z_2 = w_2(instance, fieldId, queue).a

    override fun getMinScale(): Float = 0f

    override fun onDismiss() { }

    /**
     * Same parser as newNode, but starting from MultivariantPlaylist.EMPTY with no media playlist.
     */
    override fun createEmpty(): DataSource = PlaylistParser(MultivariantPlaylist.EMPTY, null)

    override fun rejectUpdate(update: SeekTable) { throw UnsupportedOperationException() }

    /**
     * Reads the API key of the given package, verifies its signed JWT and
     * builds the app info from the JWT payload.
     */
    fun loadApiConfig(context: Context, appRef: String?): AppInfo? {
        // A null reference returns null at once, before any lookup through IncludedLayouts.
        if (appRef == null) {
            return null
        }

        val ref = IncludedLayouts(context, appRef)
        // A cached key takes precedence, so the named entries are read only when nothing is
        // cached.
        var jwtToken: String? = ref.cachedKey as String?;
        // Fall back to the "APIKey" and then the "AmazonAPIKey" entry.
        if (jwtToken == null) {
            jwtToken = ref.readValue("APIKey")
            if (jwtToken == null) {
                jwtToken = ref.readValue("AmazonAPIKey")
            }
        }

        // A key that fails to parse or verify leaves the payload null.
        var payload: JSONObject? = null
        if (jwtToken != null) {
            try {
                // The order matters: the signature is checked on the raw parts before the payload
                // is decoded, so an unverified payload is never parsed.
                val parts = splitJwtParts(jwtToken.trim())
                verifySignature(parts)
                // parts[1] is the middle JWT segment, which holds the JSON claims.
                payload = JSONObject(decodeBase64(parts[1]))
            } catch (e: UnsupportedEncodingException) {
            } catch (e: JSONException) {
            } catch (e: InvalidKeyException) {
            } catch (e: NoSuchProviderException) {
            } catch (e: SignatureException) {
            } catch (e: NoSuchAlgorithmException) {
            } catch (e: CertificateException) {
            } catch (e: IOException) {
            } catch (e: SecurityException) {
            } catch (e: IllegalArgumentException) {
            }
        }
        // Logs the payload even when it is null, so a failed parse or verification shows up as
        // payload=null.
        DebugFlags.logDetail("p8.a", "APIKey", "payload=$payload", null)

        // Any failure while checking the payload leaves the result null.
        var apiKeyConfig: AppInfo? = null
        if (payload != null) {
            try {
                // validatePayload runs first and can throw to reject the payload. parseAppInfo is
                // reached only if validation passes.
                AuthClient.validatePayload(context, appRef, payload)
                apiKeyConfig = AuthClient.parseAppInfo(payload)
            } catch (e: SecurityException) {
            } catch (e: PackageManager.NameNotFoundException) {
            } catch (e: CertificateException) {
            } catch (e: NoSuchAlgorithmException) {
            } catch (e: JSONException) {
            } catch (e: IOException) {
            } catch (ae: AuthError) {
            }
        }
        return apiKeyConfig
    }

    companion object {

        // Linear backoff of one second per failed attempt, capped at five seconds;
        // errors that are not worth retrying get the unset time instead.
        private const val MAX_RETRY_DELAY_MS = 5_000

        /**
         * Returns the sentinel for errors not worth retrying, and a linear delay otherwise.
         * Examples: errorCount 1 gives 0, 3 gives 2000, and 7 gives min(6000, 5000) = 5000.
         */
        fun computeRetryDelay(event: LoadErrorEvent) : Long {
            val cause = event.exception

            // These four exception types stop retries only when they are the direct exception; the
            // loop below also walks wrapped causes.
            if (cause is ContentParseException || cause is FileNotFoundException || cause is CleartextBlockedException || cause is UnexpectedLoadException) {
                return -9223372036854775807L
            }
            var throwable: Throwable? = cause
            // Walks the whole cause chain, so a DataSourceError with reason 2008 stops retries
            // even when it is nested inside other exceptions.
            while (throwable != null) {
                if (throwable is DataSourceError && throwable.reason == 2008) {
                    return -9223372036854775807L
                }
                throwable = throwable.cause
            }
            return min((event.errorCount - 1) * 1000, MAX_RETRY_DELAY_MS).toLong()
        }

        /**
         * Split a JWS Compact Serialization into its 3 dot-separated parts.
         *
         * @return the 3 base64-encoded JWT components
         * @throws IllegalArgumentException if the token does not have exactly 3 parts
         */
        fun splitJwtParts(jwt: String): Array<String> {
            // Pattern.split drops trailing empty strings. So "a.b." yields two parts and fails the
            // check, while "a..c" yields three parts with an empty middle and passes.
            val parts = Pattern.compile("[.]").split(jwt)
            require(parts.size == 3) { "Invalid JWT format" }
            return parts
        }

        /**
         * Verify the RSA SHA-256 signature over (header + payload).
         * Uses the embedded certificate, which is parsed once and then cached.
         *
         * @param parts the 3 base64-encoded JWT components
         * @throws CertificateException            if the embedded certificate cannot be parsed
         * @throws NoSuchAlgorithmException        if SHA256withRSA is unavailable
         * @throws InvalidKeyException             if certificate key is invalid
         * @throws SignatureException              if verification encounters an error
         * @throws SecurityException               if the signature does not match
         */
        @Throws(
            IOException::class,
            CertificateException::class,
            NoSuchAlgorithmException::class,
            InvalidKeyException::class,
            SignatureException::class,
        )
        fun verifySignature(parts: Array<String>) {
            // The signed bytes are the trimmed header and payload joined by a single dot, encoded
            // as UTF-8; the signature must have been computed over exactly this text.
            val headerAndPayload = "${parts[0].trim()}.${parts[1].trim()}"
                .toByteArray(Charsets.UTF_8)
            // Decodes with Base64.DEFAULT. Malformed input throws IllegalArgumentException, which
            // loadApiConfig catches.
            val signatureBytes = Base64.decode(parts[2].trim().toByteArray(Charsets.UTF_8), Base64.DEFAULT)

            // Locks on the CertificateCache class so that concurrent callers parse the embedded
            // certificate only once and all share the cached instance.
            val certificate: Certificate = synchronized(CertificateCache::class.java) {
                if (CertificateCache.certificate == null) {
                    val pem = "-----BEGIN CERTIFICATE-----\nMIIEiTCCA3GgAwIBAgIJANVIFteXvjkPMA0GCSqGSIb3DQEBBQUAMIGJMQswCQYD\nVQQGEwJVUzEQMA4GA1UEBxMHU2VhdHRsZTETMBEGA1UEChMKQW1hem9uLmNvbTEZ\nMBcGA1UECxMQSWRlbnRpdHkgYW5kIFRheDETMBEGA1UEAxMKQW1hem9uLmNvbTEj\nMCEGCSqGSIb3DQEJARYUYXV0aC10ZWFtQGFtYXpvbi5jb20wHhcNMTIwODE0MDY1\nMDM5WhcNNzYwNjE0MDAyMjIzWjCBiTELMAkGA1UEBhMCVVMxEDAOBgNVBAcTB1Nl\nYXR0bGUxEzARBgNVBAoTCkFtYXpvbi5jb20xGTAXBgNVBAsTEElkZW50aXR5IGFu\nZCBUYXgxEzARBgNVBAMTCkFtYXpvbi5jb20xIzAhBgkqhkiG9w0BCQEWFGF1dGgt\ndGVhbUBhbWF6b24uY29tMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA\nr4LlDpmlK1+mYGXqhvY3Kcd093eUwOQhQM0cb5Y9FjkXvJiCCoLSR9L8QYm2Jz06\nL/546eF/eMegvej93VGjz9JsW+guUIGkDuyCPwBn3u/PvTVKZD67Cep66qT3xnB3\nLfMFt5ln4T5LuoqJ95s8t9P0fULBU52kPR1hwdSo7G4KRVgyXtMmqjp3PK4EbrPB\ndvXCYxVeR31yDPS0BRENC3SGrzlVzrSWYFhxuxRcfyoMJYsOt/9T5QlO2KmJoTy2\nJQtqo7rlc6rORiJH7i2x+QW14bV3miJe/p4ZHWpOT5Z4hAqMBldc0FufaED1YH/Y\nnNCethI/GrXkgzCJRU5asQIDAQABo4HxMIHuMB0GA1UdDgQWBBQBvx8zbG7Sg/MZ\nOuZ31GeYDkhqozCBvgYDVR0jBIG2MIGzgBQBvx8zbG7Sg/MZOuZ31GeYDkhqo6GB\nj6SBjDCBiTELMAkGA1UEBhMCVVMxEDAOBgNVBAcTB1NlYXR0bGUxEzARBgNVBAoT\nCkFtYXpvbi5jb20xGTAXBgNVBAsTEElkZW50aXR5IGFuZCBUYXgxEzARBgNVBAMT\nCkFtYXpvbi5jb20xIzAhBgkqhkiG9w0BCQEWFGF1dGgtdGVhbUBhbWF6b24uY29t\nggkA1UgW15e+OQ8wDAYDVR0TBAUwAwEB/zANBgkqhkiG9w0BAQUFAAOCAQEAjOV/\nVDxeAuBqdPgoBGz8AyDtMR4Qyxpe7P0M9umtr8S0PmvYOVs5YuMbEAPUYGsBnWVJ\nn7ErwCF20bkd4x0gHzkOpEzQJnjlO9vJzJcnZH4ZwhVs5jF4IkPN8N68jawPvh5/\nLyWJuwyNY5nGvN5nEecTdUQqT1aa7+Vv3Y1ZQlTEKQtdaoXUjLG86jq9xpanNj/G\nX4VYW+m7mY7Kv7mdfAE4zeECqOY5yAqSfP1M/a5fSfHLQiCTt3mrZfOuj8Hd3Pp5\nVn1e4/UxQQCwZcvAFljEYie6CXD3U1AgzIFiv4/r2M+rDo0T7eqIqCsyG6VCgRAb\ndry4esK8/BdPhyuiZg==\n-----END CERTIFICATE-----\n"
                        .toByteArray(Charsets.UTF_8)
                    val stream: InputStream = ByteArrayInputStream(pem)
                    // Parses the PEM bytes as X.509. If parsing throws CertificateException,
                    // nothing is cached, so the next call tries again.
                    val parsed = CertificateFactory.getInstance("X.509").generateCertificate(stream)
                    stream.close()
                    CertificateCache.certificate = parsed
                }
                CertificateCache.certificate
            }

            // Uses a new Signature object on each call, so separate verifications never share
            // verifier state.
            val verifier = Signature.getInstance("SHA256withRSA")
            verifier.initVerify(certificate)
            verifier.update(headerAndPayload)

            // A false result from verify means the data was well formed but does not match, and it
            // is raised as a SecurityException.
            if (!verifier.verify(signatureBytes)) {
                throw SecurityException("Decoding fails: signature mismatch!")
            }
        }

        /**
         * Decode a base64 string and return the UTF-8 contents.
         *
         * @param encoded base64-encoded string
         * @return decoded UTF-8 string
         * @throws IllegalArgumentException if base64 is malformed
         */
        @Throws(UnsupportedEncodingException::class)
        fun decodeBase64(encoded: String): String {
            // Trims before decoding, decodes with Base64.DEFAULT and reads the bytes back as
            // UTF-8.
            val decoded = Base64.decode(encoded.trim().toByteArray(Charsets.UTF_8), Base64.DEFAULT)
            return String(decoded, Charsets.UTF_8)
        }

        var defaultInstance: AuthHelper? = null
        var alternateInstance: AuthHelper? = null
        var lastInstance: AuthHelper? = null

        /**
         * Only a package with exactly one signature can match; none or several give null. Matching
         * uses AppSignature equality against a ByteSignature built from the raw signature bytes,
         * and the first equal entry in the given order wins.
         */
        fun findMatchingSignature(packageInfo: PackageInfo, vararg knownSignatures: AppSignature): AppSignature? {
            val signatures = packageInfo.signatures
            if (signatures != null && signatures.size == 1) {
                val receivedSignature = ByteSignature(signatures[0].toByteArray())
                for (i in knownSignatures.indices) {
                    if (knownSignatures[i] == receivedSignature) {
                        return knownSignatures[i]
                    }
                }
            }
            return null
        }

        // Store and Play services installs that are not system apps only match the first known signature.
        fun isTrustedPackage(packageInfo: PackageInfo?): Boolean {
            // True only for the two package names listed, so every other package keeps isSystem
            // true and is checked against the full list.
            val isWellKnown = packageInfo != null && (("com.android.vending" == packageInfo.packageName) || ("com.google.android.gms" == packageInfo.packageName))
            var isSystem = true
            if (isWellKnown) {
                val ai = packageInfo?.applicationInfo
                // Either system flag is enough. An updated system app still counts as system,
                // while the same package name without either flag is checked only against
                // TrustedSignatures.all[0].
                isSystem = ai != null && (ai.flags and (ApplicationInfo.FLAG_SYSTEM or ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0
            }
            // A null packageInfo, or one with null signatures, is never trusted.
            return (packageInfo != null && packageInfo.signatures != null
                    && (if (isSystem) findMatchingSignature(packageInfo, *TrustedSignatures.all)
                        else findMatchingSignature(packageInfo, TrustedSignatures.all[0])) != null
                    )
        }

        // These HTTP response codes fall back to type 1 if available, else to type 2.
        fun selectFallback(options: FallbackOptions, event: LoadErrorEvent): FallbackSelection? {
            val exception = event.exception
            // Only InvalidResponseCodeError can trigger a fallback; every other exception returns
            // null.
            if (exception is InvalidResponseCodeError) {
                val code = exception.responseCode
                if (code == 403 || code == 404 || code == 410 || code == 416 || code == 500 || code == 503) {
                    // Type 1 is tried first with 300000L and type 2 second with 60000L. A 404 with
                    // both types available therefore selects type 1, and a listed code with
                    // neither available returns null.
                    if (options.isFallbackAvailable(1)) {
                        return FallbackSelection(1, 300000L)
                    }
                    if (options.isFallbackAvailable(2)) {
                        return FallbackSelection(2, 60000L)
                    }
                }
            }
            return null
        }
    }

    override fun unsupportedReset() {
        throw UnsupportedOperationException()
    }

    override fun createRange(start: Int, endInclusive: Int): TrackWriter {
        throw UnsupportedOperationException()
    }

    /**
     * Maps 7 to 6 and every other value, including negatives, to 3.
     */
    fun mapValue(value: Int) = if (value == 7) 6 else 3

    suspend fun fetchAuthCode(
        clientId: String,
        redirectUri: String,
        region: String,
        idToken: String
    ): AuthCodeApiResponse? {
        return try {
            // Issue the call
            val call = buildAuthCodeCall(clientId, redirectUri, region, idToken)
            // awaitResponse suspends until the HTTP call completes. Network failures surface as
            // exceptions and go to the catch blocks below.
            val response = call.awaitResponse() // suspend call

            if (response.isSuccessful) {
                // return AuthCode object
                response.body()
            } else {
                // Non-2xx - try to read error body if possible
                val errText = response.errorBody()?.string()
                val authCodeApiResp = AuthCodeApiResponse()
                if (errText != null)
                {
                    // An error body that is not JSON makes JSONObject throw. The generic catch
                    // below then turns it into a response whose message is the exception's
                    // message.
                    val json = JSONObject(errText)
                    val errorObj = json.optJSONObject("error")
                    // Prefers the nested error.message value and falls back to the raw body text
                    // when that field is missing.
                    if (errorObj != null && errorObj.has("message")) {
                        authCodeApiResp.setErrorMessage(
                            errorObj.getString("message")
                        )
                    } else {
                        authCodeApiResp.setErrorMessage(errText)
                    }
                }
                if (errText == null)
                {
                    authCodeApiResp.setErrorMessage("Unexpected error response")
                }
                authCodeApiResp
            }
        } catch (e: CancellationException) {
            // Rethrows cancellation so that coroutine cancellation still propagates instead of
            // being turned into an error response.
            throw e
        } catch (e: Exception) {
            // Network or parsing error
            val authCodeResponse = AuthCodeApiResponse()
            // The error message can be null when the exception carries no message.
            authCodeResponse.setErrorMessage(e.message)
            authCodeResponse
        }
    }

    /**
     * The variant argument is ignored; the object is built as by the no-arg constructor.
     */
    constructor(variant: Int) : this()
}

/**
 * Builds the call but does not run it; fetchAuthCode executes it and reads the result.
 */
fun buildAuthCodeCall(
    clientId: String,
    redirectUri: String,
    region: String,
    idToken: String
): Call<AuthCodeApiResponse> {

    val service = ApiClients.getInstance().googleApi

    // The request body always carries a fixed integrationType plus the caller's region and
    // redirectUri.
    val body = HashMap<String, String>().apply {
        this["integrationType"] = "GOOGLE_HOME"
        this["region"] = region
        this["redirectUri"] = redirectUri
    }

    // The ID token goes in the Authorization header as a Bearer value, and the content type is set
    // to JSON.
    return service.getAuthCode(clientId, body, "application/json", "Bearer $idToken")
}

/**
 * Builds fixed-size bounds, with minimum equal to maximum in each dimension. Negative sizes are
 * rejected here, before any packing.
 */
fun sizeConstraints(width: Int, height: Int): Long {
    if (width < 0 || height < 0) {
        throw IllegalArgumentException("width($width) and height($height) must be >= 0")
    }
    return packSizeConstraints(
        minWidth = width,
        maxWidth = width,
        minHeight = height,
        maxHeight = height
    )
}

fun packSizeConstraints(minWidth: Int, maxWidth: Int, minHeight: Int, maxHeight: Int): Long {
    // Int.MAX_VALUE means no maximum, so the minimum decides how many bits are needed. That
    // dimension's denominator is then stored as 0.
    val maxHeightToUse = if (maxHeight == Int.MAX_VALUE) minHeight else maxHeight
    val heightBitsNeeded = bitsForSize(maxHeightToUse)
    val maxWidthToUse = if (maxWidth == Int.MAX_VALUE) minWidth else maxWidth
    val widthBitsNeeded = bitsForSize(maxWidthToUse)

    // We have 31 bits to split between two ints in a Long. We must avoid overflow at runtime.
    if (heightBitsNeeded + widthBitsNeeded > 31) {
        throw IllegalArgumentException(
            "Can't represent a width of $maxWidthToUse and height of " +
                "$maxHeightToUse in Constraints"
        )
    }

    // bitsForSize can only return 13, 15, 16 or 18, so each width size class maps to one two-bit
    // code in the low bits of the result.
    val widthField = when (widthBitsNeeded) {
        13 -> 3L
        15 -> 2L
        16 -> 0L
        18 -> 1L
        else -> throw IllegalStateException("Should only have the provided constants.")
    }
    // A bounded maximum is stored as the maximum plus one, so 0 stays free to mean no maximum. A
    // maxWidth of 100 is stored as 101.
    val maxWidthDenominator = if (maxWidth != Int.MAX_VALUE) maxWidth + 1 else 0
    val maxHeightDenominator = if (maxHeight != Int.MAX_VALUE) maxHeight + 1 else 0

    // The bit position of the height fields depends on the width's size class, looked up by that
    // two-bit code.
    val heightOffset = SizeTable.Offsets[widthField.toInt()]

    // Layout from the lowest bits up: the width size code in the first two bits, minWidth from bit
    // 2, minHeight at heightOffset, maxHeightDenominator at heightOffset plus 31, and
    // maxWidthDenominator shifted to bit 33.
    val res = (maxWidthDenominator.toLong() shl 33) or
        widthField or // first 2 bits encode how many bits the width takes
        (minWidth.toLong() shl DenominatorBitCount) or
        (minHeight.toLong() shl heightOffset) or
        (maxHeightDenominator.toLong() shl (heightOffset + 31))

    return res
}

/**
 * The minimum width starts at bit 2 because the two lowest bits hold the width size code.
 */
private const val DenominatorBitCount = 2

/**
 * Picks the smallest of four bit widths whose limit is above the size. For example, 8190 needs 13
 * bits, 8191 needs 15, and 262143 or more throws.
 */
fun bitsForSize(size: Int): Int {
    if (size < 8191) return 13
    if (size < 32767) return 15
    if (size < 65535) return 16
    if (size < 262143) return 18
    throw IllegalArgumentException("Can't represent a size of $size in Constraints")
}
