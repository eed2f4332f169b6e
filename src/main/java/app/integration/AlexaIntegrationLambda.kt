/*
 * Runs one UI action for the Alexa integration screen, selected by a numeric switchId fixed at
 * construction, so that one Function1 class can serve as many different callbacks. Each call casts
 * its untyped argument to the type its branch expects, then acts on the owning
 * AlexaIntegrationFragment: it fills the step list, shows dialogs, runs Login with Amazon
 * authorization, logs events or sends events to the host activity. Dialog branches share state on
 * the owner: they set owner.dialogType and store the dialog in owner.createdDialog14, which branch
 * 12 later dismisses. Buttons are wired through numbered DialogButtonListener instances that route
 * back to specific owner actions.
 */
package app.integration

import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.AnalyticsLogger
import app.analytics.Logger2
import com.amazon.identity.auth.device.api.authorization.AuthorizationManager
import com.amazon.identity.auth.device.api.authorization.AuthorizeRequest
import com.amazon.identity.auth.device.api.authorization.ProfileScope
import com.amazon.identity.auth.device.AuthError
import com.amazon.identity.auth.device.api.Listener
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult
import app.handlers.ErrorLogger
import app.layout.CommonHelpers
import app.layout.LightingUtils
import app.state2.ToggleState
import app.steps.IntegrationStepsAdapter
import app.support.TextHelpers
import app.tempdialog.IntegrationStepsAdapterModel as IntegrationStepModel
import app.tempdialog.TempDialogModel
import app.tempdialog.TempLogModel
import app.ui.binding.RoomHeaderBinding
import com.selravik.tradfri.lighting.R
import java.util.Collections
import java.util.LinkedList

/**
 * The owner supplies every view, handler and piece of state. The switchId never changes after
 * construction, so each instance performs the same action every time it is invoked.
 */
