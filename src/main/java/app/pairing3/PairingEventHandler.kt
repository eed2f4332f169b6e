package app.pairing3

import android.os.Bundle
import app.analytics.AnalyticsLogger
import app.analytics.Logger2
import app.model3.OnboardingAction
import app.model3.ButtonActions
import app.model3.DeviceOnboardingErrorModel
import app.model3.OnboardingLogModel
import com.selravik.tradfri.lighting.R

/**
 * 设备配对结果事件处理器
 * 功能：处理设备配对各种结果事件（成功/失败等）
 * 参数：
 * - host: PairingFragment主界面实例
 * - index: 事件类型标识
 * 实现：
 * 1. 根据不同的事件类型执行相应的处理逻辑
 * 2. 处理页面导航、状态变更、错误提示等
 * 3. 发送分析事件和日志记录
 */
class PairingEventHandler(
    private val host: PairingFragment,
    private val index: Int
) : (Any?) -> Unit {
    /**
     * index selects the behaviour; branches casting to Int or Boolean throw when data is null
     * because of !!.
     */
    override fun invoke(data: Any?) {
        when (index) {
            0 -> {
                val i = data as Int?
                host.goToPage(i!!)
            }
            1 -> {
                // The pair is the flow-state number and an optional key, logged under the
                // touch-linking step.
                val f = data as Pair<Int, String?>?
                val i = f!!.first
                val key = f.second
                AnalyticsLogger.getInstance(host.hostActivity).logFlowState(
                    "signal repeator",
                    i,
                    "touchLinking",
                    key
                )
            }
            // The logger is flushed before the index changes.
            2 -> {
                val i = data as Int?
                Logger2.flush()
                host.setSecondaryIndex(i!!)
            }
            3 -> {
                val i = data as Int?
                Logger2.flush()
                host.setPrimaryIndex(i!!)
            }
            4 -> {
                val v1 = data as Void?
                Logger2.flush()
                host.clearPendingUiCallbacks()
            }
            // Failure screen: the blind variant fills the second button slot with add later, the
            // other fills the third slot with exit setup.
            5 -> {
                val unused = data as Void?
                val className = host.CLASS_NAME
                Logger2.logDebug(className)
                // 重试按钮
                val tryAgainButton = ButtonActions(
                    R.string.try_again_, null, null,
                    OnboardingLogModel(
                        1, 0, 48,
                        "signal repeator",
                        "touchLinking",
                        "tryAgain",
                        null
                    )
                )
                // Assigned exactly once in either branch below.
                val deviceOnboardingErrorModel: DeviceOnboardingErrorModel
                if (host.isBlind) {
                    val blindActionButton = ButtonActions(
                        R.string.add_later,
                        SignalRepeaterFragment::class.java.canonicalName,
                        OnboardingAction(
                            null,
                            "SHOW_GET_STARTED_BLIND_PAIRING_SCREEN"
                        ), null
                    )

                    deviceOnboardingErrorModel = DeviceOnboardingErrorModel(
                        R.drawable.ic_device_ic_signal_repeater_64_px,
                        R.string.oops_sorry_couldnt_add_signal_repeater,
                        if (host.isBlind) R.string.blind else R.string.signal_repeater,
                        tryAgainButton, blindActionButton, null,
                        561,
                        OnboardingLogModel(
                            0, 0, 41,
                            "signal repeator",
                            "classicJoin",
                            null,
                            "error"
                        )
                    )
                } else {
                    val exitButton: ButtonActions? = ButtonActions(
                        R.string.exit_setup,
                        SignalRepeaterFragment::class.java.canonicalName,
                        null,
                        null
                    )
                    val cancelButton: ButtonActions? = null
                    deviceOnboardingErrorModel = DeviceOnboardingErrorModel(
                        R.drawable.ic_device_ic_signal_repeater_64_px,
                        R.string.oops_sorry_couldnt_add_signal_repeater,
                        if (host.isBlind) R.string.blind else R.string.signal_repeater,
                        tryAgainButton,
                        cancelButton,
                        exitButton,
                        561,
                        OnboardingLogModel(
                            0, 0, 41,
                            "signal repeator",
                            "classicJoin",
                            null,
                            "error"
                        )
                    )
                }
                // The error model goes to the error screen as a parcelable under
                // PAIRING_ERROR_DATA.
                val resultBundle = Bundle()
                resultBundle.putParcelable(
                    "PAIRING_ERROR_DATA",
                    deviceOnboardingErrorModel
                )
                host.host.handleEvent(
                    resultBundle,
                    "DEVICE_PAIRING_ERROR_FRAGMENT"
                )
                Logger2.logDebug(className)
            }
            // Same error screen with try again and exit setup for both blind and non-blind; only
            // the subtitle string differs.
            6 -> {
                val v2 = data as Void?
                val className = host.CLASS_NAME
                Logger2.logDebug(className)
                val tryAgainButton = ButtonActions(
                    R.string.try_again_, null, null,
                    OnboardingLogModel(
                        1, 0, 48,
                        "signal repeator",
                        "touchLinking",
                        "tryAgain",
                        null
                    )
                )
                val exitButton = ButtonActions(
                    R.string.exit_setup,
                    SignalRepeaterFragment::class.java.canonicalName, null,
                    null
                )
                val deviceOnboardingErrorModel = DeviceOnboardingErrorModel(
                    R.drawable.ic_device_ic_signal_repeater_64_px,
                    R.string.oops_sorry_couldnt_add_signal_repeater,
                    if (host.isBlind) R.string.blind else R.string.signal_repeater,
                    tryAgainButton,
                    null,
                    exitButton,
                    561,
                    OnboardingLogModel(
                        0, 0, 41,
                        "signal repeator",
                        "classicJoin",
                        null,
                        "error"
                    )
                )
                val resultBundle = Bundle()
                resultBundle.putParcelable(
                    "PAIRING_ERROR_DATA",
                    deviceOnboardingErrorModel
                )
                host.host.handleEvent(
                    resultBundle,
                    "DEVICE_PAIRING_ERROR_FRAGMENT"
                )
                Logger2.logDebug(className)
            }
            // Forwards the Boolean to statusLiveData; a null value throws.
            7 -> {
                val b = data as Boolean?
                val selectViewModel =
                    host.createViewModel()
                selectViewModel.statusLiveData.setValue(b!!)
            }
            8 -> {
                val u = data as Void?
                host.lockPagerUi()
            }
            // Opens the paired screen for this id in the signal repeater redirect flow.
            9 -> {
                val instId = data as String?
                val accessoryIntent: Bundle =
                    PairingFragment.createArguments(instId)
                // The same id is also stored under MOVE_ACC_ID for the paired screen.
                accessoryIntent.putString("MOVE_ACC_ID", instId)
                accessoryIntent.putString(
                    "CTA_ACTION",
                    "REDIRECTION_OF_SR_FLOW"
                )
                accessoryIntent.putInt("ACTION_BAR_TITLE", R.string.signal_repeater)
                host.host.handleEvent(
                    accessoryIntent,
                    "SHOW_DEVICE_PAIRED_SCREEN"
                )
            }
            else -> {
                // Any index not listed above ends here: unlike index 9, it pops the back stack for
                // SignalRepeaterFragment before showing the screen with the blind title and call
                // to action.
                val instId = data as String?
                host.host
                    .popBackStackToName(1, SignalRepeaterFragment::class.java.canonicalName)
                val accessoryIntent: Bundle =
                    PairingFragment.createArguments(instId)
                accessoryIntent.putString("MOVE_ACC_ID", instId)
                accessoryIntent.putString(
                    "CTA_ACTION",
                    "SHOW_GET_STARTED_BLIND_PAIRING_SCREEN"
                )
                accessoryIntent.putInt("ACTION_BAR_TITLE", R.string.blind)
                host.host.handleEvent(
                    accessoryIntent,
                    "SHOW_DEVICE_PAIRED_SCREEN"
                )
            }
        }
    }
}
