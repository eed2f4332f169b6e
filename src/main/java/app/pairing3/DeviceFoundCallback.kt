/*
 * Dispatches one callback type for FoundDeviceFragment on a switchId fixed at construction, with
 * nine numbered cases and a fallback for every other id. The cases log onboarding analytics, set
 * the title count, wire the found-devices list, route to help or device-edit screens through the
 * fragment's host, and switch the screen between its waiting and results states. Case 3 registers
 * a second instance with id 9 on the adapter's selection, so a selected position flows back into
 * the fallback, which passes that accessory to the view model's apiManager.
 */
package app.pairing3

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.databinding.ObservableArrayList
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.AnalyticsLogger
import app.analytics.Logger2
import app.layout.LightingUtils
import app.model3.AccessorySelection
import app.model3.OnboardingLogModel
import app.support.TextHelpers
import app.ui.devices.DeviceFoundAdapter
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.shared.model.GenericOnboardFlowModel
import app.cookies.ObserverAdapter

/**
 * Each branch casts o to the type it needs, so callers must match the id: OnboardingLogModel for 0
 * and 8, Int or null for 2, ObservableArrayList for 3 and Int for the fallback; a mismatch throws
 * ClassCastException.
 */
class DeviceFoundCallback(private val owner: FoundDeviceFragment, private val switchId: Int) : Function1<Any?, Unit> {

    override fun invoke(o: Any?) {
        when (switchId) {
            0 -> {
                o as OnboardingLogModel
                // The event is logged only while the button carries the found_my_device_ label,
                // which case 6 sets and case 7 replaces with next_, so taps in the results state
                // send nothing.
                if (owner.binding.actionButton.text == owner.resources.getText(R.string.found_my_device_)) {
                    val analyticsLogger = AnalyticsLogger.getInstance(owner.host)
                    val genericDeviceType = o.genericDeviceType
                    val onboardingType = o.onboardingType
                    val devices = o.displayOrder
                    val context: Context = analyticsLogger.context
                    val model = GenericOnboardFlowModel(context)
                    model.setGenericDeviceType(genericDeviceType)
                    model.setOnboardingType(onboardingType)
                    model.setDevices(devices)
                    // The model is built either way but handed to Logger2 only when the static
                    // flag is on.
                    if (AnalyticsLogger.enabled) {
                        Logger2.logEvent(context, 1270, 1300, model, 0)
                    }
                }
            }
            1 -> {
                // Uses the singular string with a fixed count of 1 and ignores o.
                owner.binding.titleView.text =
                    String.format(owner.getString(R.string.device_found_num), 1)
            }
            2 -> {
                o as Int?
                owner.binding.titleView.text =
                    String.format(owner.getString(R.string.devices_found_num), o)
            }
            3 -> {
                o as ObservableArrayList<*>
                // A new layout manager and adapter are attached on every call, and the adapter's
                // selection is observed only while the view lifecycle lasts.
                owner.binding.recyclerView.layoutManager =
                    LinearLayoutManager(owner.requireContext())
                val foundDeviceAdapter =
                    DeviceFoundAdapter(o, owner.createViewModel().dataManager)
                owner.binding.recyclerView.adapter = foundDeviceAdapter
                foundDeviceAdapter.selection.observe(
                    owner.viewLifecycleOwner,
                    ObserverAdapter(DeviceFoundCallback(owner, 9), 14)
                )
            }
            4 -> {
                owner.host.handleEvent(
                    TextHelpers.bundleWithInt(548, "TroubleshootType"),
                    "GET_HELP_LEARN_MORE"
                )
            }
            5 -> {
                val items: ObservableArrayList<*> = owner.createViewModel().items
                // Stays empty when the list is empty or every item is selected, and the length
                // check below then skips navigation. For items [selected, unselected "12",
                // unselected "30"], str becomes "12".
                var str: String = ""
                // the first accessory that is not selected gets edited
                for (i in 0 until items.size) {
                    if (!(items[i] as AccessorySelection).selected) {
                        str = (items[i] as AccessorySelection).accessory.instanceId
                        break
                    }
                }
                "redirectToDeviceEditFragment DeviceFoundListFragment : $str"
                Logger2.flush()
                if (str.length > 0) {
                    val bundle: Bundle = Bundle()
                    // The edit screen receives the fragment's accessory type and the chosen
                    // instance id.
                    bundle.putString("PAIRED_ACCESSORY_TYPE", owner.accType)
                    bundle.putString("PAIRED_ACC_ID", str)
                    owner.host.handleEvent(bundle, "DEVICE_EDIT_FRAGMENT")
                }
            }
            6 -> {
                // Waiting state: footer and empty view shown, the button relabelled so case 0
                // logs, and the icon rotating.
                owner.binding.footerContainer.visibility = View.VISIBLE
                owner.binding.actionButton.setText(R.string.found_my_device_)
                val view: View? = owner.binding.emptyContainer
                view?.visibility = View.VISIBLE
                LightingUtils.startRotatingAnimation(owner.binding.iconView)
            }
            7 -> {
                // Results state: hides what case 6 showed and relabels the button to next_.
                owner.binding.footerContainer.visibility = View.GONE
                owner.binding.actionButton.setText(R.string.next_)
                val view: View? = owner.binding.emptyContainer
                view?.visibility = View.GONE
            }
            8 -> {
                o as OnboardingLogModel
                AnalyticsLogger.getInstance(owner.host)
                    .logOnboardingGetHelp(o.genericDeviceType, o.onboardingType, o.getHelpType)
            }
            else -> {
                val viewModel = owner.createViewModel()
                // position indexes the view model's items and must be in range, and the item there
                // must be an AccessorySelection.
                val position = o as Int
                // The chosen device identifies itself (blinks) so the user can tell which one it is.
                viewModel.apiManager
                    .identifyAccessory((viewModel.items[position] as AccessorySelection).accessory)
            }
        }
    }
}
