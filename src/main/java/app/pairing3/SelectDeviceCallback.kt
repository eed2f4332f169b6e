/*
 * Handles the product-selection screen's events by index: 0 fills the recycler view with the
 * device list, 1 sends the chosen product type to the next step, and any other index records a
 * tapped row. The adapter's extra LiveData is observed with index 2, so row taps come back into
 * this same class.
 */
package app.pairing3

import androidx.databinding.ObservableArrayList
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.MultiTypeAdapter2
import app.model3.RemoteDevice
import app.support.TextHelpers
import app.cookies.ObserverAdapter

class SelectDeviceCallback(val fragment: SelectProductFragment, val index: Int) : Function1<Any?, Unit> {
    override fun invoke(it: Any?) {
        when(index) {
            0 -> { val devices = it as ObservableArrayList<*>
                // The layout manager and adapter are rebuilt each time a list is delivered.
                fragment.binding.recyclerView.setLayoutManager(LinearLayoutManager(fragment.context))
                val view = fragment.binding.recyclerView
                val productViewModel = fragment.createViewModel()
                view.adapter = MultiTypeAdapter2(7).apply {
                    items = devices
                    viewModel = productViewModel
                    extra = MutableLiveData<Int>().also {
                        it.observe(fragment.viewLifecycleOwner, ObserverAdapter(SelectDeviceCallback(fragment, 2), 26))
                    }
                }
            }
            1 -> {
                val productType = it as String
                // Without a host the event is dropped. Missing arguments fall back to false, 0 and
                // null in the bundle.
                if (fragment.host != null) {
                    val bundle = TextHelpers.bundleWithString("PAIR_ACCESSORY_TYPE", productType)
                    bundle.putBoolean("MANAGE_SPEAKER_FLOW", fragment.arguments?.getBoolean(
                        "MANAGE_SPEAKER_FLOW"
                    )?:false)
                    bundle.putInt("ADD_DEVICE_GROUP_ID", fragment.arguments?.getInt("ADD_DEVICE_GROUP_ID")?:0)
                    bundle.putString("ADD_DEVICE_GROUP_NAME", fragment.arguments?.getString("ADD_DEVICE_GROUP_NAME"))
                    fragment.host.handleEvent(bundle,
                        "SELECT_DEVICE_NEXT_BUTTON_CLICKED"
                    )
                }
            }
            else -> {
                val viewModel = fragment.createViewModel()
                viewModel.selectedPosition.value = it as Int
                var position = viewModel.selectedPosition.value
                // A null position becomes -1, and only positions of 0 or more look up a device;
                // e.g. 2 posts the type of the third remoteName entry to pairEvents.
                if (position == null) position = -1
                if (position >= 0) {
                    viewModel.pairEvents.value = (viewModel.remoteName[position] as RemoteDevice).type
                }
            }
        }
    }
}
