/*
 * Shows a blocking spinner while a gateway request runs and swaps it for a try-again dialog if ten
 * seconds pass first, or for a no-network dialog when the device is offline at the start. The
 * main-looper Handler created in onCreate carries the timeout, and dismissSpinner clears both the
 * spinner and every pending callback on it. Which alert was showing is saved in
 * onSaveInstanceState and reopened in onCreate. A local broadcast receiver for
 * "action.view.online" is registered in onCreate and unregistered in onDestroy.
 */
package app.gateway.connect

import android.content.IntentFilter

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.filter2.ActionBarFragment
import app.layout.CommonHelpers
import app.layout.LightingUtils
import pairing.ScreenBroadcastReceiver
import com.selravik.tradfri.lighting.R

class GatewayConnectFragment : ActionBarFragment() {
    /**
     * Created in onCreate; showSpinner and dismissSpinner must not run before that, or the
     * lateinit access throws.
     */
    lateinit var timeoutHandler: Handler
    lateinit var spinnerDialog: Dialog
    lateinit var tryAgainAlertDialog: Dialog
    lateinit var noNetworkAlertDialog: Dialog

    /** Set by the screen that asks; a helper that did not ask (another screen's, in the back stack) leaves the answer alone. */
    var connectionState: GatewayDiscoveryListener? = null

    val networkReceiver = ScreenBroadcastReceiver(this, 21)

    fun showSpinner() {
        // The offline check comes before any dialog or request, so no timeout is posted in that
        // case.
        if (!LightingUtils.isNetworkConnected(requireContext())) {
            showNoNetworkDialog()
            return
        }
        // A new Dialog is built on every call, so the field only refers to the latest one.
        spinnerDialog = Dialog(host, R.style.DialogThemeFade)
        spinnerDialog.setCancelable(false)
        val inflater = View.inflate(requireActivity(), R.layout.dialog_spinner_layout, null)
        spinnerDialog.setContentView(inflater)
        spinnerDialog.show()


        // The market's link for the gateway product (the support config, SUPPORTED_MARKET_LINK)
        getGatewayRepository().setGroupSettings(getSettingsManager().getCommercialCountryCode(),
            "gateway")

        // The context check drops the callback if the fragment is detached when the 10000 ms
        // elapse, since showTryAgainDialog needs an activity.
        timeoutHandler.postDelayed({ if (context != null) showTryAgainDialog() }, 10000L)
    }

    fun dismissSpinner() {
        if (::spinnerDialog.isInitialized) {
            if (spinnerDialog.isShowing) {
                spinnerDialog.dismiss()
            }
        }
        // Passing null removes every callback and message on this handler, which cancels the
        // pending timeout.
        timeoutHandler.removeCallbacksAndMessages(null)
    }

    fun showTryAgainDialog() {
        // Runs first so the spinner closes and no second timeout stays queued behind the dialog.
        dismissSpinner()
        tryAgainAlertDialog = CommonHelpers.showSimpleTryAgainDialog(
            getResources().getString(R.string.try_again_),
            getResources().getString(R.string.the_app_is_taking_a_bit_longer),
            requireActivity(),
            DialogButtonListener(this, 0), DialogButtonListener(
                this,
                1
            )
        )
    }

    fun showNoNetworkDialog() {
        noNetworkAlertDialog = CommonHelpers.showSimpleTryAgainDialog(
            getResources().getString(R.string.connect_to_internet),
            getResources().getString(R.string.please_check_your_internet),
            requireActivity(),
            DialogButtonListener(this, 2), DialogButtonListener(
                this,
                3
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        timeoutHandler = Handler(Looper.getMainLooper())
        val internetFilter = IntentFilter("action.view.online")
        LocalBroadcastManager.getInstance(host).registerReceiver(
            networkReceiver, internetFilter
        )
        // On recreation, reopen whichever alert was showing when state was saved; if both flags
        // are true, both are shown.
        if (savedInstanceState != null) {
            if (savedInstanceState.getBoolean("TRY_AGAIN_DIALOG_SHOWING")) {
                showTryAgainDialog()
            }
            if (savedInstanceState.getBoolean("NO_NETWORK_DIALOG_SHOWING")) {
                showNoNetworkDialog()
            }
        }
    }

    override fun onDestroy() {
        // All dialogs are closed before destruction so none stays attached to the window once the
        // fragment is gone.
        dismissSpinner()
        if (::tryAgainAlertDialog.isInitialized && tryAgainAlertDialog.isShowing) tryAgainAlertDialog.dismiss()
        if (::noNetworkAlertDialog.isInitialized && noNetworkAlertDialog.isShowing) noNetworkAlertDialog.dismiss()
        super.onDestroy()
        LocalBroadcastManager.getInstance(host).unregisterReceiver(
            networkReceiver)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // A dialog that was never created is saved as not showing.
        if (::tryAgainAlertDialog.isInitialized) {
            outState.putBoolean("TRY_AGAIN_DIALOG_SHOWING", tryAgainAlertDialog.isShowing)
        } else {
            outState.putBoolean("TRY_AGAIN_DIALOG_SHOWING", false)
        }
        if (::noNetworkAlertDialog.isInitialized) {
            outState.putBoolean("NO_NETWORK_DIALOG_SHOWING", noNetworkAlertDialog.isShowing)
        } else {
            outState.putBoolean("NO_NETWORK_DIALOG_SHOWING", false)
        }
    }
}
