/*
 * Performs one step-screen action for the fragment, with type fixed at construction and invoke's
 * data cast to whatever that type expects. Most branches build a dialog, record a dialogCode on
 * the host and wire the dialog's buttons to DialogClickListener types, some of which read that
 * code back. Other branches post view-model events, log, send activity events or return a result.
 * Types 19 and 20 run the OAuth flow: 19 launches the authorization request, and 20 uses the
 * stored auth state to get fresh tokens for AuthTokenCallback.
 */
package app.integration

import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationServiceConfiguration
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.steps.IntegrationStepsAdapter
import app.analytics.Logger2
import app.layout.LightingUtils as CommonUtils
import app.layout.CommonHelpers as DialogUtils
import app.ui.binding.RoomHeaderBinding as TimerNotLoadingDialogLayoutBinding
import app.handlers.ErrorLogger
import app.support.TextHelpers
import app.tempdialog.IntegrationStepsAdapterModel as StepItem
import app.tempdialog.TempDialogModel
import app.tempdialog.TempLogModel
import app.auth.GoogleHomeViewModel
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.home.activity.WelcomeActivity
import com.selravik.tradfri.lighting.integration.activity.AppFlipActivity
import com.selravik.tradfri.lighting.shared.manager.DispatchRunnable

class IntegrationStepAction(val host: GoogleHomeStepsFragment, val type: Int) : Function1<Any?, Unit> {
    override fun invoke(data: Any?) {
        // Passed in place of a second paragraph when a dialog model has no second description.
        val contextNullable: String = ""
        // Goes through requireContext, so it throws if the fragment is not attached when the
        // branch runs.
        fun getString(@StringRes resId: Int): String = host.requireContext().getString(resId)
        when (type) {
            0 -> {

                // data must be an ArrayList of step items, and the cast does not check the element
                // type.
                host.integrationStepsAdapter =
                    IntegrationStepsAdapter(host.baseActivity, host.createViewModel(), data as ArrayList<StepItem>)
                host.binding.recyclerView.layoutManager =
                    LinearLayoutManager(host.baseActivity)
                host.binding.recyclerView.adapter = host.integrationStepsAdapter

            }

            1 -> {
                host.dialogCode = 1101
                val title = getString(R.string.please_try_again)
                val message = getString(R.string.please_check_your_internet_try)
                val context=host.activityHost
                val onClickListener=DialogClickListener(host,1)
                val dialog = Dialog(context, R.style.DialogThemeFade)
                val view = DataBindingUtil.inflate<TimerNotLoadingDialogLayoutBinding>(
                    LayoutInflater.from(context), R.layout.timer_not_loading_dialog_layout, null, false
                )
                view
                    .valueView.setOnClickListener(onClickListener)
                view.subLabelView.text = title
                view.labelView.text = message

                dialog.setContentView(view.root)
                dialog.setCancelable(false)
                dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
                host.dialog = dialog
                CommonUtils.setDialogWidth(host.activityHost, host.dialog)
            }

            2 -> {
                // data must be a TempDialogModel whose title and descriptions are string
                // resources; a description2 of 0 means there is no second paragraph.
                data as TempDialogModel
                val titleRes = data.title
                val message1 = data.description1
                val message2 = data.description2
                val icon = data.icon
                host.dialogCode = 1104
                // Cancel uses listener 8, which only dismisses; Reset uses listener 0, which posts
                // the pair event.
                host.dialog = DialogUtils.showWarningDialog(
                    icon, host.localizedString(titleRes), TextHelpers.concat(
                        host.localizedString(message1),
                        if (message2 != 0) ErrorLogger.describe("\n\n", host.localizedString(message2)) else contextNullable
                    ),
                    host.baseActivity, host.localizedString(R.string.cancel_), host.localizedString(R.string.reset),
                    DialogClickListener(host,8), DialogClickListener(host,0)
                )
                CommonUtils.setDialogWidth(host.activityHost, host.dialog)
            }

            3 -> {
                // data is the adapter position to redraw, and this relies on the adapter that type
                // 0 installed.
                host.integrationStepsAdapter.notifyItemChanged(data as Int)
            }

            // The dialog appears only when the host activity is a WelcomeActivity; otherwise the
            // safe cast makes this branch do nothing. Cancel maps to listener 6, which dismisses,
            // and Disable maps to listener 7, which checks the network before disabling.
            4 -> {
                (host.baseActivity as? WelcomeActivity)?.let { activity ->
                    host.dialogCode = 1103

                    host.dialog = DialogUtils.showDisableIntegrationWarningDialog(
                        activity, host.localizedString(R.string.disable_google_home),
                        host.localizedString(R.string.the_integration_will_be), R.drawable.integration_google,
                        host.localizedString(R.string.cancel_), host.localizedString(R.string.disable),
                        DialogClickListener(host,6),
                        DialogClickListener(host,7),
                        "Google_DisableInt_header", "Google_DisableInt_msg",
                        host.localizedString(R.string.disable)
                    )

                    CommonUtils.setDialogWidth(host.activityHost, host.dialog)

                }
            }

            5 -> {
                // Runs the same disable sequence as listener type 7, but posts
                // disableConfirmedEvent instead of disableStartedEvent and has no dialog to
                // dismiss.
                val googleHomeViewModel = host.createViewModel()
                if (CommonUtils.isNetworkConnected(host.baseActivity)) {
                    googleHomeViewModel.disableConfirmedEvent.postValue(null)
                    googleHomeViewModel.setStepStatus(5, 1)
                    GoogleHomeViewModel.logEvent(googleHomeViewModel, 1248, 2, 1)
                    googleHomeViewModel.gatewayManager.disableGoogleHome()
                } else {
                    googleHomeViewModel.noInternetEvent.postValue(null)
                }
            }

            6 -> {
                // Shows a non-cancelable progress dialog and stores it on the host, so type 13 or
                // any listener can dismiss it later; showDialogCode then receives 1105.
                host.dialogCode = 1105
                val context= host.baseActivity
                val message=host.localizedString(R.string.disabling_integration)
                val progressDialog= Dialog(context, R.style.DialogThemeFade)
                progressDialog.setCancelable(false)
                val dialogView = View.inflate(context, R.layout.dialog_spinner_create_scene, null)
                progressDialog.setContentView(dialogView)
                dialogView.findViewById<TextView>(R.id.progress_message)!!.text = message
                progressDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
                progressDialog.show()

                host.dialog = progressDialog
                host. showDialogCode(host.dialogCode)
            }

            7 -> {

                // Same as type 6, except that no message text is set.
                host.dialogCode = 1105
                val context= host.baseActivity
                val progressDialog= Dialog(context, R.style.DialogThemeFade)
                progressDialog.setCancelable(false)
                val dialogView = View.inflate(context, R.layout.dialog_spinner_create_scene, null)
                progressDialog.setContentView(dialogView)
                dialogView.findViewById<TextView>(R.id.progress_message)!!.text =""
                progressDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
                progressDialog.show()

                host.dialog = progressDialog
                host. showDialogCode(host.dialogCode)
            }

            8 -> {
                // Disable-error dialog. Because the code is 1106, Retry (listener 3) either
                // finishes unpairing or disables again, depending on the pair status.
                host.dialogCode = 1106
                host.dialog = DialogUtils.showTimerNotSetDialog(
                    host.localizedString(R.string.error_while_disabling_feature),
                    host.localizedString(R.string.error_while_disable_google_),
                    host.baseActivity,
                    host.localizedString(R.string.cancel_),
                    host.localizedString(R.string.retry), DialogClickListener(host,2),
                    DialogClickListener(host,3)
                )
                CommonUtils.setDialogWidth(host.activityHost, host.dialog)
            }

            9 -> {
                // Same dialog and code 1106 as type 8, but the second button is Reset, handled by
                // listener 5, and Cancel uses listener 4.
                host.dialogCode = 1106
                host.dialog = DialogUtils.showTimerNotSetDialog(
                    host.localizedString(R.string.error_while_disabling_feature),
                    host.localizedString(R.string.error_while_disable_google_),
                    host.baseActivity,
                    host.localizedString(R.string.cancel_),
                    host.localizedString(R.string.reset_), DialogClickListener(host,4),
                    DialogClickListener(host,5)
                )
                CommonUtils.setDialogWidth(host.activityHost, host.dialog)
            }

            10 -> {
                // Forwards each field of the TempLogModel in data to the host's logEvent
                // unchanged.
                host. logEvent(
                    (data as TempLogModel).eventCode, data.eventTypeCode,
                    data.eventSubTypeCode, data.message
                )
            }

            11 -> {

                // Single-button notice; listener 9 reaches the default branch, which dismisses the
                // dialog and sends the back-key event.
                host.dialogCode = 1102
                val dialog = DialogUtils.showDisableIntegrationDialog(
                    host.baseActivity, host.localizedString(R.string.integration_disabled),
                    host.localizedString(R.string.you_will_not_be),
                    R.drawable.google_icon_one, "Google_DisabledAlert", "Google_DisabledText",
                    "Google_AlertIcon", DialogClickListener(host,9)
                )
                host.dialog = dialog
                CommonUtils.setDialogWidth(host.baseActivity, dialog)
                }

            12 -> {
                // With the stored auth state cleared, a later type 20 has nothing to deserialize
                // and logs a failure.
                host.settingsManager.setAuthState(null)
            }

            13 -> {

                // Dismisses whatever dialog the host currently holds; if there is none, nothing
                // happens.
                host.dialog?.dismiss()

            }

            14 -> {


                // data must be the authorization code string, which is returned to the calling
                // activity as the AUTHORIZATION_CODE extra with RESULT_OK.
                val code=data as String
                Logger2.logDebug("t")
                host.logEvent(1298, 8, 2, null)

                val returnIntent = Intent()
                returnIntent.putExtra("AUTHORIZATION_CODE", code)
                // Requires the host activity to be an AppFlipActivity; the plain cast throws
                // ClassCastException otherwise.
                val activityHost = host.baseActivity as AppFlipActivity
                activityHost.setResult(Activity.RESULT_OK, returnIntent)
                activityHost.finish()

            }

            15 -> {
                // data must be a Pair of a Number and a String. The number is narrowed to Int, and
                // both values go to a DispatchRunnable that the host's handler runs after 1000 ms.
                val ( colorCount ,url) = data as Pair<*, *>
                val colorCode = (colorCount as Number).toInt()
                val requestID = url as String
                Logger2.logDebug("t")

                host.handler.postDelayed(
                    DispatchRunnable(colorCode, 4, host, requestID), 1000L
                )

                }
            16 ->
            {
                host.baseActivity.handleEvent(null, "EVENT_BACK_KEY_PRESSED")
            }

            17 -> {
                // data is a string resource id, and the resolved text is shown both as the status
                // message and as the description.
                val message=getString(data as Int)
                host.showStatusMessage(message)
                host. showDescription(message)
              }

            18 -> {



                // data is an Int, sent as IS_RESET_OR_REMOVE together with integration type
                // GOOGLE_HOME in the event that shows removal progress.
                val timeOutType=data as Int
                val bundle = Bundle()
                bundle.putString("INTEGRATION_TYPE", "GOOGLE_HOME")
                bundle.putInt("IS_RESET_OR_REMOVE", timeOutType)

                host.baseActivity.handleEvent(
                    bundle, "SHOW_REMOVING_INTEGRATION_PROGRESS"
                )

            }


            19 -> {
                Logger2.logDebug(GoogleHomeStepsFragment::class.java.name)
                    // Builds an authorization-code request against Google's OAuth 2.0 authorize
                    // and token endpoints, with no registration endpoint.
                    val authServiceConfig = AuthorizationServiceConfiguration(
                        Uri.parse("https://accounts.google.com/o/oauth2/v2/auth"),
                        Uri.parse("https://www.googleapis.com/oauth2/v4/token"),
                        null
                    )
                // The package name serves as a custom scheme; for example, package a.b gives
                // a.b:/oauth2callback.
                val redirectUrl=Uri.parse("${host.baseActivity.packageName}:/oauth2callback")
                    val builder = AuthorizationRequest.Builder(
                        authServiceConfig, "YOUR_CLIENT_ID.apps.googleusercontent.com", "code", redirectUrl
                    )
                    // prompt=consent shows the consent screen on every sign-in, and the openid
                    // scope makes the token response carry the ID token that AuthTokenCallback
                    // needs.
                    builder.setPrompt("consent")
                    builder.setScopes("openid", "email")


                    val authRequest = builder.build()
                    val authIntent =
                        host.authService.getAuthorizationRequestIntent(authRequest)
                    // The authorization result comes back through the callback of
                    // host.authLauncher, not through this branch.
                    host.authLauncher.launch(authIntent)
            }

            20->{

                // Although named code, data is handed to AuthTokenCallback as its redirect URI.
                val code=data as String
                host.logEvent(1253, 2, 1, null)
                var isSuccess=false
                // The auth state is kept as JSON in the settings manager; if none is stored,
                // authState stays null and isSuccess stays false.
                val authState =  host.settingsManager.authState?.let { AuthState.jsonDeserialize(it) }

                 authState?.let { authState ->
                    isSuccess=true
                     // performActionWithFreshTokens refreshes the tokens first if they have
                     // expired, then calls AuthTokenCallback.execute with the tokens or the
                     // exception.
                     authState.performActionWithFreshTokens(host.authService,AuthTokenCallback(host,code))
                }

                if (!isSuccess)
                host.logEvent(
                1253,
            2,
            3,
                "Auth state is null"+if(host.settingsManager.authState!=null)"true" else "false"
            )

            }


            21 -> {
                val url = Uri.parse(host.settingsManager.appState.configDetails.deepLinkUrl)
                val intent= Intent(Intent.ACTION_VIEW, url)
                // The deep link is opened when some activity resolves it, or without that check on
                // any SDK above Q; otherwise only a debug line is logged.
                if(intent.resolveActivity(host.baseActivity.packageManager)!= null || Build.VERSION.SDK_INT>Build.VERSION_CODES.Q) {
                    intent.apply {
                        // The assignment replaces any existing flags with FLAG_ACTIVITY_NEW_TASK
                        // alone.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    host.openIntent(intent)
                    host.baseActivity.handleEvent(null, "EVENT_BACK_KEY_PRESSED")
                } else {
                    Logger2.logDebug("t")
                }
            }

            22 -> {
                // data is the Int troubleshoot type, sent under the TroubleshootType key with the
                // GET_HELP_INTEGRATION event.
                val troubleshootType=data as Int
               host.baseActivity.handleEvent(TextHelpers.bundleWithInt(troubleshootType, "TroubleshootType"),
                   "GET_HELP_INTEGRATION")

            }

            23->{
                // A null token removes every pending callback and message on timeoutHandler, which
                // cancels any scheduled timeout.
                host.timeoutHandler.removeCallbacksAndMessages(null)
            }

            else -> {
                // Any other type treats data as a dialog code for showDialogCode, so every type
                // outside 0 to 23 needs an Int.
                host.showDialogCode((data as Int))
            }
        }
    }
}
