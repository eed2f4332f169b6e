/*
 * Builds the list of device-group rows for an add-device screen and shows it in a RecyclerView.
 * newInstance packs the screen type, group id and group name into the arguments. onCreate reads
 * them and, switching on the screen type, assembles a SearchState list from DeviceGroups helpers
 * and entries built inline. onActivityCreated relies on that list and on screenType: it picks a
 * title string by the same screen type, passes the type to the view model, observes the view
 * model's signals and binds the list to a MultiTypeAdapter. Screen types that match no case fall
 * back to the registry device groups and the add_devices title.
 */
package app.pairing

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.adapter.MultiTypeAdapter
import app.base.BaseBindingFragment
import app.data.device.ActivityViewModel
import app.model.SearchState
import app.ui.binding.RecyclerBaseBinding
import app.devicegroup.DeviceGroups
import com.selravik.tradfri.lighting.R

/**
 * Typed on RecyclerBaseBinding and ActivityViewModel; the base class supplies getViewDataBinding,
 * setupActionBar and the left navigation button used below.
 */
class AddDeviceFragment : BaseBindingFragment<RecyclerBaseBinding, ActivityViewModel>() {
    /**
     * Selects both the row list in onCreate and the title in onActivityCreated; without an
     * argument it stays DEFAULT_SCREEN_TYPE (0), which reaches the else branch of both switches.
     */
    private var screenType = 0
    /**
     * groupId and mGroupName come from the arguments; a missing id becomes 0 and a missing name
     * becomes the empty string.
     */
    var groupId = 0
    var mGroupName: String? = ""
    private lateinit var binding: RecyclerBaseBinding
    /**
     * Assigned in onCreate and read in onActivityCreated; because it is lateinit, reading it
     * before onCreate has run throws UninitializedPropertyAccessException.
     */
    private lateinit var deviceUIInfoList: ArrayList<SearchState>

    override fun getLayoutId(): Int {
        return R.layout.fragment_add_device_feature
    }

    override fun getVariableId(): Int {
        return 0
    }

