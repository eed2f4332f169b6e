/*
 * Screen started for a result by another app to link accounts. onCreate goes on only when
 * ToggleState's one-shot isDefault flag is set, the gateway reports googleHomePairStatus 1, the
 * CLIENT_ID extra equals a value decrypted at run time, and the calling package is a fixed one
 * whose first signing certificate has a stored SHA-256 fingerprint. On success it shows
 * GoogleHomeStepsFragment with the REDIRECT_URI extra. Every failure, and the back button, goes
 * through finishWithError, which returns error extras to the caller and closes the screen.
 */
package com.selravik.tradfri.lighting.integration.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle

import androidx.databinding.DataBindingUtil

import com.selravik.tradfri.lighting.R

import java.io.ByteArrayInputStream
import java.security.MessageDigest
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

import app.gateway.BaseGatewayActivity
import app.state2.ToggleState
import app.layout.CommonHelpers
import app.ui.binding.ContentLayoutBinding
import app.analytics.FragmentNavigator
import app.analytics.Logger2
import app.integration.GoogleHomeStepsFragment

class AppFlipActivity : BaseGatewayActivity() {
    /**
     * Both named events are handled as no-ops, and any other event falls through the when with no
     * effect.
     */
    override fun handleEvent(bundle: Bundle?, event: String?) {
        event?.let {
            when(it )
            {
                "EVENT_BACK_KEY_PRESSED" ->{
                    // back key events are ignored here
                }
                "GET_HELP_INTEGRATION" ->{
                    //No help for App flip usecase
                }

            }
        }

    }

    fun openSupportPage(message: String?)
    {
        // finish only schedules closing the screen, so the browser intent on the following lines
        // still starts.
        finishWithError(2, 6, -2, message)
        val openURL = Intent(Intent.ACTION_VIEW)
        openURL.data = Uri.parse("https://support.lighting-app.example/app2app?type=GOOGLE_HOME")
        startActivity(openURL )
    }

    fun finishWithError(
        errorType: Int,
        errorCode: Int,
        resultCode: Int,
        errorDescription: String?
    ) {
        val intent = Intent()
        intent.putExtra("ERROR_TYPE", errorType)
        intent.putExtra("ERROR_CODE", errorCode)
        intent.putExtra("ERROR_DESCRIPTION", errorDescription)
        // Callers pass -2 for verification or setup failures and 0 for a back press; 0 is the
        // value of RESULT_CANCELED.
        setResult(resultCode, intent)
        finish()
    }

    override fun onBackPressed() {
        finishWithError(2, 14, 0, "Hardware back button pressed!")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState )
        // The flag is cleared right after this check, so a second launch is rejected unless the
        // flag has been set again.
        val toggleState = ToggleState.getInstance().isDefault
        Logger2.logDebug(TAG)

        // Linking has to be initiated from this app
        if(!toggleState)
        {
            openSupportPage("Linking not initiated by IHS app")
            return
        }

        // Reset the flag
        ToggleState.getInstance().isDefault = false
        val binding = DataBindingUtil.inflate<ContentLayoutBinding>(
            layoutInflater,
            R.layout.appflip_activity, null, false
        )
        val view = binding.root
        setContentView(view)
        // The !! throws if no gateway details are loaded.
        if (gatewayManager.getGatewayDetails()!!.googleHomePairStatus != 1) {
            openSupportPage("Google home not paired in gateway!")
            return
        }
        val cliendID = intent.getStringExtra("CLIENT_ID")
        Logger2.logDebug(TAG)

        // Verify the client id and the calling app's signing certificate
        val verifyClient: Boolean = if(cliendID == CommonHelpers.decrypt("vVTmWcyfPZkGvl+Od3mjd93SLzlGyTyVzuqYaz3VMVjoewosBRS/0C7aoeoS7ORzPbOWTvWQYWK+udX84GT3wXFOmWTbgFYcf/FsiHfA9PijBFkFWm4BlR9sUObwbSn2"))
        {
            // callingActivity is null unless the caller used startActivityForResult, and in that
            // case the check yields false.
            callingActivity?.packageName?.let {packageName ->
                Logger2.logDebug(TAG)
                val PACKAGE_NAME_GOOGLE = "com.google.android.googlequicksearchbox"
                if (packageName == PACKAGE_NAME_GOOGLE) {
                    val packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
                    // Only the first signature is checked. With none, the empty array makes
                    // generateCertificate throw a CertificateException.
                    val signatures = packageInfo.signatures?.get(0)?.toByteArray()?:ByteArray(0)
                    val certFactory = CertificateFactory.getInstance("X509");
                    val x509Certificate = signatures.let {
                        certFactory.generateCertificate((ByteArrayInputStream(it))) as X509Certificate
                    }
                    // encoded is the DER form of the certificate, so this digest matches the usual
                    // SHA-256 certificate fingerprint.
                    val shaFingerPrint = MessageDigest.getInstance("SHA-256").digest(x509Certificate.encoded)
                    val fingerprint =  StringBuilder()
                        .append("")
                        .run {
                            // Each byte becomes two uppercase hex digits joined by colons.
                            // Negative bytes print as unsigned values, so 0x0F and 0xA0 give
                            // "0F:A0", and 32 bytes give 95 characters.
                            shaFingerPrint.forEachIndexed { i,byte ->
                                if(i > 0)
                                    append(":")
                                append(String.format("%02X",byte))
                            }
                            append("")
                        }
                        .toString()

                    Logger2.logDebug(TAG)
                    //Compare the SHA cert
                    val keystorageCertificateFingerPrint = "F0:FD:6C:5B:41:0F:25:CB:25:C3:B5:33:46:C8:97:2F:AE:30:F8:EE:74:11:DF:91:04:80:AD:6B:2D:60:DB:83"
                    // The comparison is exact and case-sensitive, which is why the %02X format
                    // above produces uppercase hex.
                    keystorageCertificateFingerPrint == fingerprint
                } else {
                    false
                }
            }?:false
        }
        else {
            false
        }

        if(verifyClient)
        {
            val redirectUri = intent.getStringExtra("REDIRECT_URI")
            Logger2.logDebug(TAG)
            ToggleState.getInstance().status = 0
            val instance = GoogleHomeStepsFragment()
            val bundle = Bundle()
            bundle.putString("redirectUri", redirectUri )
            instance.arguments = bundle
            FragmentNavigator.showFragment(
                this@AppFlipActivity,
                instance,
                false,
                0
            )
        }
        else
        {
            // Unlike the setup failures, which use error type 2, a failed client check reports
            // error type 1 and code 8 and opens no support page.
            finishWithError(1, 8, -2, "Client verification failed!")
        }
    }

    companion object {
        private const val TAG = "com.selravik.tradfri.lighting.integration.activity.AppFlipActivity"
    }
}
