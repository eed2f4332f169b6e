/*
 * Runs the onboarding screen's UI updates for view-model events, choosing the action by index.
 * Index 0 and any index outside 0 to 11 flush the logger, clear pending UI callbacks and schedule
 * a StepRunnable (0 or 1) on uiHandler; the other indexes set header texts, rotate or fill the
 * pager, move pages, call fragment hooks, or show and hide the settings icon.
 */
package app.pairing3

import android.view.View
import androidx.databinding.ObservableArrayList
import app.model3.DeviceModel
import app.adapter2.DeviceListAdapter
import app.analytics.Logger2
import app.coap.ActiveIntegrationBinding
import app.ui.devices.DispatchClickListener
import com.selravik.tradfri.lighting.R

class UiActionCallback(val fragment: OnboardingBaseFragment, val index: Int) : Function1<Any?, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(it: Any?) {
        when(index) {
            0 -> {
                val delay = it as Int
                val handler = fragment.uiHandler
                Logger2.flush()
                fragment.clearPendingUiCallbacks()
                // The event value is the delay in milliseconds, e.g. 1500 runs the step 1.5
                // seconds later.
                handler.postDelayed(StepRunnable(fragment, 0), delay.toLong())
            }
            1 -> OnboardingBaseFragment.bindStepHeader(fragment, R.string.searching, "Searching")
            2 -> OnboardingBaseFragment.bindStepHeader(fragment, R.string.pairing, "Pairing")
            // The event value is the rotation in degrees, as a Float.
            3 -> fragment.binding.pagerIndicator.rotation = it as Float
            4 -> {
                val devices = it as ObservableArrayList<*>
                Logger2.logDebug(fragment.logTag)
                fragment.binding.viewPager.adapter = (DeviceListAdapter(devices as ObservableArrayList<DeviceModel>))
                fragment.binding.pagerIndicator.attachToPager(fragment.binding.viewPager, ActiveIntegrationBinding())
                Logger2.logDebug(fragment.logTag)
            }
            // Moves to the page after the given index with smooth scrolling, e.g. 0 shows page 1.
            5 -> fragment.binding.viewPager.setCurrentItem((it as Int).plus(1), true)
            6 -> fragment.onBindViews()
            7 -> fragment.onStepChanged()
            8 -> fragment.onContinue()
            9 -> { val target = it as Int
                fragment.mSettingIconLayout.setVisibility(View.VISIBLE)
                fragment.mSettingsBtn.setVisibility(View.VISIBLE)
                fragment.mSettingIconLayout.setOnClickListener(DispatchClickListener(fragment, target, 1))
            }
            // INVISIBLE keeps the icons' layout space, unlike GONE.
            10 ->{ fragment.mSettingIconLayout.setVisibility(View.INVISIBLE)
                fragment.mSettingsBtn.setVisibility(View.INVISIBLE)
            }
            11 -> fragment.onPairValuesReady(it as Pair<Int, Int>)
            else -> {
                val delay = it as Int
                val handler = fragment.uiHandler
                Logger2.flush()
                fragment.clearPendingUiCallbacks()
                handler.postDelayed(StepRunnable(fragment, 1), delay.toLong())
            }
        }
    }

}
