/*
 * Drives a device pairing onboarding screen: a pager of instruction steps backed by one
 * DeviceViewModel scoped to this fragment. onCreate reads the accessory type and input instance id
 * from the arguments, starts the join on a fresh start, and fills the view model's step list. It
 * takes that list from DeviceOnboarding.getSetupSteps, or assembles it from the paired type and
 * the input accessory's type. onViewCreated connects pager page changes and the view model's event
 * streams to callbacks and publishes the first values. onResume and onPause register and drop a
 * local broadcast receiver and re-check busy and timeout state, while isNavigationRoot turns the
 * back action into step moves.
 */
package app.pairing3

import androidx.lifecycle.ViewModelProvider

import app.util4.AccessoryUtils
import androidx.activity.result.contract.ActivityResultContracts
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import app.base.BaseBindingFragment
import app.ui.binding.FragmentOnboardingDeviceBinding
import app.catalog.DeviceOnboarding
import com.selravik.tradfri.lighting.R
import app.viewmodel2.AppViewModelFactory
import app.syladex.ActionReceiver
import app.syladex.NavigationClickListener
import app.analytics.Logger2
import app.model3.ButtonDisplayOptions
import app.model3.DeviceModel
import app.model3.InstructionUIDetailsModel
import app.model3.LogDataModel
import app.cookies.ObserverAdapter
import androidx.viewpager2.widget.ViewPager2
import app.state2.DeviceNameResolver
import app.state2.ToggleState
import app.util.AppUtils
import app.pairing4.DeviceViewModel
import app.layout.LightingUtils
import app.layout.LocaleUtility
import java.util.Locale

/**
 * ViewModelProvider keeps one view model per fragment, so every createViewModel call below returns
 * the same instance. All lifecycle methods therefore read and write one shared pairing state.
 */
class OnboardingFragment : BaseBindingFragment<FragmentOnboardingDeviceBinding, DeviceViewModel>() {
    /**
     * Starts as an empty string, but onCreate replaces it with the argument value, which is null
     * when there are no arguments or no such key.
     */
    var pairedAccessoryType: String? = ""
    @JvmField
    val tag: String? = OnboardingFragment::class.java.canonicalName
    /**
     * Bound to the main looper in onCreate, so posted work runs on the UI thread. onPause clears
     * everything queued on it.
     */
    lateinit var uiHandler: Handler
    /**
     * Created in onCreate, registered in onResume and unregistered in onPause, so it receives
     * broadcasts only while the fragment is resumed.
     */
    lateinit var broadcastReceiver: ActionReceiver
    /**
     * Falls back to 0 when the arguments are missing, and becomes the view model's stepIndex. The
     * non-first-step branch uses it as the key for looking up the accessory.
     */
    var inputInstanceId = 0
    /**
     * Registered while the fragment is constructed, as the Activity Result API requires
     * registration before the fragment is created. The result callback is empty, so the grant
     * outcome is not read here.
     */
    val activityResultLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { }

    lateinit var binding: FragmentOnboardingDeviceBinding

    override fun getVariableId(): Int {
        return 41
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_onboarding_device
    }

