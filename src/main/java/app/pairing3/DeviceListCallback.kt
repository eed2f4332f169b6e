package app.pairing3

import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.MultiTypeAdapter2
import app.support.TextHelpers
import app.cookies.ObserverAdapter
import app.model3.NamedTypeEntry

/**
 * Observer callbacks of [SelectDeviceFeatureFragment]; [index] selects the handled event.
 */
class DeviceListCallback(
    @JvmField val fragment: SelectDeviceFeatureFragment,
    @JvmField val index: Int
) : (Any?) -> Unit {

    override fun invoke(o: Any?) {
        when (index) {
            0 -> {
                val list = o as androidx.databinding.ObservableArrayList<*>
                fragment.binding.recyclerView.layoutManager = LinearLayoutManager(fragment.requireContext())
                val recyclerView = fragment.binding.recyclerView
                val viewModel = fragment.createViewModel()
                val adapter = MultiTypeAdapter2(6)
                adapter.items = list
                adapter.viewModel = viewModel
                val extra = androidx.lifecycle.MutableLiveData<Int>()
                adapter.extra = extra
                // Selection changes come back into this class as index 2, which is the else branch
                // below.
                extra.observe(fragment.viewLifecycleOwner, ObserverAdapter(DeviceListCallback(fragment, 2), 25))
                recyclerView.adapter = adapter
            }
            1 -> {
                val type = o as String
                val host = fragment.host
                // With no host, the click is dropped.
                if (host != null) {
                    val bundle = TextHelpers.bundleWithString("PAIR_ACCESSORY_TYPE", type)
                    // A missing group id defaults to 0, and a missing group name is sent as null.
                    bundle.putInt("ADD_DEVICE_GROUP_ID", fragment.arguments?.getInt("ADD_DEVICE_GROUP_ID") ?: 0)
                    bundle.putString("ADD_DEVICE_GROUP_NAME", fragment.arguments?.getString("ADD_DEVICE_GROUP_NAME"))
                    host.handleEvent(bundle, "SELECT_DEVICE_NEXT_BUTTON_CLICKED")
                }
            }
            else -> {
                // Stores the selected position and publishes the type of the selected entry
                val position = o as Int
                val viewModel = fragment.createViewModel()
                val selectedPosition = viewModel.selectedPosition
                selectedPosition.value = position
                // The position is read back after being set. A null value becomes -1, and any
                // negative position skips the type update. For example, position 3 publishes the
                // type of name[3].
                val current = selectedPosition.value
                val intValue = current ?: -1
                if (intValue >= 0) {
                    viewModel.saveEvents.value = (viewModel.name.get(intValue) as NamedTypeEntry).type
                }
            }
        }
    }
}
