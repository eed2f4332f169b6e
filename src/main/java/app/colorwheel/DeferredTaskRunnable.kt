/*
 * Carries out one small deferred action, chosen by taskId, against the object it was built with;
 * ids 0 to 28 each have a branch, and any other id falls to the RemoveIntegrationFragment branch.
 * run() casts target to the type its id expects, so a mismatched target and id fail with
 * ClassCastException only when the runnable runs, not when it is built. Many branches first check
 * that the fragment still has a context or activity, which skips view work if it was detached
 * before the task fired.
 */
package app.colorwheel

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import android.widget.Toast
import app.adapterholder.MultiTypeViewHolder
import app.analytics.AnalyticsLogger
import app.analytics.AppLogger
import app.base.BaseBindingFragment
import app.country.ConfirmCountryFragment
import app.filter.ui.FilterLifeFragment
import app.filter2.HomeFragment
import app.gateway.FlagResetTask
import app.gateway.connect.GatewayConnectFragment
import app.gateway2.DataConsentFragment
import app.gateway2.ViewAnimationListener
import app.home.PendingStartHolder
import app.integration.AlexaIntegrationFragment
import app.integration.GeneratePasscodeFragment
import app.integration.RemoveIntegrationFragment
import app.layout.CommonHelpers
import app.layout.LightingUtils
import app.onboarding.PrivacyPolicyFragment
import devices.MoveAccessoryFragment
import app.pairing3.EditDeviceFragment
import app.pairing3.SingleFoundDeviceFragment
import app.syladex.DialogClickListener
import app.syladex.SyladexOAuthFragment
import app.state2.ToggleState
import app.ui.binding.ProgressItemBinding
import androidx.lifecycle.viewModelScope
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.ipso.HSGroup
import app.cookies.ChangesSavedFragment
import app.cookies.CookieConsentStatusFragment
import app.cookies.CookiesPolicyFragment
import app.cookies.CustomerRequestFormFragment
import app.cookies.DialogActionListener
import app.cookies.DisconnectFragment
import app.cookies.FirmwareVersionFragment
import app.cookies.TermsConditionsFragment
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import org.eclipse.jetty.io.RetainableByteBuffer
import org.eclipse.jetty.util.thread.strategy.ProduceExecuteConsume
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.Charset
import java.util.concurrent.atomic.AtomicInteger

/** Runs one of several deferred tasks, selected by [taskId], against [target]. */
class DeferredTaskRunnable(val target: Any, val taskId: Int) : Runnable {

