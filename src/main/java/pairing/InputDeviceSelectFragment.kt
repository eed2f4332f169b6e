/*
 * Lists input device groups so the user can pick the remote to be paired next, and sets the screen
 * title from the accessory type passed in the arguments. onCreate reads that type, clears the
 * ToggleState label and builds the group list. onActivityCreated runs after it, binds the list to
 * a MultiTypeAdapter2 and observes the activity-scoped DeviceListItem for a selection. A selection
 * stores the original type in ToggleState and sends the chosen value to the host with
 * REMOTE_ONBOARDING_FLOW.
 */
package pairing

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelStoreOwner
import app.adapter.MultiTypeAdapter2
import app.model.SearchState
import app.base.BaseBindingFragment
import app.devicegroup.DeviceGroups
import app.belbelix.DeviceListItem
import app.state2.ToggleState
import app.support.TextHelpers
import app.ui.binding.RecyclerBinding
import androidx.lifecycle.ViewModelProvider
import com.selravik.tradfri.lighting.R

/**
 * The type Input device select fragment.
 */
class InputDeviceSelectFragment : BaseBindingFragment<RecyclerBinding, DeviceListItem>() {
    private var pairAccessoryType: String? = null
    private lateinit var inputDevicesList: ArrayList<SearchState>


    lateinit var binding: RecyclerBinding

    override fun getVariableId(): Int {
        return 35
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_select_input_device_new
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This is a cast rather than a null check, so it expects the base class to have created
        // the binding by this point.
        binding = viewDataBinding as RecyclerBinding
        setupActionBar()
        // inputDevicesList is filled in onCreate, which runs before this method, so the lateinit
        // is already set here.
        val inputDeviceAdapter = MultiTypeAdapter2(inputDevicesList, this)
        binding.recyclerView.adapter = inputDeviceAdapter
        // The remote picked here is paired next, then used to touch-link the device.
        createViewModel().deviceSelected.observe(viewLifecycleOwner) { selection ->
            // The kind to be touch-linked with the remote (the touch-link screen and the hosts read it here)
            ToggleState.getInstance().label = pairAccessoryType ?: ""
            // The chosen value goes out under PAIR_ACCESSORY_TYPE, replacing the type this screen
            // was opened with. That original type survives only in the ToggleState label set
            // above.
            host.handleEvent(TextHelpers.bundleWithString("PAIR_ACCESSORY_TYPE", selection), "REMOTE_ONBOARDING_FLOW")
        }
    }

    override fun createViewModel(): DeviceListItem {
        // The ViewModel is scoped to the activity, so every fragment of that activity asking for
        // DeviceListItem shares this instance and its deviceSelected value.
        return ViewModelProvider(
            mActivity as ViewModelStoreOwner
        ).get(DeviceListItem::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The label is cleared on every creation, so it holds a type only after a selection is
        // made on this screen.
        ToggleState.getInstance().label = ""
        pairAccessoryType = arguments?.getString("PAIR_ACCESSORY_TYPE")
        // The flag is false only for type "25"; a missing (null) type also gives true.
        inputDevicesList = DeviceGroups.getInputGroups(pairAccessoryType != "25")
        // Each of these three calls gets the same list and its result is ignored, so any effect
        // must be on the list itself. They run in this order before the adapter is built.
        DeviceGroups.insertRodretGroup(inputDevicesList)
        DeviceGroups.remoteGroupWithRodret(inputDevicesList)
        DeviceGroups.insertMotionSensorGroup(inputDevicesList)
    }


    override fun setupActionBar() {
        super.setupActionBar()
        val icBack = mLeftNavigationBtn
        icBack.visibility = View.VISIBLE
        icBack.setImageResource(R.drawable.ic_arrow_back_black)
        icBack.setOnClickListener { mActivity.onBackPressed() }
        // Type "25" gets the blind title when a fragment tagged with BlindSafetyFragment's
        // canonical class name is in the parent fragment manager. Otherwise it gets the signal
        // repeater title.
        if (pairAccessoryType == "25") {
            if (parentFragmentManager.findFragmentByTag(BlindSafetyFragment::class.java.canonicalName) != null) {
                setActionBarTitleRes(R.string.blind)
                setActionBarInfoDescription(getString(R.string.blind))
                return
            }
            setActionBarTitleRes(R.string.signal_repeater)
            setActionBarInfoDescription(getString(R.string.signal_repeater))
            return
        }

        // equals with ignoreCase returns false for a null type. A missing type therefore falls
        // through to the light title, as does any type other than "22" or "45".
        if (pairAccessoryType.equals("22", ignoreCase = true) || pairAccessoryType.equals("45", ignoreCase = true)) {
            setActionBarTitleRes(R.string.outlet)
            setActionBarInfoDescription(getString(R.string.outlet_))

        } else {
            setActionBarTitleRes(R.string.light)
            setActionBarInfoDescription(getString(R.string.light))
        }
    }

    companion object {
        /**
         * The constant DEFAULT_ARG_INDEX.
         */
        @JvmField
        val DEFAULT_ARG_INDEX = 0
    }
}
