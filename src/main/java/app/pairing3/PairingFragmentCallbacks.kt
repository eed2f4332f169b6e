/*
 * Turns values from the device-input observers into actions on a DeviceInputFragment, with the
 * fixed caseIndex choosing one branch for each instance. The branches cover analytics,
 * settings-view visibility, the pairing-failure dialog, host time-outs, the action bar title, the
 * device pager and the searching or communicating loading state. The owner's alertDialog4 is the
 * only state shared between branches. Case 2 creates and stores it once, later failures show it
 * again, and case 3 dismisses it when it is showing.
 */
package app.pairing3

import androidx.databinding.ObservableArrayList
import app.adapter2.DeviceListAdapter
import app.analytics.AnalyticsLogger
import app.analytics.Logger2
import app.coap.ActiveIntegrationBinding
import app.layout.CommonHelpers
import app.model3.DeviceModel
import app.layout.LightingUtils
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.home.activity.WelcomeActivity
import com.selravik.tradfri.lighting.startup.activity.GatewayDiscoveryActivity

// One class serves several observers; caseIndex selects which one this instance handles.
class PairingFragmentCallbacks(
    private val owner: DeviceInputFragment,
    private val caseIndex: Int,
) : Function1<Any?, Unit> {
    /**
     * Each branch casts value to its stream's type, and some branches ignore value entirely.
     */
    override fun invoke(value: Any?) {
        when (caseIndex) {
            0 -> {
                // The incoming value is ignored, and each emission logs the same screen event.
                AnalyticsLogger.getInstance(owner.host2).logScreenEvent(
                    1181,
                    null,
                    owner.logTag,
                )
                return
            }
            1 -> {
                val visible = value as Boolean
                // The icon layout and the settings button always share the same visibility.
                LightingUtils.setVisibleOrGone(owner.mSettingIconLayout, visible)
                LightingUtils.setVisibleOrGone(owner.mSettingsBtn, visible)
                return
            }
            2 -> {
                // Once created, the dialog is kept and shown again, so its message and its three
                // help listeners stay those from the first failure.
                val existingErrorDialog = owner.alertDialog4
                if (existingErrorDialog != null) {
                    existingErrorDialog.show()
                    return
                }
                val failureMessage = owner.requireContext().getString(R.string.we_couldnt_add_your_device)
                val newErrorDialog = CommonHelpers.showPairingFailedDialog(
                    failureMessage,
                    owner.host2,
                    HelpClickListener(owner, 2),
                    HelpClickListener(owner, 3),
                    HelpClickListener(owner, 4),
                )
                owner.alertDialog4 = newErrorDialog
                // The width is set only when the dialog is created; the reuse path above calls
                // show() without resizing it.
                LightingUtils.setDialogWidth(owner.host2, newErrorDialog)
                return
            }
            3 -> {
                // The device joined: the gateway's join window and its time-out end, as for the other kinds
                owner.getGatewayRepository().startPairing()
                val existingErrorDialog = owner.alertDialog4
                // Dismissing leaves the dialog stored in alertDialog4, so a later failure in case
                // 2 shows it again rather than building a new one.
                if (existingErrorDialog != null && existingErrorDialog.isShowing) {
                    owner.alertDialog4?.dismiss()
                    return
                }
                return
            }
            4 -> {
                val host = owner.host
                // Any host that is not a GatewayDiscoveryActivity is cast to WelcomeActivity, and
                // the cast throws for any other type or for null.
                if (host is GatewayDiscoveryActivity) {
                    host.scheduleDiscoveryTimeout()
                } else {
                    (host as WelcomeActivity).scheduleTimeout()
                }
                return
            }
            5 -> {
                val titleRes = value as Int
                // If the host is null, the title resource is still applied but the description
                // gets a null string.
                val titleText = owner.host?.getString(titleRes)
                owner.setActionBarTitleRes(titleRes)
                owner.setActionBarInfoDescription(titleText)
                return
            }
            6 -> {
                val accessories = value as ObservableArrayList<*>
                Logger2.logDebug(owner.logTag)
                // Each emission builds a new adapter that replaces the pager's previous one, and
                // the indicator is attached again to match.
                val deviceListAdapter = DeviceListAdapter(accessories as ObservableArrayList<DeviceModel>)
                owner.binding.viewPager!!.adapter = deviceListAdapter
                owner.binding.pagerIndicator!!.attachToPager(
                    owner.binding.viewPager,
                    ActiveIntegrationBinding(),
                )
                Logger2.logDebug(owner.logTag)
                return
            }
            7 -> {
                val pageIndex = value as Int
                // Moves one page past the index given: 0 shows item 1, and 2 shows item 3, whereas
                // case 10 uses the index unchanged.
                owner.binding.viewPager!!.setCurrentItem(pageIndex + 1)
                return
            }
            8 -> {
                Logger2.flush()
                owner.binding.includeFindingYourDeviceLayout.cardView.setContentDescription(
                    "communicating",
                )
                // Cases 8 and 9 differ only in the boolean, the number, the text resource and the
                // content description passed for the loading card.
                DeviceInputFragment.applyLoadingState(
                    owner,
                    false,
                    4,
                    R.string.communicating,
                )
                return
            }
            9 -> {
                Logger2.flush()
                owner.binding.includeFindingYourDeviceLayout.cardView.setContentDescription(
                    "searching",
                )
                DeviceInputFragment.applyLoadingState(
                    owner,
                    true,
                    0,
                    R.string.searching,
                )
                return
            }
            10 -> {
                val pageIndex = value as Int
                owner.binding.viewPager!!.currentItem = pageIndex
                return
            }
            11 -> {
                // Case 11 shows the searching text, while the else branch catches 12 and above as
                // well as negative indices and shows the communicating text.
                owner.showFindingDeviceLayout(
                    owner.binding.includeFindingYourDeviceLayout,
                    R.string.searching,
                )
                return
            }
            else -> {
                owner.showFindingDeviceLayout(
                    owner.binding.includeFindingYourDeviceLayout,
                    R.string.communicating,
                )
                return
            }
        }
    }
}
