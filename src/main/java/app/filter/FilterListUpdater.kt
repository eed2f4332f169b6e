/*
 * Acts as one callback whose behaviour is picked by the index passed at construction, so a single
 * class can observe several streams for an InstallInstructionsFragment. Index 0 builds the list:
 * it sets a vertical layout manager, creates and attaches the adapter, and then registers
 * instances 4, 5 and 6 on the adapter's own streams. Those three handlers therefore exist only
 * after index 0 has run. The other indices refresh the items, toggle the settings views, open a
 * link, or forward navigation events to the host activity.
 */
package app.filter

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.FragmentNavigator
import app.devicelist2.MultiViewAdapter
import app.layout.LightingUtils
import com.selravik.tradfri.lighting.R

class FilterListUpdater(private val fragment: InstallInstructionsFragment, private val index: Int) : Function1<Any?, Unit> {
    override fun invoke(data: Any?) {
        when (index) {
            0 -> {
                // The data must be an ArrayList, and any other type throws ClassCastException.
                val list = data as ArrayList<*>

                fragment.binding.recyclerView.layoutManager = LinearLayoutManager(fragment.hostActivity, RecyclerView.VERTICAL, false)
                fragment.adapter = MultiViewAdapter(fragment.hostActivity, list).apply {
                    fragment.binding.recyclerView.adapter = this
                }

                if (fragment.isFlowStandalone) {
                    // In the standalone flow the list opens already scrolled to position 6.
                    fragment.binding.recyclerView.scrollToPosition(6)
                }

                fragment.adapter.also { adapter ->
                    adapter.dataSource.observe(fragment.viewLifecycleOwner, FilterListUpdater(fragment, 4))
                }
                fragment.adapter.also { adapter ->
                    adapter.helpEvent.observe(fragment.viewLifecycleOwner, FilterListUpdater(fragment, 5))
                }
                fragment.adapter.also { adapter ->
                    adapter.presenter.observe(fragment.viewLifecycleOwner, FilterListUpdater(fragment, 6))
                }
                return
            }
            1 -> {
                val list = data as ArrayList<*>
                // Replaces the whole item list and redraws every row rather than diffing.
                fragment.adapter.items = list
                fragment.adapter.notifyDataSetChanged()
                // With PREVENT_WHEN_EMPTY, restoring the saved scroll position waits until the
                // adapter has items.
                fragment.adapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
                return
            }
            2 -> {
                val visible = data as Boolean
                // One visibility flag drives both the settings icon layout and the settings
                // button.
                LightingUtils.setVisibleOrGone(fragment.mSettingIconLayout, visible)
                LightingUtils.setVisibleOrGone(fragment.mSettingsBtn, visible)
                return
            }
            3 -> {
                val refurbUrl = LightingUtils.parseUri(data as String)
                LightingUtils.openUri(fragment.hostActivity, refurbUrl)
                return
            }
            4 -> {
                val extra = Bundle()
                extra.putInt("TroubleshootType", 564)
                fragment.hostActivity.handleEvent(extra, "GET_HELP_LEARN_MORE")
                return
            }
            5 -> {
                fragment.hostActivity.handleEvent(null, "FILTER_INSTRUCTION_FLOW")
                return
            }
            else -> {
                // Every index above 5 lands here, including 6, which is registered on the
                // presenter stream. It exits the guide and asks the host to show the paired screen
                // for this fragment's accessory.
                FilterGuide.exit(fragment.hostActivity)
                val extra = Bundle()
                extra.putInt("MESSAGE_RES", R.string.great_set_for_now)
                extra.putInt("IMAGE_RES", R.drawable.ic_starkvind_installed_done)
                extra.putString("PRIMARY_ACTION", "SHOW_HOME_SCREEN")
                extra.putString("PAIRED_ACC_ID", fragment.hsAccessory.instanceId)
                fragment.hostActivity.handleEvent(extra, "SHOW_DEVICE_PAIRED_SCREEN")
                return
            }
        }
    }
}