    override fun createViewModel(): ActivityViewModel {
        // ViewModelProvider(this) scopes the view model to this fragment, so the second call in
        // onActivityCreated returns the same instance as any earlier call for this fragment.
        return ViewModelProvider(this).get(ActivityViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The Elvis covers a null arguments bundle and the getInt default covers a bundle without
        // the key, so both cases give DEFAULT_SCREEN_TYPE.
        screenType =
            arguments?.getInt("ADD_DEVICE_SCREEN_TYPE", DEFAULT_SCREEN_TYPE) ?: DEFAULT_SCREEN_TYPE
        groupId = arguments?.getInt("ADD_DEVICE_GROUP_ID") ?: 0
        mGroupName = arguments?.getString("ADD_DEVICE_GROUP_NAME") ?: ""
        // deList is a val assigned exactly once in every branch, including else, which the
        // compiler requires before it is stored in deviceUIInfoList.
        val deList: ArrayList<SearchState>
        when (screenType) {
            10116, 10118, 10120 -> {
                // This branch and else use the list returned by getRegistryDeviceGroups as it is,
                // without wrapping it in a new ArrayList.
                deList = DeviceGroups.getRegistryDeviceGroups()
            }
            10129, 10115 -> {
                // getOutputGroups is wrapped in a new ArrayList, so the adds below go into this
                // list. The order becomes output groups, a blind header, the openCloseRemoteGroup
                // entry, a speaker header, two sound remote groups, a scenes header, then the
                // SOMRIG and TRÅDFRI shortcut buttons.
                deList = ArrayList(DeviceGroups.getOutputGroups())
                // Header-style entries carry only a string resource in endIndex with total = 1,
                // the same shape as the entries marked as titles further down.
                val blindGroup = SearchState()
                blindGroup.endIndex = R.string.blind
                blindGroup.total = 1
                deList.add(blindGroup)
                deList.add(DeviceGroups.openCloseRemoteGroup())
                val speakerGroup = SearchState()
                speakerGroup.endIndex = R.string.speaker
                speakerGroup.total = 1
                deList.add(speakerGroup)
                deList.add(DeviceGroups.soundRemoteGroup())
                deList.add(DeviceGroups.soundRemoteGen2Group())
                val somrigButtonGroup = SearchState()
                somrigButtonGroup.endIndex = R.string.scenes
                somrigButtonGroup.total = 1
                deList.add(somrigButtonGroup)
                // Shortcut-button rows set query, a main drawable in startIndex, a label in
                // endIndex, one extra drawable in results, total = 2 and a sortKey. This row and
                // the next differ only in query, drawables and sortKey.
                val somrigButton = SearchState()
                val otherImageArray = ArrayList<Int>()
                somrigButton.query = "43"
                somrigButton.startIndex = R.drawable.ic_somrig_shortcut_button
                otherImageArray.add(R.drawable.ic_somrig_shortcut_button_24_black)
                somrigButton.endIndex = R.string.shortcut_button_
                somrigButton.results = otherImageArray
                somrigButton.total = 2
                somrigButton.sortKey = "SOMRIG"
                deList.add(somrigButton)

                val tradfriButton = SearchState()
                val tradfriOtherImageArray = ArrayList<Int>()
                tradfriButton.query = "31"
                tradfriButton.startIndex = R.drawable.ic_shortcut_button
                tradfriOtherImageArray.add(R.drawable.ic_shortcut_button_24_black)
                tradfriButton.endIndex = R.string.shortcut_button_
                tradfriButton.results = tradfriOtherImageArray
                tradfriButton.total = 2
                tradfriButton.sortKey = "TRÅDFRI"
                deList.add(tradfriButton)
                // Both Rodret helpers receive the list itself and run after every other add, so
                // they work on the finished list.
                DeviceGroups.insertRodretGroup(deList)
                DeviceGroups.remoteGroupWithRodret(deList)
            }
            10122, 10127 -> {
                deList = ArrayList()
                deList.add(DeviceGroups.lightGroup())
                deList.add(DeviceGroups.driverGroup())
                deList.add(DeviceGroups.outletGroup())
                // Built inline rather than taken from a DeviceGroups helper: query "6", the remote
                // label, a dedicated drawable and a sortKey naming three systems.
                val remoteGroupWithRodret = SearchState()
                remoteGroupWithRodret.query = "6"
                remoteGroupWithRodret.endIndex = R.string.remote
                val systemName = "TRÅDFRI, STYRBAR, RODRET"
                remoteGroupWithRodret.sortKey = systemName
                remoteGroupWithRodret.startIndex = R.drawable.ic_remote_group_with_rodret
                deList.add(remoteGroupWithRodret)
                deList.add(DeviceGroups.sensorGroup())
            }
            10121, 10128 -> {
                deList = ArrayList()
                deList.add(DeviceGroups.blindGroup())
                val remoteControlGroup = SearchState()
                remoteControlGroup.endIndex = R.string.remote
                remoteControlGroup.total = 1
                deList.add(remoteControlGroup)
                deList.add(DeviceGroups.openCloseRemoteGroup())
                /** Add Title */
                val supportingGroup = SearchState()
                supportingGroup.endIndex = R.string.supporting_devices_
                supportingGroup.total = 1
                deList.add(supportingGroup)
                deList.add(DeviceGroups.signalRepeaterGroup())
            }
            10132 -> {
                deList = ArrayList()
                /** Add Title */
                val lightAndOutletGroup = SearchState()
                lightAndOutletGroup.endIndex = R.string.light_and_outlet
                lightAndOutletGroup.total = 1
                deList.add(lightAndOutletGroup)
                deList.add(DeviceGroups.vallhornSensorGroup())
                val sensorButton = SearchState()
                val sensorImageArray = ArrayList<Int>()
                sensorButton.query = "7"
                // pageSize and pageNumber hold drawable resource ids here; this is the only row in
                // the file that sets them.
                sensorButton.pageSize = R.drawable.ic_sensor_64_3d_blue
                sensorButton.pageNumber = R.drawable.ic_sensor_64_3d_black
                sensorButton.startIndex = R.drawable.ic_motion_sensor_group_icon
                sensorButton.endIndex = R.string.motion_sensor
                sensorImageArray.add(R.drawable.ic_sensor_24_black)
                sensorButton.results = sensorImageArray
                sensorButton.sortKey = "TRÅDFRI"
                deList.add(sensorButton)
            }
            10133 -> {
                deList = ArrayList()
                deList.add(DeviceGroups.speakerGroup())
                val remoteControlGroup = SearchState()
                remoteControlGroup.endIndex = R.string.remote
                remoteControlGroup.total = 1
                deList.add(remoteControlGroup)
                deList.add(DeviceGroups.soundRemoteGroup())
                deList.add(DeviceGroups.soundRemoteGen2Group())
            }
            10134 -> {
                // Same start and the same two Rodret steps as the 10129/10115 branch, but without
                // the headers and buttons added there.
                deList = ArrayList(DeviceGroups.getOutputGroups())
                DeviceGroups.insertRodretGroup(deList)
                DeviceGroups.remoteGroupWithRodret(deList)
            }
            10135 -> {
                deList = ArrayList()
                // Same shape as the remote entry for 10122/10127, but its sortKey names five
                // systems and no light, driver or outlet groups come before it.
                val systemName = "TRÅDFRI, STYRBAR, SYMFONISK, RODRET, SOMRIG"
                val remoteGroupWithRodret = SearchState()
                remoteGroupWithRodret.query = "6"
                remoteGroupWithRodret.endIndex = R.string.remote
                remoteGroupWithRodret.sortKey = systemName
                remoteGroupWithRodret.startIndex = R.drawable.ic_remote_group_with_rodret
                deList.add(remoteGroupWithRodret)
                deList.add(DeviceGroups.sensorGroup())
            }
            10111 -> {
                deList = ArrayList()
                deList.add(DeviceGroups.lightGroup())
                deList.add(DeviceGroups.driverGroup())
                deList.add(DeviceGroups.outletGroup())
            }
            else -> {
                // Unknown screen types, including the default 0, fall back to the registry groups.
                deList = DeviceGroups.getRegistryDeviceGroups()
            }
        }
        // Kept for onActivityCreated, which hands it to the adapter.
        deviceUIInfoList = deList

    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The cast assumes the base class inflated the layout from getLayoutId into a
        // RecyclerBaseBinding; any other binding type throws ClassCastException.
        binding = getViewDataBinding() as RecyclerBaseBinding
        val viewModel: ActivityViewModel = createViewModel()
        val state = viewModel.stateLiveData
        // The raw screen type is handed to the view model as selectedIndex.
        viewModel.selectedIndex = screenType
        // Titles group the screen types differently from onCreate. For example, 10115 gets a row
        // list but falls to the add_devices title, while 10134 shares the remote title with 10129.
        when (screenType) {
            10111, 10122, 10127 -> {
                state.value = R.string.lights_or_outlets
            }
            10121, 10128 -> {
                state.value = R.string.blinds
            }
            10129, 10134 -> {
                state.value = R.string.remote
            }
            10132 -> state.value = R.string.sensor
            10133 -> {
                state.value = R.string.speaker
            }
            10135 -> {
                state.value = R.string.remote_and_sensor_
            }
            else -> {
                state.value = R.string.add_devices
            }
        }
        setupActionBar()
        // Signal states
        viewModel.stateLiveData.observe(
            viewLifecycleOwner,
            FunctionObserver(ActionCallback(this, 2), 0)
        )
        // The row binding posts a light's or driver's type on loadingSignal and a remote's pair on successSignal
        viewModel.loadingSignal.observe(
            viewLifecycleOwner,
            FunctionObserver(ActionCallback(this, 3), 0)
        )
        // Every signal is observed with viewLifecycleOwner, so the observers are removed when the
        // view is destroyed. Each one wraps this fragment with a different integer, from 0 for
        // closeSignal to 10 for openSignal.
        viewModel.errorSignal.observe(
            viewLifecycleOwner,
            FunctionObserver(ActionCallback(this, 4), 0)
        )
        viewModel.retrySignal.observe(
            viewLifecycleOwner,
            FunctionObserver(ActionCallback(this, 5), 0)
        )
        viewModel.refreshSignal.observe(
            viewLifecycleOwner,
            FunctionObserver(ActionCallback(this, 6), 0)
        )

        viewModel.cancelSignal.observe(
            viewLifecycleOwner,
            FunctionObserver(ActionCallback(this, 7), 0)
        )
        viewModel.successSignal.observe(
            viewLifecycleOwner,
            FunctionObserver(ActionCallback(this, 8), 0)
        )
        viewModel.dismissSignal.observe(
            viewLifecycleOwner,
            FunctionObserver(ActionCallback(this, 9), 0)
        )
        viewModel.openSignal.observe(
            viewLifecycleOwner,
            FunctionObserver(ActionCallback(this, 10), 0)
        )
        viewModel.closeSignal.observe(
            viewLifecycleOwner,
            FunctionObserver(ActionCallback(this, 0), 0)
        )
        viewModel.resetSignal.observe(
            viewLifecycleOwner,
            FunctionObserver(ActionCallback(this, 1), 0)
        )
        val recyclerView: RecyclerView = binding.recyclerView
        val adapter = MultiTypeAdapter(deviceUIInfoList, this)
        // RecyclerView.Adapter rejects a stable-ID change once it has observers. The new adapter
        // has not been attached yet, so setHasStableIds must run before setAdapter registers the
        // RecyclerView as an observer.
        if (adapter.hasObservers()) {
            throw IllegalStateException(
                "Cannot change whether this adapter has stable IDs while the adapter has registered observers."
            )
        } else {
            adapter.setHasStableIds(true)
            recyclerView.setAdapter(adapter)
        }
    }

    override fun setupActionBar() {
        super.setupActionBar()
        // Sets a fixed content description on the back button before assigning its icon and
        // ClickDispatcher handler.
        leftNavButton.setContentDescription("navigate_back_btn")
        setLeftNavigationButton(R.drawable.ic_arrow_back_black, ClickDispatcher(this, 0))
    }

    companion object {
        /**
         * No case in either switch matches 0, so it leads to the registry list and the add_devices
         * title.
         */
        const val DEFAULT_SCREEN_TYPE = 0

        @JvmStatic
        fun newInstance(
            deviceType: String?,
            screenType: Int,
            groupId: Int,
            groupName: String?
        ): AddDeviceFragment {
            // Keys must match the strings read in onCreate. A null groupName is stored as null and
            // read back there as the empty string.
            val args = Bundle()
            args.putInt("ADD_DEVICE_SCREEN_TYPE", screenType)
            args.putString("ADD_DEVICE_ACCESSORY_TYPE", deviceType)
            args.putInt("ADD_DEVICE_GROUP_ID", groupId)
            args.putString("ADD_DEVICE_GROUP_NAME", groupName)
            val fragment =
                AddDeviceFragment()
            fragment.setArguments(args)
            return fragment
        }
    }
}
