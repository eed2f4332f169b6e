/*
 * Shows a just-found device during pairing and lets the user name it. onViewCreated reads the
 * accessory id, type and input instance from the arguments, sets the action bar from the type,
 * subscribes a DeviceFoundHandler to each ScanViewModel LiveData, then seeds those LiveData so the
 * handlers draw the first state. createViewModel goes through ViewModelProvider with this fragment
 * as owner, so every call reaches one shared ScanViewModel. onTimeout wires the save button, and a
 * main-thread Handler is kept and cleared on pause.
 */
package app.pairing3

import androidx.lifecycle.ViewModelProvider
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import app.base.BaseBindingFragment
import app.catalog.DeviceOnboarding
import app.analytics.AnalyticsLogger
import app.cookies.ObserverAdapter
import app.state2.DeviceNameResolver
import app.ui.binding.FormLayoutBinding
import app.pairing4.ScanViewModel
import app.viewmodel2.AppViewModelFactory
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.shared.model.LogModel

/**
 * Shows the found device with its matched device type.
 */

class SingleFoundDeviceFragment : BaseBindingFragment<FormLayoutBinding, ScanViewModel>() {

    lateinit var foundDeviceBinding: FormLayoutBinding
    lateinit var accessoryID: String
    var inputInstanceId = 0
    val logTag = SingleFoundDeviceFragment::class.java.canonicalName
    lateinit var accType: String
    lateinit var animTimeoutHandler: Handler
    val animTimeoutMillis = 2000L
    /**
     * Builds one analytics record whose product type code is the model index of the device name
     * found for accessoryID in the cache manager. accessoryID must already be set by
     * onViewCreated, or the lateinit read throws.
     */
    fun logEvent(
        eventCode: Int,
        eventTypeCode: Int,
        eventSubTypeCode: Int
    ) {
        val deviceName = DeviceOnboarding.getDeviceName(accessoryID, getCacheManager())

        val logModel = LogModel(host2).apply {
            this.setEventCode(eventCode)
            this.setEventTypeCode(eventTypeCode)
            setEventSubTypeCode(eventSubTypeCode)
            setProductTypeCode(DeviceOnboarding.getModelIndex(deviceName))
        }

        AnalyticsLogger.getInstance(host2).sendLog(logModel)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bound to the main looper, so posted work runs on the UI thread. Creating it here means
        // onPause can always reach it.
        animTimeoutHandler = Handler(Looper.getMainLooper())
    }

    override fun onPause() {
        super.onPause()
        // A null token removes every pending callback and message, so no timed work fires while
        // paused.
        animTimeoutHandler.removeCallbacksAndMessages(null)
    }

    override fun getVariableId(): Int {
        return 41
    }

    override fun isNavigationRoot(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_found_device
    }

    /**
     * ViewModelProvider returns the instance already stored for this fragment, so the repeated
     * calls below do not create new view models.
     */
    override fun createViewModel(): ScanViewModel {
        return ViewModelProvider(this, AppViewModelFactory.getInstance(application)).get(ScanViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        foundDeviceBinding = binding!!
        // Missing arguments give an empty id and type, and 0 for the input instance.
        accessoryID = arguments?.getString("PAIRED_ACC_ID") ?: ""
        accType = arguments?.getString("PAIRED_ACCESSORY_TYPE") ?: ""
        inputInstanceId = arguments?.getInt("INPUT_INSTANCE_ID") ?: 0
        // Must come after accType is assigned, since setupActionBar reads that lateinit field.
        setupActionBar()

        // Each LiveData gets a DeviceFoundHandler with its own case number (0 to 10 here), so a
        // new observer needs an unused number. The observers follow the view lifecycle.
        createViewModel().statusText.observe(getViewLifecycleOwner(),
            ObserverAdapter(DeviceFoundHandler(this, 2), 13))
        createViewModel().notificationText.observe(getViewLifecycleOwner(),
            ObserverAdapter(DeviceFoundHandler(this, 3), 13))
        createViewModel().templateCircleVisibility.observe(getViewLifecycleOwner(),
            ObserverAdapter(DeviceFoundHandler(this, 4), 13))
        createViewModel().spinnerVisibility.observe(getViewLifecycleOwner(),
            ObserverAdapter(DeviceFoundHandler(this, 5), 13))
        createViewModel().checkmarkVisibility.observe(getViewLifecycleOwner(),
            ObserverAdapter(DeviceFoundHandler(this, 6), 13))
        createViewModel().selectDeviceButtonVisibility.observe(getViewLifecycleOwner(),
            ObserverAdapter(DeviceFoundHandler(this, 7), 13))
        createViewModel().selectDevicePaired.observe(getViewLifecycleOwner(),
            ObserverAdapter(DeviceFoundHandler(this, 8), 13))
        createViewModel().deviceTypeName.observe(getViewLifecycleOwner(),
            ObserverAdapter(DeviceFoundHandler(this, 9), 13))
        createViewModel().notificationProgressbarVisibility.observe(getViewLifecycleOwner(),
            ObserverAdapter(DeviceFoundHandler(this, 10), 13))
        createViewModel().errorViewVisibility.observe(getViewLifecycleOwner(),
            ObserverAdapter(DeviceFoundHandler(this, 0), 13))
        createViewModel().notificationProgressbarTimeout.observe(getViewLifecycleOwner(),
            ObserverAdapter(DeviceFoundHandler(this, 1), 13))

        val viewModel = createViewModel()
        viewModel.accessoryId = accessoryID
        viewModel.inputInstanceId = inputInstanceId
        // Observers are registered first so the values set below reach them. A null value still
        // counts as a change and is delivered to the handler.
        if (viewModel.isAlreadyPaired) {
            viewModel.selectDevicePaired.setValue(null)
            viewModel.statusText.setValue("${viewModel.statusText.getValue()} ")
        } else {
            viewModel.selectDeviceButtonVisibility.setValue(null)
        }
        // Prefer the resolved device name when both it and the accessory type are usable
        if (accType.isNotEmpty()
            && DeviceOnboarding.getDeviceName(accessoryID, viewModel.dataManager).isNotEmpty()
        ) {
            viewModel.deviceTypeName.setValue(DeviceOnboarding.getDeviceName(accessoryID, viewModel.dataManager))
        } else {
            viewModel.deviceTypeName.setValue(accType)
        }
    }

    override fun setupActionBar() {
        super.setupActionBar()
        val titleResId =
            DeviceNameResolver.getModelStringResId(accType)

        setActionBarTitleRes(titleResId)
        settingIcon.setVisibility(View.GONE)
        val title = getString(titleResId)
        setActionBarInfoDescription(title)
    }

    /** After the found animation the name field opens; saving the name goes on to the room. */
    fun onTimeout() {
        // The click listener is set again on each call and replaces any earlier one.
        createViewModel().errorViewVisibility.value = null
        binding.saveButton.setOnClickListener {
            val name = binding.nameInput.text.toString().trim()
            val accessory = cacheManager.getAccessory(accessoryID)
            // Nothing happens for a name that is blank after trimming, or when the cache has no
            // accessory for accessoryID. Otherwise a renamed clone goes to the gateway repository
            // and the spinner LiveData is triggered.
            if (name.isNotEmpty() && accessory != null) {
                val renamed = accessory.clone()
                renamed.setName(name)
                getGatewayRepository().blinkAccessory(renamed)
                createViewModel().spinnerVisibility.value = null
            }
        }
    }

}
