/*
 * Handles each value that OnboardingFragment observes, chosen by kind. Some kinds schedule a state
 * reset on the fragment's UI handler. Others update the status icon, title, view pager and page
 * indicator. The rest send analytics, request notification permission, or navigate by passing a
 * Bundle and an event name to owner.host.handleEvent. Kind 0 and the default branch both clear
 * pending UI callbacks before posting a ResetStateRunnable, so one delayed reset replaces any
 * earlier one.
 */
package app.pairing3

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.shared.model.LogModel
import app.scene.ui.ClickHandler
import kotlin.jvm.internal.Lambda
import app.layout.LightingUtils
import app.adapter2.DeviceListAdapter
import app.catalog.DeviceOnboarding
import app.model3.DeviceModel
import app.model3.LogDataModel
import app.model3.OnboardingLogModel
import app.coap.ActiveIntegrationBinding
import androidx.core.content.ContextCompat
import app.analytics.AnalyticsLogger
import app.analytics.Logger2

// Observer callbacks of OnboardingFragment; kind selects which observed value is handled.
class PairingStepCallback(
    val owner: OnboardingFragment,
    val kind: Int
) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> { // delay in ms before the state is reset
                p1 as Int
                Logger2.flush()
                val handler = owner.uiHandler
                // Callbacks are cleared before the new post, so an earlier reset queued on the
                // handler cannot also fire.
                owner.removeUiCallbacks()
                // The observed Int is the delay in milliseconds; a value of 3000 runs the kind 1
                // reset after three seconds.
                handler.postDelayed(ResetStateRunnable(owner, 1), p1.toLong())
            }
            1 -> { // searching started
                Logger2.flush()
                val binding = owner.binding
                val foundIcon = binding.statusLayout.statusIcon
                foundIcon.setContentDescription("Searching")
                // Kind 3 calls the same helper with false, 4 and the pairing text, switching the
                // status back.
                OnboardingFragment.applyFindingState(owner, true, 0, R.string.searching)
            }
            2 -> { // remove pending callbacks
                Logger2.flush()
                owner.removeUiCallbacks()
            }
            3 -> { // back to the pairing state
                OnboardingFragment.applyFindingState(owner, false, 4, R.string.pairing)
            }
            4 -> { // page with smooth scroll
                p1 as Int
                val binding = owner.binding
                // Smooth scrolling is on here and off in kind 5; both jump straight to the
                // observed page index.
                binding.viewPager.setCurrentItem(p1, true)
            }
            5 -> { // page without smooth scroll
                p1 as Int
                val binding = owner.binding
                binding.viewPager.setCurrentItem(p1, false)
            }
            6 -> { // log search/discovery analytics event
                val eventTypeCode = (p1 as LogDataModel).eventTypeCode
                val logModel = LogModel(owner.host)
                // Event code and sub type are fixed; only the event type comes from the observed
                // model.
                logModel.setEventCode(1218)
                logModel.setEventTypeCode(eventTypeCode)
                logModel.setEventSubTypeCode(0)
                // The product type is the model index of the accessory type the fragment was
                // opened with.
                logModel.setProductTypeCode(DeviceOnboarding.getModelIndex(owner.pairedAccessoryType))
                AnalyticsLogger.getInstance(owner.host).sendLog(logModel)
            }
            7 -> { // rotation of the indicator
                p1 as Float
                val binding = owner.binding
                binding.indicator.setRotation(p1)
            }
            8 -> { // log onboarding state info
                p1 as OnboardingLogModel
                val logger = AnalyticsLogger.getInstance(owner.host)
                logger.logFlowState(p1.genericDeviceType, p1.title, p1.onboardingType, p1.flow)
            }
            9 -> { // log get-help tap analytics event
                p1 as OnboardingLogModel
                AnalyticsLogger.getInstance(owner.host)
                    .logOnboardingGetHelp(p1.genericDeviceType, p1.onboardingType, p1.getHelpType)
            }
            10 -> { // title string resource
                p1 as Int
                // When host is null the title text is null, but the resource id is still applied
                // to the action bar.
                val ctx: Context? = owner.host
                val title = ctx?.getString(p1)
                owner.setActionBarTitleRes(p1)
                owner.setActionBarInfoDescription(title)
            }
            11 -> { // request POST_NOTIFICATIONS permission if not yet granted
                val ctx = owner.context
                // The request is launched when no context is available or the permission is not
                // yet granted.
                if (ctx == null || ContextCompat.checkSelfPermission(ctx, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                    owner.activityResultLauncher.launch("android.permission.POST_NOTIFICATIONS")
                }
            }
            12 -> { // pages of the view pager
                p1 as androidx.databinding.ObservableArrayList<DeviceModel>
                val tag = owner.tag
                // The fragment tag is traced before and after the pager setup.
                Logger2.logTrace(tag)
                val adapter = DeviceListAdapter(p1)
                owner.binding.viewPager.setAdapter(adapter)
                val binding = owner.binding
                // The indicator is attached after the adapter is set, so it sees the new page
                // list.
                binding.indicator.attachTo(binding.viewPager, ActiveIntegrationBinding())
                Logger2.logTrace(tag)
            }
            13 -> { // position of the next page
                p1 as Int
                val binding = owner.binding
                // Scrolls to the page after the observed one: position 2 moves to page 3.
                binding.viewPager.setCurrentItem(p1 + 1, true)
            }
            14 -> { // position three pages ahead, without smooth scroll
                p1 as Int
                val binding = owner.binding
                // Position 2 jumps to page 5 with no animation.
                binding.viewPager.setCurrentItem(p1 + 3, false)
            }
            15 -> { // navigate to DEVICE_ERROR_FRAGMENT
                val tag = owner.tag
                Logger2.logTrace(tag)
                val bundle = Bundle()
                bundle.putString("PAIRED_ACCESSORY_TYPE", owner.pairedAccessoryType)
                // The error screen receives the same accessory type and input instance id this
                // fragment was given.
                bundle.putInt("INPUT_INSTANCE_ID", owner.inputInstanceId)
                owner.host.handleEvent(bundle, "DEVICE_ERROR_FRAGMENT")
                Logger2.logTrace(tag)
            }
            16 -> { // visibility flag of the get-help icon
                p1 as Pair<*, *>
                val settingIconLayout = owner.mSettingIconLayout
                // Only the pair's first element sets visibility; the whole pair goes to the click
                // handler.
                val isVisible = p1.first as Boolean
                LightingUtils.setVisibleOrGone(settingIconLayout, isVisible)
                val settingsIcon = owner.mSettingsBtn
                LightingUtils.setVisibleOrGone(settingsIcon, isVisible)
                // The get-help image is set whether the icon ends up visible or gone.
                owner.mSettingsBtn.setImageResource(R.drawable.get_help_24x24)
                val container = owner.mSettingIconLayout
                container.setOnClickListener(ClickHandler(7, owner, p1))
            }
            17 -> { // navigate to FOUND_DEVICE_FRAGMENT with accessory ID
                Logger2.flush()
                p1 as String
                val tag = owner.tag
                Logger2.logTrace(tag)
                val bundle = Bundle()
                // The observed String is the id of the found accessory.
                bundle.putString("PAIRED_ACC_ID", p1)
                bundle.putString("PAIRED_ACCESSORY_TYPE", owner.pairedAccessoryType)
                bundle.putInt("INPUT_INSTANCE_ID", owner.inputInstanceId)
                owner.host.handleEvent(bundle, "FOUND_DEVICE_FRAGMENT")
                Logger2.logTrace(tag)
            }
            else -> { // pairing started: reset the state after 15 seconds
                Logger2.flush()
                val pairingIcon = owner.binding
                val bindingIcon = pairingIcon.statusLayout.statusIcon
                bindingIcon.setContentDescription("Pairing")
                val handler = owner.uiHandler
                owner.removeUiCallbacks()
                // Fixed 15000 ms timeout; the default branch posts the kind 0 reset.
                handler.postDelayed(ResetStateRunnable(owner, 0), 15000L)
            }
        }
    }
}
