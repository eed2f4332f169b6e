/*
 * Shows a paired-success screen for a fixed 2500 ms, then either passes control to the next step
 * named in the arguments or finishes the activity. onCreate makes a main-thread Handler, onResume
 * schedules the timeout and onPause cancels it. The delay therefore restarts from zero each time
 * the screen returns to the foreground. onViewCreated fills the message and image from the
 * arguments. Unless AccessoryUtils.isStarkvindAccessory accepts the cached accessory, it also sets
 * the action-bar title to a name chosen from the paired device's type, passed through the
 * DataViewModel's refreshEvent.
 */
package pairing

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import app.base.BaseBindingFragment
import app.belbelix.DataViewModel
import app.ui.binding.FrameBaseBinding
import app.util4.AccessoryUtils
import androidx.lifecycle.ViewModelProvider
import app.viewmodel2.AppViewModelFactory
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.ipso.HSAccessory

/**
 * The type Device paired fragment.
 */
class DevicePairedFragment : BaseBindingFragment<FrameBaseBinding, DataViewModel>() {
    private val screenTimeoutMillis: Long = 2500L
    private lateinit var screenTimeoutHandler: Handler

    /**
     * The binding of the paired screen.
     */
    lateinit var binding: FrameBaseBinding

    override fun getVariableId(): Int = 41

    override fun getLayoutId(): Int = R.layout.fragment_device_paired

    override fun createViewModel(): DataViewModel {
        val viewModel = ViewModelProvider(
            this,
            AppViewModelFactory.getInstance(application)
        ).get(DataViewModel::class.java)
        return viewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        screenTimeoutHandler = Handler(Looper.getMainLooper())
    }

    override fun onPause() {
        super.onPause()

        // Passing null removes every pending callback on this handler. Leaving the screen before
        // the timeout fires therefore stops both the next step and the finish.
        screenTimeoutHandler.removeCallbacksAndMessages(null)
    }


    override fun onResume() {
        super.onResume()

        screenTimeoutHandler.postDelayed({
            // A flow's next step, where the success bundle names one, follows in place of finishing.
            val primaryAction = arguments?.getString("PRIMARY_ACTION")
            // The next step also gets its own texts, which travel nested under EXTRA_BUNDLE
            val next = Bundle(arguments ?: Bundle())
            arguments?.getBundle("EXTRA_BUNDLE")?.let { next.putAll(it) }
            if (primaryAction != null) host.handleEvent(next, primaryAction) else
            mActivity.finish()
        }, screenTimeoutMillis)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding = viewDataBinding ?: return


        arguments?.let { args ->
            binding.messageText.text = getString(args.getInt("MESSAGE_RES"))
            binding.frameLayout.background = resources.getDrawable(args.getInt("IMAGE_RES"), null)
        }
        setupActionBar()
        var accessoryId = arguments?.getString("PAIRED_ACC_ID")
        // The same id is read again below with null turned into an empty string for the name
        // lookup.
        val accessory = cacheManager.getAccessory(accessoryId)
        if (!AccessoryUtils.isStarkvindAccessory(accessory)) {
            val viewModel = createViewModel()
            accessoryId = arguments?.getString("PAIRED_ACC_ID") ?: ""
            // Name of the paired device, chosen by its type
            val deviceNameRes = if (accessoryId.isEmpty()) {
                R.string.sound_remote_
            } else {
                val pairedAccessory: HSAccessory = viewModel.dataManager.getAccessory(accessoryId)
                val deviceType = AccessoryUtils.getDeviceType(pairedAccessory)
                // Branches are tried in order, so a shortcut button whose type matches an earlier
                // code gets that earlier title, and any unmatched type ends at blind. For example,
                // type "8" yields wireless_dimmer. Types "6" and "37" are compared ignoring case;
                // the rest are compared exactly.
                when {
                    deviceType.equals("6", ignoreCase = true) || deviceType.equals("37", ignoreCase = true) ->
                        R.string.remote_control
                    deviceType == "42" || deviceType == "46" || deviceType == "21" ->
                        R.string.on_off_switch_dimmer_
                    deviceType == "8" ->
                        R.string.wireless_dimmer
                    deviceType == "7" || deviceType == "17" || deviceType == "44" ->
                        R.string.motion_sensor
                    AccessoryUtils.isShortcutButton(pairedAccessory) || AccessoryUtils.isShortcutButtonV2(pairedAccessory) ->
                        R.string.shortcut_button_
                    deviceType == "25" ->
                        R.string.signal_repeater
                    else ->
                        R.string.blind
                }
            }
            // The title is applied only through the observer below. When the check above skips
            // this block, this code leaves refreshEvent unset.
            viewModel.refreshEvent.setValue(deviceNameRes)
        }
        // createViewModel returns the same DataViewModel for this fragment with the same factory.
        // This observer, attached after the value was set, therefore receives that value once the
        // view lifecycle is started.
        createViewModel().refreshEvent
            .observe(viewLifecycleOwner) {
                discoveryFailed(it)
            }

    }

    /**
     * Sets the action-bar title from the given string resource id. It is reached only from the
     * refreshEvent observer.
     */
    private fun discoveryFailed(nameResId: Int) {
        setActionBarTitleRes(nameResId)
    }

    override fun isNavigationRoot(): Boolean = true


    /**
     * The constant DEFAULT_ARG_INDEX.
     */
    companion object {
        @JvmField
        val DEFAULT_ARG_INDEX = 0
    }
}
