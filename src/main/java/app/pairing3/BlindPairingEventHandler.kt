/*
 * Bundles the blind-pairing callbacks into one class. The `caseIndex` given at construction picks
 * which action `invoke` runs, so each instance handles one kind of event. Each case casts `p1` to
 * the type it expects, so passing the wrong type throws `ClassCastException`. Cases 0 and the else
 * branch switch gateway auto-update off and on. Cases 6 and 7 build differing error screens, and
 * case 10 opens the paired-success screen.
 */
package app.pairing3

import android.os.Bundle
import app.analytics.AnalyticsLogger
import app.analytics.Logger2
import app.model3.OnboardingAction
import app.model3.ButtonActions
import app.model3.DeviceOnboardingErrorModel
import app.model3.OnboardingLogModel
import com.selravik.tradfri.lighting.R
import pairing.BlindSafetyFragment

/**
 * `caseIndex` never changes after construction. The meaning of the `invoke` argument depends
 * entirely on it.
 */
internal class BlindPairingEventHandler(private val fragment: BlindOnboardingFragment, private val caseIndex: Int) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (caseIndex) {
            0 -> {
                // Only case 0 turns auto-update off. The else branch, reached by any index above
                // 10 or below 0, turns it back on.
                fragment.getGatewayRepository().setAutoUpdate(false)
            }

            1 -> {
                val fromIndex = p1 as Int
                fragment.goToPage(fromIndex)
            }

            2 -> {
                // Expects a `Pair` of a numeric step and a `String` state. Both are logged under
                // the "blind" type and the "classicJoin" flow.
                val index = p1 as Pair<*, *>
                AnalyticsLogger.getInstance(fragment.context).logFlowState(
                    "blind", (index.first as Number).toInt(), "classicJoin",
                    index.second as String
                )
            }

            3 -> {
                val index = p1 as Int
                // The logger is flushed before the pager index changes, here and in cases 4 and 5.
                Logger2.flush()
                fragment.setSecondaryIndex(index)
            }

            4 -> {
                val step = p1 as Int
                Logger2.flush()
                fragment.setPrimaryIndex(step)
            }

            5 -> {
                Logger2.flush()
                fragment.clearPendingUiCallbacks()
            }

            6 -> {
                Logger2.logDebug(fragment.className)
                // This error screen offers "try again" first and "pair with remote" second. Each
                // button carries its own log model with a different action name.
                val tryAgainErrorModel = OnboardingLogModel(1, 0, 48, "blind", "classicJoin", "tryAgain", null)
                val tryAgainAction = ButtonActions(R.string.try_again_, null, null, tryAgainErrorModel, 14)

                val remoteErrorModel = OnboardingLogModel(1, 0, 48, "blind", "classicJoin", "tryAgainWithOrWithoutRemote", null)
                val actionPairRemote1 = fragment.createRemoteNavigation()
                val actionPairRemote =
                    ButtonActions(R.string.pair_with_remote, null, actionPairRemote1, remoteErrorModel, 10)

                val errorLogModel = OnboardingLogModel(0, 0, 41, "blind", "classicJoin", null, "error")

                val info = DeviceOnboardingErrorModel(R.drawable.ic_blind_64_black, R.string.oops_we_could_not_find_your_blind,
                    R.string.blind, tryAgainAction, actionPairRemote, null, 555,
                    errorLogModel, 32)
                val bundle = Bundle().apply {
                    putParcelable("PAIRING_ERROR_DATA", info)
                }
                // The error model travels as a parcelable under `PAIRING_ERROR_DATA` for the error
                // fragment to read.
                fragment.host.handleEvent(bundle, "DEVICE_PAIRING_ERROR_FRAGMENT")
                Logger2.logDebug(fragment.className)
            }

            7 -> {
                // Unlike case 6, the first button here is pair-with-remote. The second restarts at
                // the blind safety screen through `SHOW_GET_STARTED_SCREEN`, and that restart
                // button has no log model.
                Logger2.logDebug(fragment.className)
                val actionPairRemote1 = fragment.createRemoteNavigation()
                val logModel = OnboardingLogModel(1, 0, 48, "blind", "classicJoin", "tryAgainWithOrWithoutRemote", null)
                val actionPairRemote =
                    ButtonActions(R.string.pair_with_remote, null, actionPairRemote1, logModel, 10)

                val goBackAction = ButtonActions(R.string.lets_start_over,
                    BlindSafetyFragment::class.java.canonicalName!!,
                    OnboardingAction(null, "SHOW_GET_STARTED_SCREEN"),
                    null, 16)

                val errorLogModel = OnboardingLogModel(0, 0, 41, "blind", "classicJoin", null, "error")

                val info = DeviceOnboardingErrorModel(R.drawable.ic_blind_64_black, R.string.oops_we_could_not_find_your_blind,
                    R.string.blind, actionPairRemote, goBackAction, null, 555, errorLogModel, 32)
                val bundle = Bundle().apply {
                    putParcelable("PAIRING_ERROR_DATA", info)
                }
                fragment.host.handleEvent(bundle, "DEVICE_PAIRING_ERROR_FRAGMENT")
                Logger2.logDebug(fragment.className)
            }

            8 -> {
                val intervalId = p1 as Boolean
                // A `Boolean` `p1` is posted to the fragment view model's `statusLiveData`.
                fragment.createViewModel().statusLiveData.value = intervalId
            }

            9 -> {
                fragment.lockPagerUi()
            }

            10 ->{
                // `p1` is the paired accessory id. It is passed on as `PAIRED_ACC_ID`, together
                // with a primary action that leads to adding a remote for the blind.
                val accountId = p1 as String
                val bundle = Bundle().apply {
                    putInt("MESSAGE_RES", R.string.your_blind_is_now_paired)
                    putInt("IMAGE_RES", R.drawable.ic_blind_paired)
                    putString("PRIMARY_ACTION", "SHOW_ADD_REMOTE_FOR_BLIND_SCREEN")
                    putString("PAIRED_ACC_ID", accountId)
                }
                fragment.host.handleEvent(bundle, "SHOW_DEVICE_PAIRED_SCREEN")
            }

            else -> {
                fragment.getGatewayRepository().setAutoUpdate(true)
            }
        }
    }
}
