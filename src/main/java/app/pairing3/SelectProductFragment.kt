/*
 * Lets the user pick a remote model while pairing, based on the PAIR_ACCESSORY_TYPE argument.
 * onActivityCreated sets up the action bar and attaches two observers. It then rebuilds the
 * product list in DeviceOnboarding.pending and hands it to the view model. Setting isPairing last
 * delivers that list to the observer registered first.
 */
package app.pairing3

import android.os.Bundle
import app.base.BaseBindingFragment
import app.catalog.DeviceOnboarding
import app.model3.RemoteDevice
import app.pairing4.SelectProductViewModel
import app.syladex.NavigationClickListener
import app.state2.DeviceIcons
import app.state2.DeviceNameResolver
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.RecyclerTextBinding
import com.selravik.tradfri.lighting.R
import app.cookies.ObserverAdapter

class SelectProductFragment : BaseBindingFragment<RecyclerTextBinding, SelectProductViewModel>() {

    override fun getVariableId(): Int = 41

    override fun getLayoutId(): Int = R.layout.fragment_select_product

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setupActionBar()
        createViewModel().let {
            it.isPairing.observe(
                viewLifecycleOwner,
                ObserverAdapter(SelectDeviceCallback(this@SelectProductFragment, 0), 26)
            )

            it.pairEvents.observe(
                viewLifecycleOwner,
                ObserverAdapter(SelectDeviceCallback(this@SelectProductFragment, 1), 26)
            )


            // A missing argument becomes an empty string, which matches neither type and leaves
            // the list empty. selectedPosition is reset to -1 before the list is rebuilt.
            arguments?.getString("PAIR_ACCESSORY_TYPE").orEmpty().let { accessoryType ->

                it.selectedPosition.value = -1

                DeviceOnboarding.pending.apply {
                    // The list lives outside this fragment, so it is cleared before each rebuild
                    // rather than appended to.
                    clear()
                    // Either type adds both remote entries, e.g. "27" still lists the "40" entry
                    // second.
                    if (accessoryType == "27" || accessoryType == "40") {
                        add(
                            RemoteDevice(
                                imageResId = DeviceIcons.getDrawableResId(
                                    89006,
                                    "27"
                                ),
                                headingResId = R.string.sound_remote_,
                                descriptionResId = R.string.use_to_control_speakers,
                                type = "27"
                            )
                        )
                        add(
                            RemoteDevice(
                                imageResId = DeviceIcons.getDrawableResId(
                                    89006,
                                    "40"
                                ),
                                headingResId = R.string.sound_remote_gen_2,
                                descriptionResId = R.string.use_to_control_speakers_and_scenes,
                                type = "40"
                            )
                        )
                    }
                }.also { data ->
                    it.remoteName = data
                    // Other types keep whatever pageTitle already held.
                    if (accessoryType == "40" || accessoryType == "27")
                        it.pageTitle.set(R.string.select_your_remote)
                }

                // remoteName and isPairing carry the pending list itself, not a copy, since apply
                // and also pass on their receiver.
                it.isPairing.value = it.remoteName

            }
        }
    }

    /**
     * Uses ViewModelProvider's default factory; onCreate calls this early so the view model exists
     * before onActivityCreated.
     */
    override fun createViewModel() = ViewModelProvider(this).get(SelectProductViewModel::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        createViewModel()
    }

    override fun setupActionBar() {
        super.setupActionBar()
        val accessoryType = arguments?.getString("PAIR_ACCESSORY_TYPE").orEmpty()
        val modelStringResId = DeviceNameResolver.getModelStringResId(accessoryType)
        setActionBarTitleRes(modelStringResId)
        // The info description appends "_header" to the resolved model name, and an absent
        // argument still resolves through an empty type string.
        setActionBarInfoDescription("${getString(modelStringResId)}_header")
        leftNavButton.contentDescription = "navigate_back_btn"
        setLeftNavigationButton(R.drawable.ic_arrow_back_black, NavigationClickListener(this, 8))
    }

    companion object {
        const val TAG_ARG = 0
    }
}