    /**
     * Calling this more than once does not create a new view model. The provider returns the
     * existing instance for this fragment, built by the shared factory the first time.
     */
    override fun createViewModel(): DeviceViewModel {
        val factory = AppViewModelFactory.getInstance(application)
        return ViewModelProvider(this, factory).get(DeviceViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The receiver and handler are created before any other step, because onResume and onPause
        // use them and both are lateinit.
        broadcastReceiver = ActionReceiver(this, 5)
        uiHandler = Handler(Looper.getMainLooper())

        // A missing arguments bundle gives null here. The template on the deviceType assignment
        // below then turns null into the literal text "null".
        pairedAccessoryType = arguments?.getString("PAIRED_ACCESSORY_TYPE")
        // Bundle.getInt already returns 0 for a missing key, and the elvis operator covers a
        // missing bundle, so the id is 0 in both cases.
        inputInstanceId = arguments?.getInt("INPUT_INSTANCE_ID") ?: 0

        val viewModel = createViewModel()
        val type = pairedAccessoryType
        val instanceId = inputInstanceId
        // True only on first creation. After a configuration change or process restore,
        // savedInstanceState is non-null, so the join command and initial state below are not
        // repeated.
        val isJoining = savedInstanceState == null

        viewModel.isJoining = isJoining
        viewModel.stepIndex = instanceId
        // The string template always gives a non-null string. For example, a null type becomes
        // "null", which matches no branch of the when below.
        viewModel.deviceType = "$type"

        // On a fresh start, the view model either sends command 1 or, when the device is not
        // supported, publishes a LogDataModel on dialogEvent for its observer to show. applyState
        // runs in both cases.
        if (isJoining) {
            if (viewModel.isSupported()) {
                viewModel.sendCommand(1)
            } else {
                val data = LogDataModel(0, 1, 0, 13)
                viewModel.dialogEvent.setValue(data)
            }
            viewModel.applyState(true, true, false)
        }

        // The items are always reassigned, even on recreation, so the pager's list is rebuilt
        // every time the fragment is created.
        viewModel.items = if (viewModel.isFirstStep) {
            DeviceOnboarding.getSetupSteps(type)
        } else {
            // The reference is read before steps and tiles are cleared. The new entries are then
            // appended after the clear, so entries from earlier runs are not carried forward by
            // this branch.
            val deviceModelArrayList = DeviceOnboarding.steps
            // The accessory stored under the stepIndex key decides which animation the final "hold
            // the remote" step shows, in every type branch below.
            val accessoryType =
                AccessoryUtils.getAccessoryType(viewModel.dataManager.getAccessory(viewModel.stepIndex.toString()))
            // Both shared lists in DeviceOnboarding are emptied here, so any other reader of them
            // sees them empty until the appends below.
            DeviceOnboarding.steps.clear()
            DeviceOnboarding.tiles.clear()

            // Steps depend on the paired accessory type and on the type of the input device
            when (type) {
                "22" -> {
                    // The outlet flow opens with a static step: a string, a drawable, no animation
                    // (0) and a button configuration. All following steps in this branch use an
                    // animation resource instead of a drawable.
                    deviceModelArrayList.add(
                        DeviceModel(
                            1, 0, R.string.lets_get_started_plug_in_your_outlet, R.drawable.ic_outlet_pair1, null,
                            InstructionUIDetailsModel(ButtonDisplayOptions(0, 0, 55), 1), 0, 1494
                        )
                    )

                    // Picks the animation for the remote step from the input accessory's type.
                    // "42" and "46" share one resource, and any unlisted type falls to the else
                    // branch.
                    when (accessoryType) {
                        "42" -> {
                            deviceModelArrayList.add(
                                DeviceModel(
                                    0, 0, R.string.hold_your_remote_close_to_the_light, 0, null,
                                    InstructionUIDetailsModel(562, ButtonDisplayOptions(0, 0, 63)),
                                    R.raw.outlet_onoff_rodret, 503
                                )
                            )
                        }
                        "37" -> {
                            deviceModelArrayList.add(
                                DeviceModel(
                                    0, 0, R.string.hold_the_remote_next_to_the_outlet, 0, null,
                                    InstructionUIDetailsModel(562, ButtonDisplayOptions(0, 0, 63)),
                                    R.raw.outlet_styrbar, 503
                                )
                            )
                        }
                        "46" -> {
                            deviceModelArrayList.add(
                                DeviceModel(
                                    0, 0, R.string.hold_your_remote_close_to_the_light, 0, null,
                                    InstructionUIDetailsModel(562, ButtonDisplayOptions(0, 0, 63)),
                                    R.raw.outlet_onoff_rodret, 503
                                )
                            )
                        }
                        "44" -> {
                            deviceModelArrayList.add(
                                DeviceModel(
                                    0, 0, R.string.hold_the_remote_next_to_the_outlet, 0, null,
                                    InstructionUIDetailsModel(562, ButtonDisplayOptions(0, 0, 63)),
                                    R.raw.outlet_vs, 503
                                )
                            )
                        }
                        "7" -> {
                            deviceModelArrayList.add(
                                DeviceModel(
                                    0, 0, R.string.hold_the_remote_next_to_the_outlet, 0, null,
                                    InstructionUIDetailsModel(562, ButtonDisplayOptions(0, 0, 63)),
                                    R.raw.outlet_ms, 503
                                )
                            )
                        }
                        "6" -> {
                            deviceModelArrayList.add(
                                DeviceModel(
                                    0, 0, R.string.hold_the_remote_next_to_the_outlet, 0, null,
                                    InstructionUIDetailsModel(562, ButtonDisplayOptions(0, 0, 63)),
                                    R.raw.outlet_remote1, 503
                                )
                            )
                        }
                        "8" -> {
                            deviceModelArrayList.add(
                                DeviceModel(
                                    0, 0, R.string.hold_the_remote_next_to_the_outlet, 0, null,
                                    InstructionUIDetailsModel(562, ButtonDisplayOptions(0, 0, 63)),
                                    R.raw.outlet_wd, 503
                                )
                            )
                        }
                        "21" -> {
                            deviceModelArrayList.add(
                                DeviceModel(
                                    0, 0, R.string.hold_the_remote_next_to_the_outlet, 0, null,
                                    InstructionUIDetailsModel(562, ButtonDisplayOptions(0, 0, 63)),
                                    R.raw.outlet_onoff, 503
                                )
                            )
                        }
                        else -> {
                            // Default for any accessory type not listed above. It uses the same
                            // resource as the "6" branch.
                            deviceModelArrayList.add(
                                DeviceModel(
                                    0, 0, R.string.hold_the_remote_next_to_the_outlet, 0, null,
                                    InstructionUIDetailsModel(562, ButtonDisplayOptions(0, 0, 63)),
                                    R.raw.outlet_remote1, 503
                                )
                            )
                        }
                    }
                }
                "10" -> {
                    // This branch builds only animated steps: two fixed introduction steps with no
                    // details model, then one remote step chosen below. Each step uses the 1015
                    // value.
                    deviceModelArrayList.add(
                        DeviceModel(
                            0, 0, R.string.lets_get_started_to_add_your_driver_to, 0, null, null,
                            R.raw.welcome_flow_driver, 1015
                        )
                    )
                    deviceModelArrayList.add(
                        DeviceModel(
                            0, 0, R.string.make_sure_your_driver_is_plugged, 0, null, null,
                            R.raw.driver_connect, 1015
                        )
                    )

                    // Same type-to-animation choice as the outlet branch, with separate driver
                    // resources. "42" and "46" again share one resource.
                    when (accessoryType) {
                        "42" -> {
                            deviceModelArrayList.add(
                                DeviceModel(
                                    0, 0, R.string.hold_your_remote_close_to_the_light, 0, null, null,
                                    R.raw.driver_on_off_switch_rodret, 1015
                                )
                            )
                        }
                        "37" -> {
                            deviceModelArrayList.add(
                                DeviceModel(
                                    0, 0, R.string.hold_your_remote_close_to_the_driver, 0, null, null,
                                    R.raw.driver_styrbar, 1015
                                )
                            )
                        }
                        "46" -> {
                            deviceModelArrayList.add(
                                DeviceModel(
                                    0, 0, R.string.hold_your_remote_close_to_the_light, 0, null, null,
                                    R.raw.driver_on_off_switch_rodret, 1015
                                )
                            )
                        }
                        "44" -> {
                            deviceModelArrayList.add(
                                DeviceModel(
                                    0, 0, R.string.hold_your_remote_close_to_the_driver, 0, null, null,
                                    R.raw.driver_vallhorn_sensor, 1015
                                )
                            )
                        }
                        "7" -> {
                            deviceModelArrayList.add(
                                DeviceModel(
                                    0, 0, R.string.hold_your_remote_close_to_the_driver, 0, null, null,
                                    R.raw.driver_motion_sensor, 1015
                                )
                            )
                        }
                        "6" -> {
                            deviceModelArrayList.add(
                                DeviceModel(
                                    0, 0, R.string.hold_your_remote_close_to_the_driver, 0, null, null,
                                    R.raw.driver_remote_control, 1015
                                )
                            )
                        }
                        "8" -> {
                            deviceModelArrayList.add(
                                DeviceModel(
                                    0, 0, R.string.hold_your_remote_close_to_the_driver, 0, null, null,
                                    R.raw.driver_wireless_dimmer, 1015
                                )
                            )
                        }
                        "21" -> {
                            deviceModelArrayList.add(
                                DeviceModel(
                                    0, 0, R.string.hold_your_remote_close_to_the_driver, 0, null, null,
                                    R.raw.driver_on_off_switch, 1015
                                )
                            )
                        }
                        else -> {
                            deviceModelArrayList.add(
                                DeviceModel(
                                    0, 0, R.string.hold_your_remote_close_to_the_driver, 0, null, null,
                                    R.raw.driver_remote_control, 1015
                                )
                            )
                        }
                    }
                }
                "45" -> {
                    // Like the "22" branch, this opens with a static drawable step before the
                    // animated remote step. The two branches differ only in the string, drawable
                    // and animation resources.
                    deviceModelArrayList.add(
                        DeviceModel(
                            1, 0, R.string.plug_in_your_outlet_into_a_power, R.drawable.ic_tretakt_pin_illustration,
                            null, InstructionUIDetailsModel(ButtonDisplayOptions(0, 0, 55), 1), 0, 1494
                        )
                    )

                    // Unlike the other branches, "37" is listed last here, but when picks by
                    // value, so the order does not change which branch runs.
                    when (accessoryType) {
                        "42" -> {
                            deviceModelArrayList.add(
                                DeviceModel(
                                    0, 0, R.string.hold_the_remote_next_to_the_outlet, 0, null,
                                    InstructionUIDetailsModel(562, ButtonDisplayOptions(0, 0, 63)),
                                    R.raw.tretakt_onoff_rodret, 503
                                )
                            )
                        }
                        "46" -> {
                            deviceModelArrayList.add(
                                DeviceModel(
                                    0, 0, R.string.hold_the_remote_next_to_the_outlet, 0, null,
                                    InstructionUIDetailsModel(562, ButtonDisplayOptions(0, 0, 63)),
                                    R.raw.tretakt_onoff_rodret, 503
                                )
                            )
                        }
                        "44" -> {
                            deviceModelArrayList.add(
                                DeviceModel(
                                    0, 0, R.string.hold_the_remote_next_to_the_outlet, 0, null,
                                    InstructionUIDetailsModel(562, ButtonDisplayOptions(0, 0, 63)),
                                    R.raw.tretakt_valhorn, 503
                                )
                            )
                        }
                        "7" -> {
                            deviceModelArrayList.add(
                                DeviceModel(
                                    0, 0, R.string.hold_the_remote_next_to_the_outlet, 0, null,
                                    InstructionUIDetailsModel(562, ButtonDisplayOptions(0, 0, 63)),
                                    R.raw.tretakt_ms, 503
                                )
                            )
                        }
                        "6" -> {
                            deviceModelArrayList.add(
                                DeviceModel(
                                    0, 0, R.string.hold_the_remote_next_to_the_outlet, 0, null,
                                    InstructionUIDetailsModel(562, ButtonDisplayOptions(0, 0, 63)),
                                    R.raw.tretakt_remote1, 503
                                )
                            )
                        }
                        "8" -> {
                            deviceModelArrayList.add(
                                DeviceModel(
                                    0, 0, R.string.hold_the_remote_next_to_the_outlet, 0, null,
                                    InstructionUIDetailsModel(562, ButtonDisplayOptions(0, 0, 63)),
                                    R.raw.tretakt_wd, 503
                                )
                            )
                        }
                        "21" -> {
                            deviceModelArrayList.add(
                                DeviceModel(
                                    0, 0, R.string.hold_the_remote_next_to_the_outlet, 0, null,
                                    InstructionUIDetailsModel(562, ButtonDisplayOptions(0, 0, 63)),
                                    R.raw.tretakt_onoff, 503
                                )
                            )
                        }
                        "37" -> {
                            deviceModelArrayList.add(
                                DeviceModel(
                                    0, 0, R.string.hold_the_remote_next_to_the_outlet, 0, null,
                                    InstructionUIDetailsModel(562, ButtonDisplayOptions(0, 0, 63)),
                                    R.raw.tretakt_styrbar, 503
                                )
                            )
                        }
                        else -> {
                            deviceModelArrayList.add(
                                DeviceModel(
                                    0, 0, R.string.hold_the_remote_next_to_the_outlet, 0, null,
                                    InstructionUIDetailsModel(562, ButtonDisplayOptions(0, 0, 63)),
                                    R.raw.tretakt_remote1, 503
                                )
                            )
                        }
                    }
                }
                "39" -> {
                    // The light flow uses a title string as the second argument, which the other
                    // branches leave 0. It adds two fixed steps before the remote step.
                    deviceModelArrayList.add(
                        DeviceModel(
                            0, R.string.lets_setup_your_lights, R.string.make_sure_that_your_light_sour, 0, null,
                            null, R.raw.setup_light, 1013
                        )
                    )
                    deviceModelArrayList.add(
                        DeviceModel(
                            0, R.string.turn_on_your_light, R.string.make_sure_that_the_main_pow, 0, null, null,
                            R.raw.reset_bulb, 1013
                        )
                    )

                    // Each light remote step uses connect_the_light as the title and the same body
                    // string. Only the animation resource varies with the accessory type.
                    when (accessoryType) {
                        "42" -> {
                            deviceModelArrayList.add(
                                DeviceModel(
                                    0, R.string.connect_the_light, R.string.hold_your_remote_close_to_the_light, 0,
                                    null, null, R.raw.light_on_off_switch_rodret_dimmer, 1013
                                )
                            )
                        }
                        "37" -> {
                            deviceModelArrayList.add(
                                DeviceModel(
                                    0, R.string.connect_the_light, R.string.hold_your_remote_close_to_the_light, 0,
                                    null, null, R.raw.light_styrbar, 1013
                                )
                            )
                        }
                        "46" -> {
                            deviceModelArrayList.add(
                                DeviceModel(
                                    0, R.string.connect_the_light, R.string.hold_your_remote_close_to_the_light, 0,
                                    null, null, R.raw.light_on_off_switch_rodret_dimmer, 1013
                                )
                            )
                        }
                        "44" -> {
                            deviceModelArrayList.add(
                                DeviceModel(
                                    0, R.string.connect_the_light, R.string.hold_your_remote_close_to_the_light, 0,
                                    null, null, R.raw.light_vallhorn_sensor, 1013
                                )
                            )
                        }
                        "7" -> {
                            deviceModelArrayList.add(
                                DeviceModel(
                                    0, R.string.connect_the_light, R.string.hold_your_remote_close_to_the_light, 0,
                                    null, null, R.raw.light_motion_sensor, 1013
                                )
                            )
                        }
                        "6" -> {
                            deviceModelArrayList.add(
                                DeviceModel(
                                    0, R.string.connect_the_light, R.string.hold_your_remote_close_to_the_light, 0,
                                    null, null, R.raw.light_remote_control, 1013
                                )
                            )
                        }
                        "8" -> {
                            deviceModelArrayList.add(
                                DeviceModel(
                                    0, R.string.connect_the_light, R.string.hold_your_remote_close_to_the_light, 0,
                                    null, null, R.raw.light_wireless_dimmer, 1013
                                )
                            )
                        }
                        "21" -> {
                            deviceModelArrayList.add(
                                DeviceModel(
                                    0, R.string.connect_the_light, R.string.hold_your_remote_close_to_the_light, 0,
                                    null, null, R.raw.light_on_off_switch, 1013
                                )
                            )
                        }
                        else -> {
                            deviceModelArrayList.add(
                                DeviceModel(
                                    0, R.string.connect_the_light, R.string.hold_your_remote_close_to_the_light, 0,
                                    null, null, R.raw.light_remote_control, 1013
                                )
                            )
                        }
                    }
                }
            }
            // For any type other than "22", "10", "45" or "39", nothing is appended. The list then
            // holds only what is left after the clear above.
            deviceModelArrayList
        }
    }

    /**
     * Passing null as the token removes every pending callback and message on this handler, not
     * only ones posted with a given token.
     */
    fun removeUiCallbacks() {
        uiHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Paired with onResume: the handler is cleared and the receiver unregistered here, so no
     * queued UI work or broadcast reaches the fragment while it is paused.
     */
    override fun onPause() {
        super.onPause()
        removeUiCallbacks()
        // The same application-level LocalBroadcastManager instance must be used as in onResume,
        // or the unregister would not find the registration.
        val localBroadcastManager = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(hostActivity.applicationContext)
        localBroadcastManager.unregisterReceiver(broadcastReceiver)
    }

    override fun onResume() {
        super.onResume()
        // Only these five local actions reach the receiver. Each registration in onResume is
        // matched by the unregister in onPause.
        val filter = IntentFilter().apply {
            addAction("action.time.out")
            addAction("action.enable.classic.join.received")
            addAction("action.new.accessory.paired")
            addAction("action.new.device.detected")
            addAction("action.error.token.registration")
        }

        val localBroadcastManager = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(hostActivity.applicationContext)
        localBroadcastManager.registerReceiver(broadcastReceiver, filter)
        val viewModel = createViewModel()
        // Compares the timestamp stored in the ToggleState singleton against the view model's
        // timeout. The result is used only when no operation is busy.
        val isTimeoutReached = AppUtils.isTimeoutElapsed(
            ToggleState.getInstance().timestampMillis,
            viewModel.timeoutMillis
        )

        val lastUpdatedTimestamp = viewModel.lastUpdate.get()
        // The busy case uses a fixed 15000 ms window from the view model's lastUpdate timestamp,
        // not the view model's own timeout.
        val isUpdateTimestampReached = AppUtils.isTimeoutElapsed(
            lastUpdatedTimestamp,
            15000L
        )

        val isLoading = viewModel.isBusy.get()

        // While a join is busy, the state is either reset or its timestamp refreshed. Timer
        // restart and timeout handling apply only when nothing is busy.
        if (isLoading) {
            // A stale busy operation is abandoned: state is reset, the busy flag cleared, and
            // joinFailEvent fires with null so its observer can react.
            if (isUpdateTimestampReached) {
                viewModel.applyState(true, false, false)
                viewModel.isBusy.set(false)
                viewModel.joinFailEvent.setValue(null)
            } else {
                // Not yet past the window, so the timestamp is renewed and the busy operation
                // carries on.
                viewModel.refreshTimestamp()
            }
        } else {
            // The timer is restarted only when the selected page is the last step. For example,
            // with 4 items and selectedIndex 3 it starts, and with index 2 it does not.
            if (viewModel.isLastItem(viewModel.selectedIndex.get()))
                viewModel.startTimer()
            if (isTimeoutReached)
                viewModel.applyState(true, true, false)
        }

    }

    /**
     * Builds on the binding set up by the base class. Every observer is tied to
     * viewLifecycleOwner, so it is removed when the view is destroyed and added again if the view
     * is recreated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the base class produced no binding, the method returns early and binding stays
        // uninitialized. In that case isNavigationRoot and applyFindingState would throw on
        // access.
        val pagerBinding = viewDataBinding ?: return
        binding = pagerBinding
        setupActionBar()
        binding.vpOnboarding.childCount
        binding.vpOnboarding.currentItem
        Logger2.logDebug(tag)
        // Swipes and programmatic page changes both reach this callback, so selectedIndex always
        // follows the visible page.
        binding.vpOnboarding.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // The page shown becomes the selected step, which updates the next button and timer.
            override fun onPageSelected(position: Int) {
                val viewModel = createViewModel()
                viewModel.selectedIndex.set(position)
                viewModel.updateNextState()
            }
        })
        Logger2.logDebug(tag)
        val viewModel = createViewModel()
        // Each event stream gets its own PairingStepCallback, built with a different integer (0 to
        // 18 apart from the lambda below). Every stream is wrapped in ObserverAdapter with 17.
        viewModel.skipEvent.observe(viewLifecycleOwner, ObserverAdapter(PairingStepCallback(this, 10), 17))
        viewModel.backEvent.observe(viewLifecycleOwner, ObserverAdapter(PairingStepCallback(this, 12), 17))
        viewModel.joinStartEvent.observe(
            viewLifecycleOwner, ObserverAdapter(PairingStepCallback(this, 13), 17))
        viewModel.joinDoneEvent.observe(viewLifecycleOwner, ObserverAdapter(PairingStepCallback(this, 14), 17))
        // This stream alone is handled inline: each emission only flushes Logger2.
        viewModel.resetDoneEvent.observe(viewLifecycleOwner, ObserverAdapter({ Logger2.flush() }, 17))
        viewModel.joinFailEvent.observe(viewLifecycleOwner, ObserverAdapter(PairingStepCallback(this, 15), 17))
        viewModel.stepResultEvent.observe(viewLifecycleOwner, ObserverAdapter(PairingStepCallback(this, 16), 17))
        viewModel.resetEvent.observe(viewLifecycleOwner, ObserverAdapter(PairingStepCallback(this, 17), 17))
        viewModel.refreshEvent.observe(viewLifecycleOwner, ObserverAdapter(PairingStepCallback(this, 18), 17))
        viewModel.timeoutEvent.observe(viewLifecycleOwner, ObserverAdapter(PairingStepCallback(this, 0), 17))
        viewModel.timeoutSetEvent.observe(viewLifecycleOwner, ObserverAdapter(PairingStepCallback(this, 1), 17))
        viewModel.cancelEvent.observe(viewLifecycleOwner, ObserverAdapter(PairingStepCallback(this, 2), 17))
        viewModel.nextEvent.observe(viewLifecycleOwner, ObserverAdapter(PairingStepCallback(this, 3), 17))
        viewModel.retryEvent.observe(viewLifecycleOwner, ObserverAdapter(PairingStepCallback(this, 4), 17))
        viewModel.finishEvent.observe(viewLifecycleOwner, ObserverAdapter(PairingStepCallback(this, 5), 17))
        viewModel.dialogEvent.observe(viewLifecycleOwner, ObserverAdapter(PairingStepCallback(this, 6), 17))
        viewModel.stepEvent.observe(viewLifecycleOwner, ObserverAdapter(PairingStepCallback(this, 7), 17))
        viewModel.commandEvent.observe(viewLifecycleOwner, ObserverAdapter(PairingStepCallback(this, 8), 17))
        viewModel.stepChangeEvent.observe(viewLifecycleOwner, ObserverAdapter(PairingStepCallback(this, 9), 17))
        viewModel.errorEvent.observe(viewLifecycleOwner, ObserverAdapter(PairingStepCallback(this, 11), 17))

        val isRightToLeft = LocaleUtility.isRtl(Locale.getDefault())
        // Published after the observers are registered. The view model resolves a string resource
        // id from the device type, so "null" or an unknown type goes through the same lookup.
        viewModel.skipEvent.setValue(DeviceNameResolver.getModelStringResId(viewModel.deviceType))
        // Hands the step list built in onCreate to the backEvent observer.
        viewModel.backEvent.setValue(viewModel.items)
        // The singleton flag is cleared before applyState runs, so the pending refresh is handled
        // only once, even if the view is created again.
        if (ToggleState.getInstance().pendingRefresh) {
            ToggleState.getInstance().pendingRefresh = false
            viewModel.applyState(true, true, false)
        }
        // The 180 value is published only for right-to-left default locales. For other locales,
        // stepEvent gets no value here.
        if (isRightToLeft) {
            viewModel.stepEvent.setValue(180.0F)
        }

        // Runs last so the next-button state reflects the items and events published above.
        viewModel.updateNextState()
    }

    /**
     * Replaces the base action bar's left button with a visible back arrow. Its click is routed
     * through NavigationClickListener with 5.
     */
    override fun setupActionBar() {
        super.setupActionBar()
        LightingUtils.setVisibleOrGone(mLeftNavigationBtn, true)
        mLeftNavigationBtn.setImageResource(R.drawable.ic_arrow_back_black)
        mLeftNavigationBtn.setOnClickListener(NavigationClickListener(this, 5))
        mLeftNavigationBtn.contentDescription = "ic back"
    }

    /**
     * Returns false only on the first page, where the pairing state is reset. Every other page
     * consumes the back action and turns it into a step move or a finish.
     */
    override fun isNavigationRoot(): Boolean {
        val viewModel = createViewModel()
        val position = binding.vpOnboarding.currentItem
        val retryEvent = viewModel.retryEvent
        val isBusy = viewModel.isBusy
        when {
            // Checked first, so a single-item list (where 0 is also the last index) still takes
            // this reset path.
            position == 0 -> {
                ToggleState.getInstance().selectedCount = 0
                isBusy.set(false)
                viewModel.applyState(false, false, true)
                return false
            }
            // On the last step the back action is consumed. While busy nothing happens; otherwise
            // the previous index is sent, for example position 3 of 4 items gives 2.
            position == viewModel.items.size - 1 -> {
                if (isBusy.get()) {
                    return true
                }
                retryEvent.setValue(position - 1)
                return true
            }
            // Reached only when position 3 is not the last index. With exactly 4 items, position 3
            // hits the branch above first, so the linked flag is not consumed there.
            viewModel.isLinked && position == 3 -> {
                viewModel.isLinked = false
                viewModel.finishEvent.setValue(0)
                return true
            }
            else -> {
                // Middle pages step back by one: position 2 sends 1 on retryEvent.
                retryEvent.setValue(position - 1)
                return true
            }
        }
    }

    companion object {
        const val INITIAL_PAGE = 0

        /**
         * Reads the fragment's lateinit binding, so it may be called only after onViewCreated has
         * assigned it. Before that, Kotlin throws UninitializedPropertyAccessException.
         */
        @JvmStatic
        fun applyFindingState(
            context: OnboardingFragment,
            enable: Boolean,
            navigationVisibility: Int,
            resId: Int
        ) {
            // One visibility value is applied to both the back button and the settings icon, so
            // they are always shown or hidden together.
            context.mLeftNavigationBtn.visibility = navigationVisibility
            context.settingIcon.visibility = navigationVisibility
            val pagerBinding = context.binding
            with(pagerBinding) {
                // Turning off user input blocks swiping between steps while the finding layout is
                // shown. Page changes made in code still work.
                vpOnboarding.isUserInputEnabled = enable
                includeFindingYourDeviceLayout.apply {
                    Logger2.logDebug(context.tag)
                    titleText.text = context.getString(resId)
                    // Starts the spinner on the included layout's image each time this is called.
                    // Nothing in this method stops it.
                    LightingUtils.startRotatingAnimation(imageView)
                    Logger2.logDebug(context.tag)
                }
            }
        }
    }
}
