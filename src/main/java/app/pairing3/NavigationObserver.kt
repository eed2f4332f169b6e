/*
 * Reacts to LiveData emissions for SelectRemoteFragment, with type fixing both how data is cast
 * and what happens. Type 0 fills the fragment's list with the emitted remotes. Every other type
 * asks the fragment's host to open an onboarding flow, passing a Bundle built from the fragment's
 * accessory type and, for some types, the chosen remote. Types 1 and 2 ignore data, while 3, 4 and
 * the rest need it to be an ExistingRemoteDetails.
 */
package app.pairing3

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.MultiTypeAdapter
import app.model3.ExistingRemoteDetails
import app.util4.AccessoryUtils

class NavigationObserver(val owner: SelectRemoteFragment, val type: Int) :
    Observer<Any?> {

    override fun onChanged(data: Any?) {
        when (type) {
            0 -> {
                // Generic types are erased, so this cast checks only that data is an ArrayList.
                @Suppress("UNCHECKED_CAST")
                val remoteList = data as ArrayList<ExistingRemoteDetails>

                // Each emission installs a new layout manager and a new adapter, replacing
                // whatever the list showed before.
                with(LinearLayoutManager(owner.context)) {
                    owner.binding.list.layoutManager = this
                    val adapter = MultiTypeAdapter(remoteList, owner)
                    owner.binding.list.adapter = adapter
                }
            }
            1 -> {
                val bundle = Bundle().apply {
                    putString("PAIR_ACCESSORY_TYPE", owner.accType)
                }
                owner.host.handleEvent(
                    bundle,
                    "SHOW_LIGHT_ONBOARDING_FLOW_TOUCH_LINKING"
                )
            }
            2 -> {
                val bundle = Bundle().apply {
                    putString("PAIR_ACCESSORY_TYPE", owner.accType)
                }
                owner.host.handleEvent(
                    bundle,
                    "SHOW_SIGNAL_REPEATER_ONBOARDING_FLOW_WITH_REMOTE"
                )
            }
            3 -> {
                val remoteDetail = data as ExistingRemoteDetails
                val bundle = Bundle().apply {
                    putString("PAIR_ACCESSORY_TYPE", owner.accType)
                    putInt("INPUT_INSTANCE_ID", remoteDetail.hsAccessory.instanceIdInt)
                }
                owner.host.handleEvent(
                    bundle,
                    "ADD_LIGHT_FLOW"
                )
            }
            4 -> {
                val remoteDetail = data as ExistingRemoteDetails
                val bundle = Bundle().apply {
                    // Unlike the other flows, the type comes from the cached accessory with the
                    // remote's instance id, looked up by its decimal string, e.g. 65550 becomes
                    // the key "65550".
                    putString("PAIRING_INPUT_TYPE", AccessoryUtils.getAccessoryType(owner.cacheManager.getAccessory(remoteDetail.hsAccessory.instanceIdInt.toString())))
                }
                owner.host.handleEvent(
                    bundle,
                    "SHOW_SR_ONBOARDING_WITH_REMOTE"
                )
            }
            else -> {
                val remoteDetail = data as ExistingRemoteDetails
                val bundle = Bundle().apply {
                    putString("PAIR_ACCESSORY_TYPE", owner.accType)
                    putInt("INPUT_INSTANCE_ID", remoteDetail.hsAccessory.instanceIdInt)
                }
                owner.host.handleEvent(
                    bundle,
                    "SHOW_OUTLET_ONBOARDING_WITH_REMOTE"
                )
            }
        }
    }
}
