package pairing

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelStoreOwner
import app.adapter.MultiTypeAdapter2
import app.base.BaseBindingFragment
import app.devicegroup.DeviceGroups
import app.belbelix.DeviceListItem
import app.state2.ToggleState
import app.ui.binding.RecyclerBinding
import app.viewmodel.ViewModelResolver
import com.selravik.tradfri.lighting.R

/**
 * The type Input device select fragment.
 */
class InputDeviceSelectFragment : BaseBindingFragment<RecyclerBinding, DeviceListItem>() {
    private var pairAccessoryType: String? = null
    private lateinit var inputDevicesList: ArrayList<Any>


    lateinit var binding: RecyclerBinding

    override fun getVariableId(): Int {
        return 35
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_select_input_device_new
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This cast throws if the binding is null.
        binding = dataBinding as RecyclerBinding
        setupActionBar()
        // inputDevicesList is lateinit and assigned in P, so P must run before this line or the
        // access throws.
        val inputDeviceAdapter = MultiTypeAdapter2(inputDevicesList, this)
        binding.recyclerView.adapter = inputDeviceAdapter
        createViewModel().inputDeviceSelectedEvent.observe(viewLifecycleOwner) { selection ->
            mListener.onAction(null, selection)
        }
    }

    override fun createViewModel(): DeviceListItem {
        // Resolved against the activity rather than this fragment.
        return ViewModelResolver(
            mActivity as ViewModelStoreOwner
        ).get(DeviceListItem::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The label is cleared before the list is built.
        ToggleState.getInstance().label = ""
        pairAccessoryType = arguments?.getString("PAIR_ACCESSORY_TYPE")
        // Type "25" passes false, and every other value, null included, passes true. The three
        // insert calls then run in a fixed order: rodret, remote, motion sensor.
        inputDevicesList = DeviceGroups.getInputGroups(pairAccessoryType != "25") as ArrayList<Any>
        DeviceGroups.insertRodretGroup(inputDevicesList)
        DeviceGroups.insertRemoteGroup(inputDevicesList)
        DeviceGroups.insertMotionSensorGroup(inputDevicesList)
    }


    override fun setupActionBar() {
        super.setupActionBar()
        val icBack = mLeftNavigationBtn
        icBack.visibility = View.VISIBLE
        icBack.setImageResource(R.drawable.ic_arrow_back_black)
        icBack.setOnClickListener { mActivity.onBackPressed() }
        if (pairAccessoryType == "25") {
            // For type "25", the title is blind when a BlindSafetyFragment, tagged by its
            // canonical name, is in the parent manager. Otherwise it is signal_repeater.
            if (parentFragmentManager.findFragmentByTag(BlindSafetyFragment::class.java.canonicalName) != null) {
                setToolbarTitleRes(R.string.blind)
                setScreenTitle(getString(R.string.blind))
                return
            }
            setToolbarTitleRes(R.string.signal_repeater)
            setScreenTitle(getString(R.string.signal_repeater))
            return
        }

        // equals on a null String returns false, so a missing type falls through to light.
        if (pairAccessoryType.equals("22", ignoreCase = true) || pairAccessoryType.equals("45", ignoreCase = true)) {
            setToolbarTitleRes(R.string.outlet)
            setScreenTitle(getString(R.string.outlet_))

        } else {
            setToolbarTitleRes(R.string.light)
            setScreenTitle(getString(R.string.light))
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