class AlexaIntegrationLambda(
    val owner: AlexaIntegrationFragment,
    val switchId: Int,
) : Function1<Any?, Unit> {
    /**
     * The expected value depends on switchId: a list of step models for 0, a TempDialogModel for
     * 3, a TempLogModel for 10, a String for 16, and an Int for 4, 13, 14, 18 and the else branch.
     * In those branches a null or mismatched value makes the cast throw.
     */
    override fun invoke(value: Any?) {
        when (switchId) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val items = value as ArrayList<IntegrationStepModel>
                // Each call builds a fresh view model and adapter, so calling branch 0 again
                // replaces the whole list rather than updating it in place.
                val viewModel = owner.createViewModel()
                // The adapter is kept on the owner so that branch 4 can later refresh single rows
                // of this list.
                owner.integrationStepsAdapter = IntegrationStepsAdapter(owner.mBaseActivity, viewModel, items)
                owner.binding.recyclerView.layoutManager = LinearLayoutManager(owner.mBaseActivity)
                owner.binding.recyclerView.adapter = owner.integrationStepsAdapter
                Unit
            }
            1 -> {
                @Suppress("UNUSED_VARIABLE", "CAST_NEVER_SUCCEEDS")
                val ignored = value as Void?
                owner.mHandler.postDelayed({
                    // This runs inside a callback on owner.mHandler 800 ms after posting. The
                    // screen is closed first, and then the host receives an ALEXA bundle with
                    // state 1905 under DISABLE_SMART_ASSISTANT_FRAGMENT_EVENT.
                    owner.hostActivity.closeCurrentScreen()
                    val bundle = Bundle()
                    bundle.putString("INTEGRATION_TYPE", "ALEXA")
                    bundle.putInt("INTEGRATION_STATE", 1905)
                    owner.hostActivity.handleFragmentEvent(bundle, "DISABLE_SMART_ASSISTANT_FRAGMENT_EVENT")
                }, 800L)
                Unit
            }
            2 -> {
                @Suppress("UNUSED_VARIABLE", "CAST_NEVER_SUCCEEDS")
                val ignored = value as Void?
                owner.dialogType = 1101
                val title = owner.resources.getString(R.string.please_try_again)
                val subtitle = owner.resources.getString(R.string.please_check_your_internet_try)
                val activity = owner.activityHost()
                val listener = DialogButtonListener(owner, 3)
                val dialog = Dialog(activity, R.style.DialogThemeFade)
                // The view is inflated with a null parent and attachToParent set to false, because
                // the Dialog becomes its parent through setContentView below.
                val binding = DataBindingUtil.inflate<RoomHeaderBinding>(
                    LayoutInflater.from(activity),
                    R.layout.timer_not_loading_dialog_layout,
                    null,
                    false,
                )
                // Only valueView gets a click handler, and it routes to owner action 3.
                binding.valueView.setOnClickListener(listener)
                binding.subLabelView.text = title
                binding.labelView.text = subtitle
                dialog.setContentView(binding.root)
                dialog.setCancelable(false)
                // A transparent window background lets the inflated layout's own shape and margins
                // show instead of the default dialog frame.
                dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
                owner.createdDialog14 = dialog
                // The width is adjusted only after the content view is set, using the same dialog
                // that was just stored on the owner.
                LightingUtils.setDialogWidth(owner.activityHost(), owner.createdDialog14)
            }
            3 -> {
                @Suppress("UNCHECKED_CAST")
                val model = value as TempDialogModel
                val titleRes = model.title
                val desc1Res = model.description1
                val desc2Res = model.description2
                val iconRes = model.icon
                owner.dialogType = 1104
                // A desc2Res of 0 counts as no second paragraph and adds an empty string. Any
                // other id is passed through ErrorLogger.prefixWith with a double newline before
                // being joined to the first description. Cancel routes to action 6 and reset to
                // action 7.
                val dialog = CommonHelpers.showWarningDialog(
                    iconRes,
                    owner.getString(titleRes),
                    TextHelpers.concat(
                        owner.getString(desc1Res),
                        if (desc2Res == 0) "" else ErrorLogger.prefixWith("\n\n", owner.getString(desc2Res))
                    ),
                    owner.mBaseActivity,
                    owner.getString(R.string.cancel_),
                    owner.getString(R.string.reset),
                    DialogButtonListener(owner, 6),
                    DialogButtonListener(owner, 7)
                )
                owner.createdDialog14 = dialog
                LightingUtils.setDialogWidth(owner.activityHost(), dialog)
            }
            4 -> {
                // The position is the adapter index to redraw. It relies on branch 0 having
                // already assigned integrationStepsAdapter.
                val position = value as Int
                val tracker = owner.integrationStepsAdapter
                tracker.refreshItem(position)
            }
            5 -> {
                @Suppress("UNUSED_VARIABLE", "CAST_NEVER_SUCCEEDS")
                val ignored = value as Void?
                owner.dialogType = 1103
                // This is a confirmation dialog for disabling the integration. Cancel routes to
                // action 4 and disable to action 5, and the string keys are passed through to the
                // helper unchanged.
                val dialog = CommonHelpers.showDisableIntegrationWarningDialog(
                    owner.mBaseActivity,
                    owner.getString(R.string.disable_amazon_alexa),
                    owner.getString(R.string.the_integration_will_be),
                    R.drawable.ic_alexa,
                    owner.getString(R.string.cancel_),
                    owner.getString(R.string.disable),
                    DialogButtonListener(owner, 4),
                    DialogButtonListener(owner, 5),
                    "Alexa_DisableInt_header",
                    "Alexa_DisableInt_msg",
                    owner.getString(R.string.disable)
                )
                owner.createdDialog14 = dialog
                LightingUtils.setDialogWidth(owner.activityHost(), dialog)
            }
            6 -> {
                @Suppress("UNUSED_VARIABLE", "CAST_NEVER_SUCCEEDS")
                val ignored = value as Void?
                owner.dialogType = 1105
                val activity = owner.mBaseActivity
                val message = owner.getString(R.string.disabling_integration)
                // Non-cancelable progress dialog shown while the integration is disabled
                val dialog = Dialog(activity, R.style.DialogThemeFade)
                dialog.setCancelable(false)
                val view = View.inflate(activity, R.layout.dialog_spinner_create_scene, null)
                dialog.setContentView(view)
                view.findViewById<TextView>(R.id.progress_message)!!.text = message
                dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
                // This branch shows the dialog itself, because it is built here rather than by a
                // CommonHelpers function.
                dialog.show()
                owner.createdDialog14 = dialog
                // The type 1105 that was just set is read back and passed to scheduleTimeout, so
                // the scheduled timeout is tied to this progress dialog.
                val dialogType = owner.dialogType
                AlexaIntegrationFragment.scheduleTimeout(owner, dialogType)
                Unit
            }
            7 -> {
                @Suppress("UNUSED_VARIABLE", "CAST_NEVER_SUCCEEDS")
                val ignored = value as Void?
                owner.dialogType = 1106
                // Branches 7 and 8 share the same title, message and dialogType 1106. Here the
                // second button reads retry, and the buttons route to actions 0 and 2.
                val dialog = CommonHelpers.showTimerNotSetDialog(
                    owner.getString(R.string.error_while_disabling_feature),
                    owner.getString(R.string.error_while_disable_amazon),
                    owner.mBaseActivity,
                    owner.getString(R.string.cancel_),
                    owner.getString(R.string.retry),
                    DialogButtonListener(owner, 0),
                    DialogButtonListener(owner, 2)
                )
                owner.createdDialog14 = dialog
                LightingUtils.setDialogWidth(owner.activityHost(), dialog)
            }
            8 -> {
                @Suppress("UNUSED_VARIABLE", "CAST_NEVER_SUCCEEDS")
                val ignored = value as Void?
                owner.dialogType = 1106
                // Unlike branch 7, the second button reads reset_, and the buttons route to
                // actions 8 and 1.
                val dialog = CommonHelpers.showTimerNotSetDialog(
                    owner.getString(R.string.error_while_disabling_feature),
                    owner.getString(R.string.error_while_disable_amazon),
                    owner.mBaseActivity,
                    owner.getString(R.string.cancel_),
                    owner.getString(R.string.reset_),
                    DialogButtonListener(owner, 8),
                    DialogButtonListener(owner, 1)
                )
                owner.createdDialog14 = dialog
                LightingUtils.setDialogWidth(owner.activityHost(), dialog)
            }
            9 -> {
                @Suppress("UNUSED_VARIABLE", "CAST_NEVER_SUCCEEDS")
                val ignored = value as Void?
                owner.dialogType = 1102
                // This dialog has a single button, which routes to action 9. Its width is set from
                // mBaseActivity rather than from activityHost().
                val dialog = CommonHelpers.showDisableIntegrationDialog(
                    owner.mBaseActivity,
                    owner.getString(R.string.integration_disabled),
                    owner.getString(R.string.support_for_alexa),
                    R.drawable.ic_alexa,
                    "Alexa_DisabledAlert",
                    "Alexa_DisabledText",
                    "Alexa_AlertIcon",
                    DialogButtonListener(owner, 9)
                )
                owner.createdDialog14 = dialog
                LightingUtils.setDialogWidth(owner.mBaseActivity, dialog)
            }
            10 -> {
                @Suppress("UNCHECKED_CAST")
                val data = value as TempLogModel
                // The four fields of the TempLogModel are forwarded unchanged to the owner's
                // logger.
                owner.logEvent(data.eventCode, data.eventTypeCode, data.eventSubTypeCode, data.message)
            }
            11 -> {
                @Suppress("UNUSED_VARIABLE", "CAST_NEVER_SUCCEEDS")
                val ignored = value as Void?
                AuthorizationManager.signOut(owner.activityHost(), object : Listener<Void, AuthError> {
                    // Both callbacks are empty, so the outcome of sign-out does not affect the
                    // screen, and this branch returns before sign-out finishes.
                    override fun onSuccess(result: Void?) {}
                    override fun onError(error: AuthError) {}
                })
            }
            12 -> {
                @Suppress("UNUSED_VARIABLE", "CAST_NEVER_SUCCEEDS")
                val ignored = value as Void?
                val d = owner.createdDialog14
                // If no dialog has been stored yet, createdDialog14 is null and nothing happens.
                // The field keeps its reference after dismissal.
                d?.dismiss()
            }
            13 -> {
                val resId = value as Int
                // The value is a string resource id, and the same resolved text becomes both the
                // action bar info and its description.
                val text = owner.resources.getString(resId)
                owner.showActionBarInfo(text)
                owner.setActionBarInfoDescription(text)
            }
            14 -> {
                val isResetOrRemove = value as Int
                val bundle = Bundle()
                bundle.putString("INTEGRATION_TYPE", "ALEXA")
                bundle.putInt("IS_RESET_OR_REMOVE", isResetOrRemove)
                // The Int is passed through as IS_RESET_OR_REMOVE, and this class does not
                // interpret it.
                owner.mBaseActivity.handleEvent(bundle, "SHOW_REMOVING_INTEGRATION_PROGRESS")
            }
            15 -> {
                @Suppress("UNUSED_VARIABLE", "CAST_NEVER_SUCCEEDS")
                val ignored = value as Void?
                Logger2.logDebug(AlexaIntegrationFragment::class.java.name)
                owner.logEvent(1249, 1, 1, null)
                // The listener is registered on requestContext before authorize is called, so the
                // result of this request is delivered to AmazonAuthorizationHandler action 0.
                owner.requestContext.registerListener(AmazonAuthorizationHandler(owner, 0))

                // The request carries exactly one scope.
                AuthorizationManager.authorize(AuthorizeRequest.Builder(owner.requestContext).addScopes(ProfileScope.profile()).build())
            }
            16 -> {
                @Suppress("UNCHECKED_CAST")
                val urlForAuth = value as String

                // Event 1253 is logged with sub-code 1 when the token request starts, and with
                // sub-code 3 plus the error message if it fails.
                owner.logEvent(1253, 1, 1, null)
                val opts = arrayOf(ProfileScope.profile())
                AuthorizationManager.getToken(
                    owner.mBaseActivity,
                    opts,
                    // The account's token links it with the code the assistant app gave
                    object : Listener<AuthorizeResult, AuthError> {
                        // The result, together with the URL received as value, is handed to
                        // IntegrationTokenRunnable through runOnUiThread so that its work happens
                        // on the UI thread.
                        override fun onSuccess(result: AuthorizeResult) = owner.mBaseActivity.runOnUiThread(IntegrationTokenRunnable(result, owner, urlForAuth))
                        override fun onError(error: AuthError) = owner.logEvent(1253, 1, 3, error.message)
                    }
                )
            }
            17 -> {
                @Suppress("UNUSED_VARIABLE", "CAST_NEVER_SUCCEEDS")
                val ignored = value as Void?
                val urlForAuth = ToggleState.getInstance().appLinkUrl
                val urlForInstall = ToggleState.getInstance().fallbackUrl
                val context = owner.hostContext()

                // Use the app link only when a recent enough Alexa app is installed, else the fallback URL
                val amazonAppNotInstalled = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    try {
                        val packageInfo = context.packageManager.getPackageInfo("com.amazon.dee.app", 0)
                        // On API 28 and above, version codes up to and including 866607211 count
                        // as not installed. For example, 866607211 takes the fallback URL, while
                        // 866607212 takes the app link.
                        packageInfo.longVersionCode <= 866607211L
                    } catch (e: PackageManager.NameNotFoundException) {
                        true
                    }
                } else {
                    try {
                        // Below API 28 no version is checked. A missing package throws
                        // NameNotFoundException, so only presence matters here.
                        context.packageManager.getPackageInfo("com.amazon.dee.app", 0) == null
                    } catch (e: PackageManager.NameNotFoundException) {
                        true
                    }
                }

                // The negated flag means this branch runs only when com.amazon.dee.app is present
                // and, on API 28 and above, newer than the threshold. Event 1291 gets sub-code 14
                // here and 15 on the fallback path.
                if (!amazonAppNotInstalled) {
                    AnalyticsLogger.getInstance(owner.mBaseActivity).logEventCodes(1291, 14)
                    val uri = Uri.parse(urlForAuth)
                    val intent = Intent("android.intent.action.VIEW", uri)
                    val pm = owner.mBaseActivity.packageManager
                    val activities = pm.queryIntentActivities(intent, 0)
                    // The first resolving activity from com.amazon.dee.app makes the intent
                    // explicit. If none matches, the intent stays implicit and the system chooses
                    // a handler.
                    for (info in activities) {
                        if (info.activityInfo.packageName == "com.amazon.dee.app") {
                            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name)
                            break
                        }
                    }
                    owner.startAuthorizationActivity(intent)
                } else {
                    AnalyticsLogger.getInstance(owner.mBaseActivity).logEventCodes(1291, 15)
                    val uri = Uri.parse(urlForInstall)
                    val intent = Intent("android.intent.action.VIEW", uri)
                    owner.startAuthorizationActivity(intent)
                }
            }
            18 -> {
                val troubleshootType = value as Int
                // The Int is given to TextHelpers.bundleWithInt under the key TroubleshootType,
                // and the resulting bundle is sent as GET_HELP_INTEGRATION.
                val innerBundle = TextHelpers.bundleWithInt(troubleshootType, "TroubleshootType")
                owner.mBaseActivity.handleEvent(innerBundle, "GET_HELP_INTEGRATION")
            }
            19 -> {
                // Passing a null token removes every pending callback and message on
                // owner.timeoutHandler, not just one timeout.
                @Suppress("UNUSED_VARIABLE", "CAST_NEVER_SUCCEEDS")
                val ignored = value as Void?
                owner.timeoutHandler.removeCallbacksAndMessages(null)
            }
            else -> {
                // Any switchId outside 0 to 19 lands here. It does the same as branch 6's
                // scheduling step, but uses a dialog type code supplied by the caller as value.
                val dialogTypeValue = value as Int
                AlexaIntegrationFragment.scheduleTimeout(owner, dialogTypeValue)
            }
        }
    }
}
