/*
 * Hosts a device onboarding flow in a ViewPager2: it builds an ordered list of instruction steps
 * for an accessory type, publishes that list through SelectDeviceViewModel, and reacts to the view
 * model's LiveData events. populateSteps fills the shared DeviceOnboarding.steps list and sets
 * openEvent, then calls selectDevice. onViewCreated routes openEvent and twelve other events
 * through ObserverAdapter/UiActionCallback with one code per event. setPrimaryIndex and
 * setSecondaryIndex store a request in the view model, and onResume replays it. Subclasses supply
 * page validation, page change handling and initContent, which setupActionBar calls.
 */
package app.pairing3

import androidx.lifecycle.ViewModelProvider

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import app.analytics.Logger2
import app.base.BaseBindingFragment
import app.catalog.DeviceOnboarding
import app.layout.LightingUtils
import app.layout.LocaleUtility
import app.model3.ButtonDisplayOptions
import app.model3.DeviceModel
import app.model3.InstructionUIDetailsModel
import androidx.viewpager2.widget.ViewPager2
import app.pairing4.SelectDeviceViewModel
import app.syladex.NavigationClickListener
import app.ui.binding.OnboardingPagerBinding
import app.viewmodel2.AppViewModelFactory
import com.selravik.tradfri.lighting.R
import app.cookies.ObserverAdapter
import java.util.Locale

/**
 * Base for onboarding screens. Subclasses must implement onPageChanged, isPageValid and
 * initContent. The layout, binding variable and view model creation are final here.
 */
abstract class OnboardingBaseFragment: BaseBindingFragment<OnboardingPagerBinding, SelectDeviceViewModel>() {

    companion object {
        /**
         * Index of the pager's first position.
         */
        const val FIRST_PAGE = 0

        /**
         * Static helper that fills the pager's toolbar header. It reads fragment.binding38, so it
         * only works after that fragment's onViewCreated has assigned the binding. The title comes
         * from a string resource id, while contentId is used as a literal content description. It
         * also starts LightingUtils' rotating animation on the toolbar image.
         */
        @JvmStatic
        fun bindStepHeader(fragment: OnboardingBaseFragment, titleId : Int, contentId : String) {
            fragment.binding38.toolbar.apply {
                cardView.contentDescription = contentId
                titleText.text = fragment.getString(titleId)
                LightingUtils.startRotatingAnimation(imageView)
            }
        }
    }

    /**
     * Set from the base class's nullable binding in onViewCreated. Every member that touches the
     * pager or toolbar depends on this assignment having happened first.
     */
    lateinit var binding38 : OnboardingPagerBinding

    /**
     * Main-thread handler for delayed UI work. onPause cancels everything queued on it.
     */
    lateinit var uiHandler: Handler

    /**
     * Both values are final, so every subclass inflates the same layout and binds the view model
     * under the same variable id.
     */
    final override fun getVariableId() = 41

