/*
 * Turns each value from a pairing observer into one action on a TouchLinkingFragment. The
 * caseIndex given at construction is fixed, so every call to invoke runs the same branch. Each
 * branch casts the untyped value to what its stream delivers. Depending on the branch, the value
 * goes to the owner's fragment methods, its view model, analytics or the host's event dispatch.
 */
package app.pairing3

import android.os.Bundle
import app.analytics.AnalyticsLogger
import app.analytics.Logger2
import com.selravik.tradfri.lighting.R
import kotlin.jvm.internal.Lambda

// One class serves several observers; caseIndex selects which one this instance handles.
class BlindPairingCallbacks(
    private val owner: TouchLinkingFragment,
    private val caseIndex: Int,
) : Function1<Any?, Unit> {
    /**
     * A caseIndex paired with a stream of the wrong value type fails at the cast with
     * ClassCastException, before any side effect of that branch.
     */
    override fun invoke(value: Any?) {
        when (caseIndex) {
            0 -> {
                // Case 0 expects a Pair whose first item is any Number, narrowed with toInt, and
                // whose second item is a String or null; a null status is passed through to the
                // logger unchanged.
                val pairValues = value as Pair<*, *>
                val groupIndex = (pairValues.first as Number).toInt()
                val status = pairValues.second as String?
                AnalyticsLogger.getInstance(owner.host2).logFlowState(
                    "blind",
                    groupIndex,
                    "touchLinking",
                    status,
                )
                return
            }
            1 -> {
                val pageIndex = value as Int?
                Logger2.flush()
                // The cast accepts null, but the `!!` then throws NullPointerException, so this
                // branch and case 2 need a non-null Int.
                owner.setSecondaryIndex(pageIndex!!)
                return
            }
            2 -> {
                val pageIndex = value as Int?
                Logger2.flush()
                owner.setPrimaryIndex(pageIndex!!)
                return
            }
            3 -> {
                Logger2.flush()
                owner.clearPendingUiCallbacks()
                return
            }
            4 -> {
                // Cases 4 and 5 behave the same, so two different streams can both end on the
                // error screen.
                TouchLinkingFragment.showPairingErrorScreen(owner)
                return
            }
            5 -> {
                TouchLinkingFragment.showPairingErrorScreen(owner)
                return
            }
            6 -> {
                val shouldShowSuccess = value as Boolean?
                owner.createViewModel().statusLiveData.setValue(shouldShowSuccess!!)
                return
            }
            7 -> {
                owner.lockPagerUi()
                return
            }
            8 -> {
                val pairedAccessoryId = value as String
                val bundle = Bundle()
                bundle.putInt(
                    "MESSAGE_RES",
                    R.string.your_blind_is_now_paired,
                )
                bundle.putInt(
                    "IMAGE_RES",
                    R.drawable.ic_blind_paired,
                )
                bundle.putString(
                    "PRIMARY_ACTION",
                    "DO_LATER_FOR_BLIND_SCREEN",
                )
                bundle.putString("PAIRED_ACC_ID", pairedAccessoryId)
                bundle.putInt(
                    "CALLED_FROM",
                    10131,
                )
                // The event name picks the screen to open, and the bundle carries its message,
                // image, primary action, the paired accessory id and the caller code.
                owner.host.handleEvent(bundle, "SHOW_DEVICE_PAIRED_SCREEN")
                return
            }
            else -> {
                // Every index not matched above reaches this branch, including negatives and
                // anything from 9 up, and the value must be a non-null Int.
                val pageIndex = value as Int
                owner.goToPage(pageIndex)
                return
            }
        }
    }
}