    override fun run() {
        when (taskId) {
            0 -> (target as ColorSettingDrawerFragment).isUserSeekingBrightness = false
            1 -> (target as PresetColorFragment).pendingUpdate = false
            2 -> {
                // The seek bar's colour is stored as the selection before the bar is refreshed, so
                // the selection is already set when updateColorState runs.
                val fragment = target as TempPickerFragment
                val hexColor = LightingUtils.getHexColor(fragment.binding.tempSeekBar.getColor())
                fragment.setSelectedColor(hexColor)
                val seekBar = fragment.binding.tempSeekBar
                TempPickerFragment.refreshSeekBar(seekBar)
                fragment.updateColorState()
            }
            3 -> {
                val fragment = target as DataConsentFragment
                // A detached fragment has no context, so the dismissal and view change are
                // skipped; removing callbacks drops the pending API timeout so it cannot fire
                // after this result.
                if (fragment.context != null) {
                    fragment.spinnerDialog.dismiss()
                    fragment.apiTimeoutHandler.removeCallbacksAndMessages(null)
                    (fragment.binding.includedLayout.rootLayout as LinearLayout).visibility = View.VISIBLE
                }
            }
            // Releases one retained reference to the Jetty buffer.
            4 -> (target as RetainableByteBuffer).release()
            5 -> ProduceExecuteConsume.a((target as ProduceExecuteConsume?)!!)
            // Decrements the shared counter atomically; the returned value is not used.
            6 -> (target as AtomicInteger?)!!.decrementAndGet()
            7 -> {
                val fragment = target as ChangesSavedFragment
                // Example: 10112 pops the back stack to CookieConsentStatusFragment, 10138 sends
                // CONSENT_AGREED_OR_NOT to the host activity with no bundle, and any other code is
                // only traced.
                val requestCode = fragment.requestCode
                if (requestCode != 10112) {
                    if (requestCode != 10138) {
                        AppLogger.trace()
                    } else {
                        fragment.hostActivity.handleFragmentEvent(null, "CONSENT_AGREED_OR_NOT")
                    }
                } else {
                    fragment.hostActivity.popBackStackTo(0, CookieConsentStatusFragment::class.java.canonicalName)
                }
            }
            8 -> {
                // Stores the page's HTML in the external cache directory.
                val fragment = target as CookiesPolicyFragment
                val logTag = fragment.logTag
                // Declared outside the try so finally can close it; it stays null if the file
                // cannot be opened, and then nothing is closed.
                var stream: FileOutputStream? = null
                try {
                    // A null activity makes !! throw inside the try, so the catch logs it and no
                    // file is written.
                    val file = File(fragment.activity!!.externalCacheDir, "BrightHomeCookiesPolicy.html")
                    stream = FileOutputStream(file)
                    // The HTML is encoded with the platform default charset.
                    stream.write(fragment.getHtmlContent(fragment.webViewLoadUrl).toByteArray(Charset.defaultCharset()))
                } catch (e: Exception) {
                    AppLogger.error(logTag)
                } finally {
                    if (stream != null) {
                        try {
                            stream.close()
                        } catch (e: IOException) {
                            AppLogger.error(logTag)
                        }
                    }
                }
            }
            9 -> {
                val fragment = target as CustomerRequestFormFragment
                // Cancelling the scope stops coroutines still running for the request; any
                // coroutine launched in this scope afterwards is cancelled at once.
                val viewModel = fragment.getViewModel()
                if (viewModel.viewModelScope.isActive) {
                    viewModel.viewModelScope.cancel()
                }
                fragment.hideLoadingDialog()
                // The toast is shown even when the scope was already inactive.
                Toast.makeText(fragment.hostActivity, "Failed to send request! Please try again!", Toast.LENGTH_SHORT).show()
            }
            10 -> {
                val fragment = target as DisconnectFragment
                // Skips the UI update when the fragment is no longer attached to an activity.
                if (fragment.activity != null) {
                    fragment.disconnectedView.visibility = View.VISIBLE
                    fragment.statusTextView.setText(R.string.disconnected_new)
                    LightingUtils.stopProgress(fragment.progressView)
                    fragment.updateButtons(true)
                }
            }
            11 -> (target as DialogActionListener).resetGatewayState()
            12 -> {
                val fragment = (target as DialogActionListener).fragment
                if (fragment.activity != null) {
                    // The flag is set now, and FlagResetTask(1) runs 15 seconds later on a Handler
                    // bound to the current thread's looper, so this branch must run on a looper
                    // thread.
                    ToggleState.getInstance().pendingReconnect = true
                    Handler().postDelayed(FlagResetTask(1), 15000L)
                    // The controller is enabled only when an id is selected and the current
                    // setting equals the decoded constant; an empty or null id disables it.
                    if (!TextUtils.isEmpty(fragment.getSettings().getSelectedId())
                        && fragment.getSettings().getCurrent().value == CommonHelpers.decode("cfB0BlIC93Fe+jDvwahSn6PMdImoeqRHXYFloGbbdjU=")) {
                        fragment.getController().setEnabled(true)
                    } else {
                        fragment.getController().setEnabled(false)
                    }
                }
            }
            // Does nothing when no pending operation is set.
            13 -> (target as FirmwareVersionFragment).pendingOperation?.f()
            14 -> {
                // Stores the page's HTML in the external cache directory.
                val fragment = target as TermsConditionsFragment
                val logTag = fragment.logTag
                var stream: FileOutputStream? = null
                try {
                    // Unlike the cookies branch, the file name comes from the fragment and
                    // getHtmlContent is called statically; failures are logged the same way.
                    val file = File(fragment.activity!!.externalCacheDir, fragment.fileName)
                    stream = FileOutputStream(file)
                    stream.write(TermsConditionsFragment.getHtmlContent(fragment.webViewLoadUrl).toByteArray(Charset.defaultCharset()))
                } catch (e: Exception) {
                    AppLogger.error(logTag)
                } finally {
                    if (stream != null) {
                        try {
                            stream.close()
                        } catch (e: IOException) {
                            AppLogger.error(logTag)
                        }
                    }
                }
            }
            15 -> {
                val fragment = target as GatewayConnectFragment
                if (fragment.context != null) {
                    // Shows the retry dialog only while the fragment is attached to a context.
                    fragment.showTryAgainDialog()
                }
            }
            // Sets the progress bar to 100; the cast requires this holder's binding to be a
            // ProgressItemBinding.
            16 -> ((target as MultiTypeViewHolder).binding as ProgressItemBinding).progressBar.setProgress(100)
            // The holder's fragment must be a HomeFragment, or the cast throws.
            17 -> (((target as PendingStartHolder).fragment) as HomeFragment).pendingStart = false
            18 -> {
                val fragment = target as SyladexOAuthFragment
                // Hiding the loader and clearing isRemoving end the removal attempt before the
                // error dialog appears.
                fragment.hideLoader()
                fragment.getViewModel().isRemoving = false
                AnalyticsLogger.getInstance(fragment.activity).logEvent(1312, null, 13124)
                val dialog = fragment.errorDialog
                // Any error dialog still on screen is dismissed before the new one replaces it, so
                // only one is shown at a time.
                if (dialog != null && dialog.isShowing) {
                    fragment.errorDialog!!.dismiss()
                }
                // The dismiss and try-again buttons get DialogClickListener ids 4 and 5
                // respectively, and the message is empty.
                fragment.errorDialog = CommonHelpers.createTwoButtonDialog(
                    fragment.resources.getString(R.string.speaker_could_not_be_removed), "", fragment.activity,
                    fragment.resources.getString(R.string.dismiss_), fragment.resources.getString(R.string.try_again_),
                    DialogClickListener(fragment, 4), DialogClickListener(fragment, 5)
                )
                LightingUtils.showDialog(fragment.activity, fragment.errorDialog)
            }
            19 -> (target as EditDeviceFragment).binding.progressBar.setProgress(100)
            20 -> {
                val fragment = target as SingleFoundDeviceFragment
                val logTag = fragment.logTag
                AppLogger.debug(logTag)
                // Screen locations are filled as [x, y]; only y is used.
                val targetLocation = IntArray(2)
                val deviceLocation = IntArray(2)
                fragment.binding.targetLayout.getLocationOnScreen(targetLocation)
                fragment.binding.deviceLayout.getLocationOnScreen(deviceLocation)
                // Example: a target at y 900 and the device at y 600 give an offset of 300, so the
                // device view moves 300 px; a target above the device gives a negative offset and
                // an upward move.
                val offset = targetLocation[1] - deviceLocation[1]
                val statusView: View = fragment.binding.tvDeviceStatus
                statusView.alpha = 1.0f
                statusView.visibility = View.VISIBLE
                // The status text is made fully visible and then fades out over 300 ms, while the
                // slide below takes 1000 ms.
                statusView.animate().alpha(0.0f).setDuration(300L).setListener(null)
                // Slides the device view down to the target view's position.
                val animation: Animation = TranslateAnimation(0.0f, 0.0f, 0.0f, offset.toFloat())
                animation.duration = 1000L
                fragment.binding.deviceLayout.animation = animation
                // ViewAnimationListener with id 4 receives the slide's callbacks.
                animation.setAnimationListener(ViewAnimationListener(fragment, 4))
                AppLogger.debug(logTag)
            }
            21 -> {
                val fragment = target as MoveAccessoryFragment
                // Without a SELECTED_GROUP argument, neither accessory state is shown.
                val group = fragment.arguments?.getSerializable("SELECTED_GROUP") as HSGroup?
                if (group != null) {
                    val groupHelper = fragment.getGroupHelper()
                    if (groupHelper.containsAccessory(group, fragment.accessoryID.toInt())) {
                        fragment.showAccessoryInGroup()
                    } else {
                        fragment.showAccessoryNotInGroup()
                    }
                }
            }
            // A null target throws NullPointerException through !! instead of being skipped.
            22 -> (target as BaseBindingFragment<*, *>?)!!.onViewReady()
            23 -> {
                val activity = target as Activity
                // A finishing activity is left alone on every API level.
                if (!activity.isFinishing) {
                    val mainHandler = v2.d_2.g
                    val relaunchMethod = v2.d_2.f
                    val sdkInt = Build.VERSION.SDK_INT
                    // From API 28 on, the platform recreate() is used directly.
                    if (sdkInt >= 28) {
                        activity.recreate()
                    } else {
                        // Relaunches through the activity thread where possible; otherwise Activity.recreate() is used.
                        var recreated = false
                        // Example: on API 26 or 27 this route needs relaunchMethod to be non-null,
                        // and on every level it also needs one of the two other fields checked
                        // here to be non-null; if the check fails, recreated stays false and
                        // recreate() runs below.
                        if ((sdkInt != 26 && sdkInt != 27 || relaunchMethod != null) && (v2.d_2.e != null || v2.d_2.d != null)) {
                            try {
                                // If either lookup returns null, recreated stays false and the
                                // code falls back to recreate().
                                val token = v2.d_2.c.get(activity)
                                if (token != null) {
                                    val activityThread = v2.d_2.b.get(activity)
                                    if (activityThread != null) {
                                        val application = activity.application
                                        val callbacks = v2.c_2(activity)
                                        // Lifecycle callbacks are registered before the relaunch,
                                        // and the finally block posts its task to the main handler
                                        // even if the relaunch throws.
                                        application.registerActivityLifecycleCallbacks(callbacks)
                                        mainHandler.post(a4.y_2(27, callbacks, token, false))
                                        try {
                                            if (sdkInt == 26 || sdkInt == 27) {
                                                // On API 26 and 27 the stored method is invoked
                                                // reflectively on the activity thread with the
                                                // token; below that, recreate() is called inside the
                                                // same setup.
                                                relaunchMethod.invoke(activityThread, token, null, null, 0, false, null, null, false, false)
                                            } else {
                                                activity.recreate()
                                            }
                                        } finally {
                                            mainHandler.post(a4.y_2(28, application, callbacks, false))
                                        }
                                        // Reached only when nothing was thrown; the empty catch
                                        // swallows any Throwable, which leaves the plain
                                        // recreate() fallback.
                                        recreated = true
                                    }
                                }
                            } catch (e: Throwable) {
                            }
                        }
                        if (!recreated) {
                            activity.recreate()
                        }
                    }
                }
            }

            24 -> {
                // Stores the page's HTML in the external cache directory.
                val fragment = target as PrivacyPolicyFragment
                var stream: FileOutputStream? = null
                try {
                    // The safe call turns a missing activity into a null cache directory here
                    // instead of throwing.
                    val externalCacheDir = fragment.activity?.externalCacheDir
                    val file = File(externalCacheDir, "BrightHomePrivacyPolicy.html")
                    stream = FileOutputStream(file)
                    stream.write(PrivacyPolicyFragment.getHtmlContent(fragment.webViewLoadUrl).toByteArray(Charset.defaultCharset()))
                } catch (e: IOException) {
                    // Only IOException is caught here. Any other exception from the
                    // write propagates out of run(), although the finally block still closes the
                    // stream.
                    AppLogger.error("vb.d")
                } finally {
                    if (stream != null) {
                        try {
                            stream.close()
                        } catch (e: IOException) {
                            AppLogger.error("vb.d")
                        }
                    }
                }
            }
            // Opens the soft keyboard on the filter life input field.
            25 -> LightingUtils.showKeyboard((target as FilterLifeFragment).binding.inputFieldEdittext)
            26 -> {
                val fragment = target as ConfirmCountryFragment
                if (fragment.context != null) {
                    // The spinner is dismissed and pending timeout callbacks are dropped before
                    // the failure is reported, so no queued timeout runs afterwards.
                    fragment.spinnerDialog.dismiss()
                    fragment.timeoutHandler.removeCallbacksAndMessages(null)
                    fragment.onGetCountryFailed()
                }
            }
            27 -> {
                val fragment = target as AlexaIntegrationFragment
                // The current screen closes first, and then the host receives
                // DISABLE_SMART_ASSISTANT_FRAGMENT_EVENT with the ALEXA type and state 1905 in its
                // bundle.
                fragment.hostActivity.closeCurrentScreen()
                val bundle = Bundle()
                bundle.putString("INTEGRATION_TYPE", "ALEXA")
                bundle.putInt("INTEGRATION_STATE", 1905)
                fragment.hostActivity.handleFragmentEvent(bundle, "DISABLE_SMART_ASSISTANT_FRAGMENT_EVENT")
            }
            28 -> {
                val fragment = target as GeneratePasscodeFragment
                if (fragment.context != null) {
                    // A null loading dialog is skipped, but the timeout callbacks are still
                    // removed. Any task id above 28 or below 0 reaches the else branch, which
                    // needs a RemoveIntegrationFragment target.
                    fragment.loadingDialog?.dismiss()
                    fragment.timeoutHandler.removeCallbacksAndMessages(null)
                }
            }
            else -> (target as RemoveIntegrationFragment).dismissIntegrationLoaderDialog()
        }
    }
}