    final override fun getLayoutId() = R.layout.fragment_onboarding_base

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created in onCreate so it already exists when onPause, which always follows, clears it.
        uiHandler = Handler(Looper.getMainLooper())
    }

    /**
     * Called repeatedly throughout the class instead of caching a field. ViewModelProvider scoped
     * to this fragment returns the same SelectDeviceViewModel instance on each call, so all
     * callers share one view model state.
     */
    final override fun createViewModel(): SelectDeviceViewModel {
        // The factory is obtained per application and decides how SelectDeviceViewModel is
        // constructed.
        val factory = AppViewModelFactory.getInstance(application)
        return ViewModelProvider(this, factory).get(SelectDeviceViewModel::class.java)
    }

    /**
     * Moves the pager to the given page.
     */
    fun goToPage(pageNum: Int) {
        // Animated scroll. A real position change fires the onPageSelected callback registered in
        // onViewCreated, which updates selectedIndex and calls selectDevice.
        binding38.viewPager.setCurrentItem(pageNum, true)
    }

    /**
     * Step lifecycle hooks with empty default bodies, so subclasses override only the ones they
     * need.
     */
    open fun onLeaveStep() {}
    open fun onEnterStep() {}
    open fun onStepChanged() {}
    open fun onContinue() {}

    /**
     * Default does nothing with the pair. Subclasses that need the two values override it.
     */
    open fun onPairValuesReady(pairValues: Pair<Int, Int>) {}

    /**
     * Subclasses decide how to react to a new pager position.
     */
    abstract fun onPageChanged(pageNum: Int)
    open fun onBindViews() {
    }

    /**
     * Also decides isNavigationRoot, which passes in the pager's current item.
     */
    abstract fun isPageValid(pageNum: Int) : Boolean

    /**
     * Replays the last index request made through setPrimaryIndex or setSecondaryIndex, so
     * observers bound to the new view lifecycle see it again after the fragment returns to the
     * foreground.
     */
    override fun onResume() {
        super.onResume()
        val viewModel = createViewModel()
        // Any indexMode other than 1 or 2, including the view model's initial value, skips the
        // replay entirely.
        when (viewModel.indexMode) {
            1 -> {
                // finishEvent is cleared before commandEvent is posted. This matches the order
                // used in setPrimaryIndex.
                viewModel.finishEvent.value = null

                val bindPageIndex = viewModel.pageIndex
                // A zero or negative pageIndex clears finishEvent but posts no command. For
                // example, pageIndex 3 posts commandEvent 3, while pageIndex 0 posts nothing.
                if (bindPageIndex > 0) {
                    viewModel.commandEvent.value = bindPageIndex
                }
            }
            2 -> {
                // This branch mirrors setSecondaryIndex: refreshEvent is cleared first, then
                // resetEvent carries the stored device count.
                viewModel.refreshEvent.value = null
                val deviceCount = viewModel.deviceCount
                // Counts of zero or below are not republished. A count of 2 posts resetEvent 2.
                if (deviceCount > 0) {
                    viewModel.resetEvent.value = deviceCount
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops queued handler work so it cannot run against a paused fragment.
        clearPendingUiCallbacks()
    }

    fun clearPendingUiCallbacks() {
        Logger2.flush()
        // Passing null removes every pending callback and message posted to uiHandler, not just
        // one token.
        uiHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Rebuilds the step list for accessoryType from scratch. index selects a sub-flow for the
     * "23", "24" and "25" types and is ignored elsewhere. variant matters only for "25" with index
     * 10. An unmatched type, or an index with no branch, leaves the list empty, and the empty list
     * is still published. Example: populateSteps(10, "25", "7") yields two steps, the power step
     * and the sr_motion_sensor step.
     */
    fun populateSteps(index: Int = 0, accessoryType: String, variant: String = "") {
        val vm = createViewModel()
        // Read from the default locale at call time, not from the view's layout direction.
        val isRtl = LocaleUtility.isRtl(Locale.getDefault())

        // deviceModelList is DeviceOnboarding.steps itself, so every add below changes that shared
        // list.
        val deviceModelList = DeviceOnboarding.steps
        // Both shared lists are emptied first. Without this, steps from an earlier call would stay
        // in front of the new ones.
        deviceModelList.clear()
        DeviceOnboarding.tiles.clear()
        // Each branch appends steps in display order, and the pager position equals the list
        // index.
        when (accessoryType) {
            "31" -> {
                // First of four steps for type "31". The opening step carries button options with
                // two string resources, and the last step uses the two-argument form with null
                // options.
                deviceModelList.add(
                    DeviceModel(
                        0, 0, R.string.shortcut_button_step_1, 0, null,
                        InstructionUIDetailsModel(
                            ButtonDisplayOptions(R.string.get_started_new, R.string.what_are_scenes, 18), 1
                        ),
                        R.raw.sb_intro, 503
                    )
                )

                deviceModelList.add(
                    DeviceModel(
                        0, 0, R.string.to_insert_battery_into_the_shortcut_button, 0, null,
                        InstructionUIDetailsModel(ButtonDisplayOptions(0, 0, 55), 1),
                        R.raw.open_lid_on_off_remote, 503
                    )
                )

                deviceModelList.add(
                    DeviceModel(
                        0, 0, R.string.press_the_pairing_button, 0, null,
                        InstructionUIDetailsModel(ButtonDisplayOptions(0, 0, 55), 1),
                        R.raw.reset_on_off, 503
                    )
                )

                // The final step of this flow passes null button options with the value 2. The
                // earlier steps pass options with 1.
                deviceModelList.add(
                    DeviceModel(
                        0, 0, R.string.shortcut_button_step_4, 0, null,
                        InstructionUIDetailsModel(null, 2),
                        R.raw.pairing_on_off, 375
                    )
                )
            }
            "43" -> {
                // Type "43" follows the same four-step shape as "31", but its first step uses a
                // drawable with 0 for the raw resource and a different trailing value. The
                // remaining steps point at their own raw resources.
                deviceModelList.add(
                    DeviceModel(
                        1, 0, R.string.activate_up_to_six_scenes, R.drawable.somrig_intro_step_1, null,
                        InstructionUIDetailsModel(
                            ButtonDisplayOptions(R.string.get_started_new, R.string.what_are_scenes, 18), 1
                        ),
                        0, 1494
                    )
                )

                deviceModelList.add(
                    DeviceModel(
                        0, 0, R.string.to_insert_battery_into_the_shortcut_button, 0, null,
                        InstructionUIDetailsModel(ButtonDisplayOptions(0, 0, 55), 1),
                        R.raw.somrig_open_lid_on_off_remote, 503
                    )
                )

                deviceModelList.add(
                    DeviceModel(
                        0, 0, R.string.press_the_pairing_button, 0, null,
                        InstructionUIDetailsModel(ButtonDisplayOptions(0, 0, 55), 1),
                        R.raw.somrig_reset_on_off, 503
                    )
                )

                deviceModelList.add(
                    DeviceModel(
                        0, 0, R.string.shortcut_button_step_4, 0, null,
                        InstructionUIDetailsModel(null, 2),
                        R.raw.somrig_pairing_on_off, 375
                    )
                )
            }
            "21" -> {
                // Three-step flow: battery, pairing button, then a final step built with the
                // number-first InstructionUIDetailsModel form.
                deviceModelList.add(
                    DeviceModel(
                        0, 0, R.string.open_the_back_cover_and_insert_the_battery, 0, null,
                        InstructionUIDetailsModel(ButtonDisplayOptions(0, 0, 55), 1),
                        R.raw.open_lid_on_off_remote, 503
                    )
                )

                deviceModelList.add(
                    DeviceModel(
                        0, 0, R.string.press_the_pairing_button_4_times, 0, null,
                        InstructionUIDetailsModel(ButtonDisplayOptions(0, 0, 55), 1),
                        R.raw.reset_on_off, 503
                    )
                )

                deviceModelList.add(
                    DeviceModel(
                        0, 0, R.string.hold_your_remote_close_to_the_gateway, 0, null,
                        InstructionUIDetailsModel(540, ButtonDisplayOptions(0, 0, 63)),
                        R.raw.pairing_on_off, 375
                    )
                )
            }

            "40" -> {
                // Type "40" adds an intro step with its own title and get-started button ahead of
                // the same three-step pattern.
                deviceModelList.add(
                    DeviceModel(
                        0, R.string.symfonisk_sound_remote_gen_2, R.string.our_new_sound_remote_provides_fast, 0, null,
                        InstructionUIDetailsModel(ButtonDisplayOptions(R.string.get_started_sr2, 0, 54), 1),
                        R.raw.sound_remote_gen2_whats_new, 501
                    )
                )
                deviceModelList.add(
                    DeviceModel(
                        0, 0, R.string.open_the_back_cover, 0, null,
                        InstructionUIDetailsModel(ButtonDisplayOptions(0, 0, 55), 1),
                        R.raw.sr_gen2_onboarding_1, 503
                    )
                )
                deviceModelList.add(
                    DeviceModel(
                        0, 0, R.string.press_the_pairing_button_4_times, 0, null,
                        InstructionUIDetailsModel(ButtonDisplayOptions(0, 0, 55), 1),
                        R.raw.sr_gen2_onboarding_2, 503
                    )
                )
                deviceModelList.add(
                    DeviceModel(
                        0, 0, R.string.hold_your_remote_close_to_the_gateway, 0, null,
                        InstructionUIDetailsModel(528, ButtonDisplayOptions(0, 0, 63)),
                        R.raw.sr_gen2_onboarding_3, 375
                    )
                )
            }

            "27" -> {
                // Unlike the similar flows, the first step of "27" carries a next_ button label.
                deviceModelList.add(
                    DeviceModel(
                        0, 0, R.string.open_the_back_cover_and_insert_the_battery, 0, null,
                        InstructionUIDetailsModel(ButtonDisplayOptions(R.string.next_, 0, 54), 1),
                        R.raw.insert_sr, 503
                    )
                )
                deviceModelList.add(
                    DeviceModel(
                        0, 0, R.string.press_the_pairing_button_4_times, 0, null,
                        InstructionUIDetailsModel(ButtonDisplayOptions(0, 0, 55), 1),
                        R.raw.reset_sr, 503
                    )
                )
                deviceModelList.add(
                    DeviceModel(
                        0, 0, R.string.hold_your_remote_close_to_the_gateway, 0, null,
                        InstructionUIDetailsModel(528, ButtonDisplayOptions(0, 0, 63)),
                        R.raw.pair_sr, 375
                    )
                )
            }

            "42", "46" -> {
                // Types "42" and "46" share one identical three-step list.
                deviceModelList.add(
                    DeviceModel(
                        0, 0, R.string.open_the_back_cover_and_insert_the_battery, 0, null,
                        InstructionUIDetailsModel(ButtonDisplayOptions(0, 0, 55), 1),
                        R.raw.rodret_onboarding_step1, 503
                    )
                )

                deviceModelList.add(
                    DeviceModel(
                        0, 0, R.string.press_the_pairing_button_4_times, 0, null,
                        InstructionUIDetailsModel(ButtonDisplayOptions(0, 0, 55), 1),
                        R.raw.rodret_onboarding_step2, 375
                    )
                )

                deviceModelList.add(
                    DeviceModel(
                        0, 0, R.string.hold_your_remote_close_to_the_gateway, 0, null,
                        InstructionUIDetailsModel(540, ButtonDisplayOptions(0, 0, 63)),
                        R.raw.rodret_onboarding_step3, 375
                    )
                )
            }

            "23" -> {
                // For "23", only index 8 produces steps. Any other index leaves the list empty.
                if (index == 8) {
                    deviceModelList.add(
                        DeviceModel(
                            0, 0, R.string.to_insert_the_battery, 0, null,
                            InstructionUIDetailsModel(ButtonDisplayOptions(0, 0, 55), 1),
                            R.raw.open_lid_on_off_remote, 503
                        )
                    )

                    deviceModelList.add(
                        DeviceModel(
                            0, 0, R.string.look_for_the_pairing_button_next, 0, null,
                            InstructionUIDetailsModel(ButtonDisplayOptions(0, 0, 55), 1),
                            R.raw.reset_on_off, 503
                        )
                    )

                    deviceModelList.add(
                        DeviceModel(
                            0, 0, R.string.bring_the_remote_close_to_gateway_and, 0, null,
                            InstructionUIDetailsModel(554, ButtonDisplayOptions(0, 0, 63)),
                            R.raw.pairing_on_off, 439
                        )
                    )
                }
            }
            "7" -> {
                // Sensor flow for type "7", using the sensor-specific strings.
                deviceModelList.add(
                    DeviceModel(
                        0, 0, R.string.open_back_cover_sensor, 0, null,
                        InstructionUIDetailsModel(ButtonDisplayOptions(0, 0, 55), 1),
                        R.raw.open_ms, 503
                    )
                )

                deviceModelList.add(
                    DeviceModel(
                        0, 0, R.string.press_the_pairing_button_4_times_sensor, 0, null,
                        InstructionUIDetailsModel(ButtonDisplayOptions(0, 0, 55), 1),
                        R.raw.reset_ms, 503)
                )

                deviceModelList.add(
                    DeviceModel(
                        0, 0, R.string.hold_your_sensor_close_to_the_gateway, 0, null,
                        InstructionUIDetailsModel(539, ButtonDisplayOptions(0, 0, 63)),
                        R.raw.pairing_ms, 375
                    )
                )
            }
            "8" -> {
                // Type "8" uses the remote wording but its own raw resources.
                deviceModelList.add(
                    DeviceModel(
                        0, 0, R.string.open_the_back_cover_and_insert_the_battery, 0, null,
                        InstructionUIDetailsModel(ButtonDisplayOptions(0, 0, 55), 1),
                        R.raw.open_wd, 503
                    )
                )

                deviceModelList.add(
                    DeviceModel(
                        0, 0, R.string.press_the_pairing_button_4_times, 0, null,
                        InstructionUIDetailsModel(ButtonDisplayOptions(0, 0, 55), 1),
                        R.raw.reset_wd, 503
                    )
                )

                deviceModelList.add(
                    DeviceModel(
                        0, 0, R.string.hold_your_remote_close_to_the_gateway, 0, null,
                        InstructionUIDetailsModel(543, ButtonDisplayOptions(0, 0, 63)),
                        R.raw.pair_wd, 375
                    )
                )
            }
            "6" -> {
                // Type "6" follows the same three-step pattern with its own raw resources.
                deviceModelList.add(
                    DeviceModel(
                        0, 0, R.string.open_the_back_cover_and_insert_the_battery, 0, null,
                        InstructionUIDetailsModel(ButtonDisplayOptions(0, 0, 55), 1),
                        R.raw.insert_battery_r1, 503
                    )
                )

                deviceModelList.add(
                    DeviceModel(
                        0, 0, R.string.press_the_pairing_button_4_times, 0, null,
                        InstructionUIDetailsModel(ButtonDisplayOptions(0, 0, 55), 1),
                        R.raw.reset_r1, 503
                    )
                )

                deviceModelList.add(
                    DeviceModel(
                        0, 0, R.string.hold_your_remote_close_to_the_gateway, 0, null,
                        InstructionUIDetailsModel(542, ButtonDisplayOptions(0, 0, 63)),
                        R.raw.pair_r1, 375
                    )
                )
            }

            "25" -> {
                // Type "25" has two sub-flows. Index 6 adds a generic repeater pairing step, and
                // index 10 adds one step chosen by variant. Other indices add nothing.
                when (index) {
                    6 -> {
                        deviceModelList.add(
                            DeviceModel(
                                1, 0, R.string.connect_the_signal_repeater_to_the_power,
                                R.drawable.ic_signal_repeater_connect_to_power, null,
                                InstructionUIDetailsModel(ButtonDisplayOptions(0, 0, 55), 1),
                                0, 1494
                            )
                        )

                        deviceModelList.add(
                            DeviceModel(
                                0, 0, R.string.insert_a_paper_clip, 0, null,
                                InstructionUIDetailsModel(553, ButtonDisplayOptions(0, 0, 63)),
                                R.raw.onboarding_signal_repeater, 503
                            )
                        )
                    }
                    10 -> {
                        // Both repeater sub-flows start with this same power step.
                        deviceModelList.add(
                            DeviceModel(
                                1, 0, R.string.connect_the_signal_repeater_to_the_power,
                                R.drawable.ic_signal_repeater_connect_to_power, null,
                                InstructionUIDetailsModel(ButtonDisplayOptions(0, 0, 55), 1),
                                0, 1494
                            )
                        )

                        // The pairing step depends on the accessory being paired through the repeater
                        when (variant) {
                            "44" -> deviceModelList.add(
                                DeviceModel(
                                    0, 0, R.string.bring_the_sensor_close, 0, null,
                                    InstructionUIDetailsModel(561, ButtonDisplayOptions(0, 0, 63)),
                                    R.raw.sr_vallhorn_sensor, 503
                                )
                            )
                            "7" -> deviceModelList.add(
                                DeviceModel(
                                    0, 0, R.string.bring_the_sensor_close, 0, null,
                                    InstructionUIDetailsModel(561, ButtonDisplayOptions(0, 0, 63)),
                                    R.raw.sr_motion_sensor, 503
                                )
                            )
                            "8" -> deviceModelList.add(
                                DeviceModel(
                                    0, 0, R.string.bring_the_remote_close, 0, null,
                                    InstructionUIDetailsModel(561, ButtonDisplayOptions(0, 0, 63)),
                                    R.raw.sr_wireless_dimmer, 503
                                )
                            )
                            "42", "46" -> deviceModelList.add(
                                DeviceModel(
                                    0, 0, R.string.bring_the_remote_close, 0, null,
                                    InstructionUIDetailsModel(561, ButtonDisplayOptions(0, 0, 63)),
                                    R.raw.sr_on_off_switch_rodret, 503
                                )
                            )
                            "37" -> deviceModelList.add(
                                DeviceModel(
                                    0, 0, R.string.bring_the_remote_close, 0, null,
                                    InstructionUIDetailsModel(561, ButtonDisplayOptions(0, 0, 63)),
                                    R.raw.sr_styrbar, 503
                                )
                            )
                            "21", "23" -> deviceModelList.add(
                                DeviceModel(
                                    0, 0, R.string.bring_the_remote_close, 0, null,
                                    InstructionUIDetailsModel(561, ButtonDisplayOptions(0, 0, 63)),
                                    R.raw.sr_on_off_switch, 503
                                )
                            )
                            else -> deviceModelList.add(
                                DeviceModel(
                                    0, 0, R.string.bring_the_remote_close, 0, null,
                                    InstructionUIDetailsModel(561, ButtonDisplayOptions(0, 0, 63)),
                                    R.raw.sr_remote_control, 503
                                )
                            )
                        }
                    }
                }
            }

            "24" -> {
                // Type "24" builds one fragment of the flow per index. Indices 4 and 5 delegate to
                // DeviceOnboarding.addBlindMaxLengthSteps with true or false. Index 6, and any
                // index not listed, leaves the list empty.
                when (index)  {
                    1 -> {
                        deviceModelList.add(
                            DeviceModel(
                                1, 0, R.string.insert_the_battery_into_blind, R.drawable.ic_blind_battery, null,
                                InstructionUIDetailsModel(551, ButtonDisplayOptions(0, 0, 55)),
                                0, 1494
                            )
                        )

                        deviceModelList.add(
                            DeviceModel(
                                0, 0, R.string.if_you_plan_to_mount_blind, 0, null,
                                InstructionUIDetailsModel(552, ButtonDisplayOptions(0, 0, 39)),
                                R.raw.blind_range, 503
                            )
                        )
                    }
                    2 -> {
                        deviceModelList.add(
                            DeviceModel(
                                0, 0, R.string.press_and_hold_both_the_up_and_down_button, 0, null,
                                InstructionUIDetailsModel(555, ButtonDisplayOptions(0, 0, 63)),
                                R.raw.blind_onboarding_classic_join, 503
                            )
                        )
                    }
                    3 -> {
                        deviceModelList.add(
                            DeviceModel(
                                1, 0, R.string.do_you_want_to_set_maximum_length, R.drawable.ic_blind_length, null,
                                InstructionUIDetailsModel(ButtonDisplayOptions(R.string.set_maximum_length, 0, 22), 1),
                                0, 1494
                            )
                        )
                    }
                    4 -> {
                        // Delegated builder. It is expected to add to the same shared list that
                        // was cleared above.
                        DeviceOnboarding.addBlindMaxLengthSteps(true)
                    }
                    5 -> {
                        DeviceOnboarding.addBlindMaxLengthSteps(false)
                    }
                    // Index 7 adds two steps, the first with a next_ button label.
                    7 -> {
                        deviceModelList.add(
                            DeviceModel(
                                0, 0, R.string.lets_pair_the_remote_to_the_blind, 0, null,
                                InstructionUIDetailsModel(ButtonDisplayOptions(R.string.next_, 0, 54), 1),
                                R.raw.blind_short_press_up_down_btn, 503
                            )
                        )

                        deviceModelList.add(
                            DeviceModel(
                                0, 0, R.string.bring_the_remote_close_to_the_blind, 0, null,
                                InstructionUIDetailsModel(557, ButtonDisplayOptions(0, 0, 63)),
                                R.raw.blind_onboarding_with_open_close, 503
                            )
                        )
                    }
                }
            }

            "37" -> {
                // Type "37" gets its whole list from DeviceOnboarding.addResetSteps rather than
                // inline models.
                DeviceOnboarding.addResetSteps()
            }

            "44" -> {
                // Type "44" opens with a drawable step and then follows the sensor reset and
                // pairing steps used by "7".
                deviceModelList.add(
                    DeviceModel(
                        1, 0, R.string.open_back_cover_vallhorn_, R.drawable.ic_vallhorn_step_1, null,
                        InstructionUIDetailsModel(ButtonDisplayOptions(0, 0, 55), 1),
                        0, 1494
                    )
                )

                deviceModelList.add(
                    DeviceModel(
                        0, 0, R.string.press_the_pairing_button_4_times_sensor, 0, null,
                        InstructionUIDetailsModel(ButtonDisplayOptions(0, 0, 55), 1),
                        R.raw.reset_vallhorn_ms, 503
                    )
                )

                deviceModelList.add(
                    DeviceModel(
                        0, 0, R.string.hold_your_sensor_close_to_the_gateway, 0, null,
                        InstructionUIDetailsModel(539, ButtonDisplayOptions(0, 0, 63)),
                        R.raw.pairing_vallhorn, 375
                    )
                )
            }
        }

        // The view model receives the shared list object that was just filled.
        vm.devices = deviceModelList
        // Posting to openEvent triggers the observer registered with code 4 in onViewCreated.
        // Because LiveData assignment must happen on the main thread, populateSteps must be called
        // from it.
        vm.openEvent.value = deviceModelList

        // clickEvent receives 180.0f only for right-to-left locales. Left-to-right locales post
        // nothing to it.
        if (isRtl) {
            vm.clickEvent.value = 180.0f
        }
        // Runs after the list is published, so selection logic sees the new steps.
        vm.selectDevice()
    }

    /**
     * Hides the navigation buttons and stops the user from swiping between pages.
     */
    fun lockPagerUi() {
        // Stops swiping only. goToPage can still move the pager from code.
        binding38.viewPager.setUserInputEnabled(false)
        // GONE removes the back button from the layout, while INVISIBLE keeps the help icon's
        // space.
        leftNavButton.visibility = View.GONE
        settingIconLayout.visibility = View.INVISIBLE
    }

    /**
     * Records a page request and publishes it now. onResume publishes it again later, because
     * indexMode 1 is stored.
     */
    fun setPrimaryIndex(index: Int) {
        val vm = createViewModel()
        vm.pageIndex = index
        vm.indexMode = 1
        // Clearing finishEvent first means the command below is published with finishEvent already
        // reset.
        vm.finishEvent.value = null

        // Pages at or below zero are stored but not commanded. For example, index 2 sets
        // commandEvent to 2.
        if (vm.pageIndex > 0) {
            vm.commandEvent.value = vm.pageIndex
        }
    }

    /**
     * Counterpart of setPrimaryIndex for a device count. Setting indexMode 2 makes onResume replay
     * resetEvent instead of commandEvent.
     */
    fun setSecondaryIndex(deviceCount: Int) {
        val vm = createViewModel()
        // Stored before indexMode so a later onResume reads the same count that is published here.
        vm.deviceCount = deviceCount
        vm.indexMode = 2
        vm.refreshEvent.value = null

        // A count of 0 still switches the mode and clears refreshEvent, but publishes no reset.
        if (vm.deviceCount > 0) {
            vm.resetEvent.value = vm.deviceCount
        }
    }

    /**
     * Always the base class's canonical name, even inside subclasses.
     */
    val logTag = OnboardingBaseFragment::class.java.canonicalName

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the base binding is null, the method returns before setup. binding38 then stays
        // unassigned, and the action bar, page callback and observers are not set up.
        binding38 = binding ?: return
        // Runs after binding38 is assigned, so initContent, which setupActionBar calls, can use
        // the binding.
        setupActionBar()
        val childCount = binding38.viewPager.childCount
        val currentItem = binding38.viewPager.currentItem
        Logger2.logDebug(logTag)
        // Registered on each newly created view's pager, which is why the selection follows
        // whichever view is current.
        binding38.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // The page shown becomes the selected step, which shows or hides its help icon.
            override fun onPageSelected(position: Int) {
                // Resolves the same shared view model on every page change.
                val vm = createViewModel()
                vm.selectedIndex.set(position)
                vm.selectDevice()
            }
        })
        Logger2.logDebug(logTag)

        // Same instance that populateSteps and the index setters write to.
        val vm = createViewModel()

        // Each LiveData is observed with the view lifecycle, so observers are removed when the
        // view is destroyed and added again with the next view. Each event gets its own
        // UiActionCallback code, and the second ObserverAdapter argument is the same for all of
        // them.
        vm.openEvent.observe(viewLifecycleOwner, ObserverAdapter(UiActionCallback(this, 4), 7))

        vm.successEvent.observe(viewLifecycleOwner, ObserverAdapter(UiActionCallback(this, 5), 7))
        vm.warningEvent.observe(viewLifecycleOwner, ObserverAdapter(UiActionCallback(this, 6), 7))
        vm.progressEvent.observe(viewLifecycleOwner, ObserverAdapter(UiActionCallback(this, 7), 7))
        vm.dialogEvent.observe(viewLifecycleOwner, ObserverAdapter(UiActionCallback(this, 8), 7))
        vm.nextEvent.observe(viewLifecycleOwner, ObserverAdapter(UiActionCallback(this, 9), 7))
        vm.errorEvent.observe(viewLifecycleOwner, ObserverAdapter(UiActionCallback(this, 10), 7))
        vm.loadEvent.observe(viewLifecycleOwner, ObserverAdapter(UiActionCallback(this, 11), 7))

        // commandEvent is the event that setPrimaryIndex and onResume post page indices to.
        vm.commandEvent.observe(viewLifecycleOwner, ObserverAdapter(UiActionCallback(this, 12), 7))

        // resetEvent carries the device count posted by setSecondaryIndex and onResume.
        vm.resetEvent.observe(viewLifecycleOwner, ObserverAdapter(UiActionCallback(this, 0), 7))

        // finishEvent and refreshEvent are the events cleared before each index request is
        // published.
        vm.finishEvent.observe(viewLifecycleOwner, ObserverAdapter(UiActionCallback(this, 1), 7))

        vm.refreshEvent.observe(viewLifecycleOwner, ObserverAdapter(UiActionCallback(this, 2), 7))

        // Receives the 180.0f that populateSteps posts for right-to-left locales.
        vm.clickEvent.observe(viewLifecycleOwner, ObserverAdapter(UiActionCallback(this, 3), 7))
    }

    override fun setupActionBar() {
        super.setupActionBar()

        // The subclass content hook runs before the navigation button and help icon are
        // configured.
        initContent()
        // NavigationClickListener receives this fragment and the code 3 for the back button.
        setLeftNavigationButton(
            R.drawable.ic_arrow_back_black,
            NavigationClickListener(this, 3)
        )
        // Fixed content descriptions that identify the back and help controls.
        leftNavButton.contentDescription = "navigate_back_btn"
        settingIcon.setImageResource(R.drawable.get_help_24x24)
        settingIconLayout.contentDescription = "help_info_btn"
        // Reads the color from this fragment's resources each time the action bar is set up.
        actionBarLayout.setBackgroundColor(resources.getColor(R.color.color_bkg_secondary))
    }
    /**
     * Called from setupActionBar during onViewCreated, after binding38 has been assigned.
     */
    abstract fun initContent()

    /**
     * Whether the current pager page counts as the navigation root is decided by the subclass's
     * isPageValid. This reads binding38, so it requires onViewCreated to have assigned it.
     */
    final override fun isNavigationRoot(): Boolean = isPageValid(binding38.viewPager.currentItem)
}
