/*
 * Shows the screen that follows pairing, where the new device can be named. When the view is
 * created it reads texts, images, ids and flags from the arguments, wires nine view-model events
 * to NameInputCallback instances indexed 0 to 8, then fires the events that set the initial state.
 * Pressing Done renames the clone of the cached accessory, passes it to the gateway repository and
 * raises closeEvent.
 */
package app.pairing3

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import app.base.BaseBindingFragment
import app.pairing4.RenameViewModel
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.SearchFormBinding
import app.viewmodel2.AppViewModelFactory
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.ipso.HSGroup
import app.cookies.ObserverAdapter

class DeviceOnboardedFragment : BaseBindingFragment<SearchFormBinding, RenameViewModel>() {
    var ctaText = 0
    var actionBarTitle = 0
    lateinit var binding: SearchFormBinding
    var calledFrom = 0
    lateinit var moveAccessoryID: String
    var pairingInputType: String? = null
    val logTag: String? = DeviceOnboardedFragment::class.java.canonicalName
    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)
        // The handler runs on the main looper so posted callbacks touch views on the UI thread. It
        // is created in onCreate so it exists before onPause() clears it.
        animTimeoutHandler = Handler(Looper.getMainLooper())
    }

    override fun onPause() {
        super.onPause()
        // Drops every pending callback and message on the handler, so nothing posted to it runs
        // after the fragment is paused.
        animTimeoutHandler.removeCallbacksAndMessages(null)
    }

    lateinit var accessoryID: String
    var ctaAction: String? = null
    lateinit var animTimeoutHandler: Handler

    override fun isNavigationRoot(): Boolean {
        return true
    }

    override fun setupActionBar() {
        super.setupActionBar()
        leftNavButton.visibility = View.GONE
        val displayName = host.getString(actionBarTitle)
        showActionBarInfo(displayName)
        setActionBarInfoDescription(displayName)
    }

    override fun onViewCreated(view: View, savedInstanceState : Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no binding the method returns here, so no arguments are read and no observers are
        // attached.
        binding = viewDataBinding ?: return
        arguments?.let {
            it.apply {
                // Bundle.getInt returns 0 for a missing key, so MESSAGE_RES_ID and IMAGE_RES_ID
                // must be supplied for these resource lookups to resolve.
                binding.label.setText(this@DeviceOnboardedFragment.getString(getInt("MESSAGE_RES_ID")))
                binding.icon5.setImageDrawable(resources.getDrawable(getInt("IMAGE_RES_ID"), null))
                binding.closeIcon.setImageDrawable(resources.getDrawable(getInt("IMAGE_RES_ID"), null))
                // A missing id falls back to an empty string; if arguments itself is null, these
                // lateinit ids stay unset and reading accessoryID below throws.
                accessoryID = getString("PAIRED_ACC_ID") ?: ""
                moveAccessoryID = getString("MOVE_ACC_ID") ?: ""
                calledFrom = getInt("CALLED_FROM")
                ctaAction = getString("CTA_ACTION") ?: ""
                pairingInputType = getString("PAIRING_INPUT_TYPE")?:""
                arguments?.getSerializable("SELECTED_GROUP") as HSGroup?
                ctaText = getInt("CTA_TEXT")
                actionBarTitle = getInt("ACTION_BAR_TITLE")
                val singleOCROnboarding = getBoolean("INDIVIDUAL_ONBOARDING_OF_OCR")
                val singleSROnboarding = getBoolean("INDIVIDUAL_ONBOARDING_OF_SR")
                val manageSpeakerFlow = getBoolean("MANAGE_SPEAKER_FLOW")
            }
        }
        // Each event gets its own NameInputCallback, and the index picks its handler; observing
        // with viewLifecycleOwner detaches them when the view is destroyed.
        createViewModel().nameLiveData.observe(viewLifecycleOwner, ObserverAdapter(NameInputCallback(this, 0), 15))
        createViewModel().spinnerEvent.observe(viewLifecycleOwner, ObserverAdapter(NameInputCallback(this, 1), 15))
        createViewModel().retryEvent.observe(viewLifecycleOwner, ObserverAdapter(NameInputCallback(this, 2), 15))
        createViewModel().failedEvent.observe(viewLifecycleOwner, ObserverAdapter(NameInputCallback(this, 3), 15))
        createViewModel().connectEvent.observe(viewLifecycleOwner, ObserverAdapter(NameInputCallback(this, 4), 15))
        createViewModel().connectedEvent.observe(viewLifecycleOwner, ObserverAdapter(NameInputCallback(this, 5), 15))
        createViewModel().syladexEvent.observe(viewLifecycleOwner, ObserverAdapter(NameInputCallback(this, 6), 15))
        createViewModel().closeEvent.observe(viewLifecycleOwner, ObserverAdapter(NameInputCallback(this, 7), 15))
        createViewModel().cancelEvent.observe(viewLifecycleOwner, ObserverAdapter(NameInputCallback(this, 8), 15))
        // ViewModelProvider keeps one instance per owner and class, so every createViewModel call
        // returns the same view model and the observers above share it with the writes below.
        val viewModel = createViewModel()
        val pairedId = accessoryID
        // Both ids must have been read from the arguments before the view model is set up
        moveAccessoryID
        viewModel.nameText = pairedId
        viewModel.stepIndex = ctaText
        // While busy, a space is appended to the current name so observers receive a new value,
        // e.g. "Lamp" becomes "Lamp "; otherwise the spinner event is raised.
        if (viewModel.isBusy) {
            viewModel.nameLiveData.value = "${viewModel.nameLiveData.value} "
        } else {
            viewModel.spinnerEvent.value = null
        }
        viewModel.nextDisabled.value = true
        viewModel.syladexEvent.value = null
        // The flag lives in the view model and survives view recreation: the first pass sets it
        // and raises connectEvent, later passes raise connectedEvent instead.
        if (!viewModel.isSyladexReady) {
            viewModel.isSyladexReady = true
            viewModel.connectEvent.value = null
        } else {
            viewModel.connectedEvent.value = null
        }
        viewModel.doneLabelRes.set(viewModel.stepIndex)
        // Runs after ACTION_BAR_TITLE has been read, because setupActionBar resolves
        // actionBarTitle through host.getString.
        setupActionBar()
        // Done saves the name typed for the paired device, then goes on to the call to action.
        binding.submitButton.setOnClickListener {
            val name = binding.searchInput.text.toString().trim()
            val accessory = cacheManager.getAccessory(accessoryID)
            // Nothing happens when the trimmed name is empty or the accessory is not in the cache,
            // so the screen stays open.
            if (name.isNotEmpty() && accessory != null) {
                val renamed = accessory.clone()
                renamed.setName(name)
                getGatewayRepository().blinkAccessory(renamed)
                createViewModel().closeEvent.value = null
            }
        }
    }

    override fun getVariableId(): Int {
        return 41
    }

    override fun getLayoutId(): Int {
        return R.layout.device_onboarded_screen
    }

    override fun createViewModel(): RenameViewModel {
        val mFactory = AppViewModelFactory.getInstance(application)
        return ViewModelProvider(this, mFactory).get(RenameViewModel::class.java)
    }

    companion object {
        const val FIRST_INDEX = 0
    }
}
